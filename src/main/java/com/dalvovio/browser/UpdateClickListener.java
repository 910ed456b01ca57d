/*
 * Starts the update through the owner's checker on click, but only after VersionHandler has
 * reported that a newer version exists.
 */
package com.dalvovio.browser;

import android.view.View;

class UpdateClickListener implements View.OnClickListener {
	final SettingLayout owner;

    UpdateClickListener(SettingLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (this.owner.updateAvailable)
            this.owner.updateChecker.startUpdate();
    }
}
