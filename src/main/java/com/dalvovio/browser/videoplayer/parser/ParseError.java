/*
 * Holds the error number, code string and description that VideoParseTask reads from a parse
 * response carrying an error key.
 */
package com.dalvovio.browser.videoplayer.parser;

public class ParseError {
    private String code;
    private String description;
    /**
     * Stays -1 unless the response supplies an error value readable as an int.
     */
    private int errorCode = -1;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
