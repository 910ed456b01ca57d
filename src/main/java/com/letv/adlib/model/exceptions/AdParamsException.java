package com.letv.adlib.model.exceptions;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class AdParamsException extends Exception {

    /**
     * Constructs an <code>AdParamsException</code> with no detail message.
     */
    public AdParamsException() {
        super();
    }

    /**
     * Constructs an <code>AdParamsException</code> with the
     * specified detail message.
     *
     * @param   s   the detail message.
     */
    public AdParamsException(String s) {
        super(s);
    }
    
    public AdParamsException(Throwable c){
        super(c);
    }
    public AdParamsException(String s,Throwable c){
    	super(s, c);
    }
}
