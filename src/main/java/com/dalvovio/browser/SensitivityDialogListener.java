/*
 * Handles the mouse sensitivity dialog. Confirming saves the chosen value through the owner, which
 * also shows a toast, and then closes the dialog; cancelling only closes it and saves nothing.
 */
package com.dalvovio.browser;

import com.dalvovio.browser.mouse.SensitivityDialog;
import com.dalvovio.browser.mouse.SensitivityListener;

class SensitivityDialogListener implements SensitivityListener {

    final SettingLayout owner;

    SensitivityDialogListener(SettingLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(SensitivityDialog dialog, int value) {
        this.owner.saveMouseSensitivity(value, true);
        dialog.dismiss();
    }

    @Override
    public void onCancel(SensitivityDialog dialog) {
        dialog.dismiss();
    }
}
