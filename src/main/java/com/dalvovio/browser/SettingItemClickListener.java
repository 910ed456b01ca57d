package com.dalvovio.browser;

import android.view.View;
import android.widget.AdapterView;

import com.dalvovio.browser.stats2.EventReporter;
import com.dalvovio.browser.view.SelectView;
import com.dalvovio.browser.view.TwoPartSelectView;

/**
 * Reports the click first; a failed report is only logged and never stops the action below.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingLayout owner;

    SettingItemClickListener(SettingLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Throws if position is past the end of SETTING_KEYS; that is caught here.
            EventReporter.reportEvent(this.owner.getContext(), EventReporter.SETTING_KEYS[position], null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (view instanceof TwoPartSelectView) {
            TwoPartSelectView item = (TwoPartSelectView) view;
            // Action items: "download" opens downloads; "upgrade_check", "login" and "about_us" do
            // nothing. Every other action item asks for confirmation before running its privacy
            // action.
            if (!item.getIsSwitcher()) {
                if ("download".equals(item.getPrefKey())) {
                    this.owner.openDownloads();
                } else if (!("upgrade_check".equals(item.getPrefKey()) || "login".equals(item.getPrefKey()))) {
                    if ("upgrade".equals(item.getPrefKey())) {
                        this.owner.checkUpdate();
                    } else if ("mouse_sensitivity".equals(item.getPrefKey())) {
                        this.owner.showMouseSensitivityDialog();
                    } else if (!"about_us".equals(item.getPrefKey())) {
                        this.owner.showConfirmDialog(item.getTitle(), item.getDialogMessage(), item.getPrefKey());
                    }
                }
            } else {
                // Switch items: three-way keys cycle their value, and two-way keys flip.
                // Fullscreen also tells the activity to switch.
                SelectView selectView = (SelectView) item.findViewById(R.id.selectView);
                if ("mouse_sensitivity".equals(item.getPrefKey())) {
                    selectView.setThreeViewChange("mouse_sensitivity");
                } else if ("text_size".equals(item.getPrefKey())) {
                    selectView.setThreeViewChange("text_size");
                } else if ("incognito_mode".equals(item.getPrefKey())) {
                    selectView.showNext();
                } else if ("all_nevershow".equals(item.getPrefKey())) {
                    this.owner.settingActivity.onFullscreenSwitch();
                    selectView.showNext();
                } else {
                    selectView.showNext();
                }
            }
        }
    }
}
