package com.android.i5.blink;

/**
 * The answer to an HTTP authentication request: log in with credentials, or cancel.
 */
public abstract class HttpAuthHandler {
    /**
     * ShellHttpAuthHandler acts only on the first proceed or cancel.
     */
    public abstract void proceed(String username, String password);
    public abstract void cancel();
}
