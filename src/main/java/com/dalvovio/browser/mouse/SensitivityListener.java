/*
 * Receives the dialog's confirm with the chosen level -1, 0 or 1, or its cancel.
 */
package com.dalvovio.browser.mouse;

public interface SensitivityListener {
    public void onConfirm(SensitivityDialog dialog, int selected);

    public void onCancel(SensitivityDialog dialog);
}
