/*
 * Answers one SSL error through a ValueCallback. proceed and cancel wrap PROCEED or CANCEL in a
 * response and deliver it, then drop the callback so any second answer is ignored.
 */
package com.android.i5;

import android.webkit.ValueCallback;

/**
 * The answer to one SSL certificate error: proceed with the load or cancel it.
 */
public class SslErrorHandler {

    public static class SslErrorResponse {
        /**
         * When a response is built by this handler, these two values are the only actions
         * getAction can return.
         */
        public static final int CANCEL = 0;
        public static final int PROCEED = 1;
        private final int mAction;

        public SslErrorResponse(int action) {
            mAction = action;
        }

        public int getAction() {
            return mAction;
        }
    }

    private ValueCallback<SslErrorResponse> mCallback;

    public SslErrorHandler(ValueCallback<SslErrorResponse> callback) {
        mCallback = callback;
    }

    public void proceed() {
        answer(SslErrorResponse.PROCEED);
    }

    public void cancel() {
        answer(SslErrorResponse.CANCEL);
    }

    private void answer(int action) {
        if (mCallback != null) {
            mCallback.onReceiveValue(new SslErrorResponse(action));
            mCallback = null;
        }
    }
}
