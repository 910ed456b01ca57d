package com.android.i5;

/**
 * The answer to one JavaScript dialog (alert, confirm or prompt) of a Shell.
 */
public class JsResultHandler {
    private final Shell mShell;
    private final int mId;

    /**
     * mId tells mShell which of its dialogs this answers; every method passes it back unchanged.
     */
    JsResultHandler(Shell shell, int id) {
        mShell = shell;
        mId = id;
    }

    public void confirm() {
        mShell.confirmJsResult(mId, null);
    }

    /** Confirms a prompt with the text the user entered. */
    public void confirm(String promptResult) {
        mShell.confirmJsResult(mId, promptResult);
    }

    public void cancel() {
        mShell.cancelJsResult(mId);
    }
}
