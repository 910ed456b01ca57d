/*
 * Receives update check results on the thread that created it and refreshes the about panel.
 * Message 0 marks the installed version as the latest and blocks update clicks, message 1 enables
 * them with an update label, and other codes are ignored.
 */
package com.dalvovio.browser;

import android.os.Handler;
import android.os.Message;

class VersionHandler extends Handler {
	final SettingLayout owner;

    VersionHandler(SettingLayout owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                owner.updateAvailable = false;
                owner.updateButton.setText(R.string.about_latest_version);
                owner.updateButton.setBackgroundResource(R.drawable.about_noclick);
                break;
            case 1:
                owner.updateAvailable = true;
                owner.updateButton.setText(R.string.about_update_version);
                owner.updateButton.setBackgroundResource(R.drawable.all_delete_default);
                break;
            default:
                break;
        }
    }
}
