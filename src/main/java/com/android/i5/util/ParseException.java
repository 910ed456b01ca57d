/*
 * Unchecked exception that keeps the response text it was built from.
 */
package com.android.i5.util;

public class ParseException extends RuntimeException {

    public String response;

    ParseException(String response) {
        this.response = response;
    }
}
