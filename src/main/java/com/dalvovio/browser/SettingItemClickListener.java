/*
 * Handles clicks on settings rows. It first reports an analytics event when the row's pref key has
 * an entry in EVENT_KEYS, then acts on the clicked view. Action rows open downloads, start an
 * update check, show the sensitivity dialog or ask for confirmation. Switch rows advance their
 * SelectView to the next option.
 */
package com.dalvovio.browser;

import android.view.View;
import android.widget.AdapterView;

import com.dalvovio.browser.stats2.EventReporter;
import com.dalvovio.browser.view.SelectView;
import com.dalvovio.browser.view.TwoPartSelectView;

class SettingItemClickListener implements AdapterView.OnItemClickListener {
    final SettingLayout owner;

    SettingItemClickListener(SettingLayout owner) {
        this.owner = owner;
    }

    // Pref keys and the SETTING_KEYS entries that name them.
    private static final String[][] EVENT_KEYS = {{"start_livetv", "setting_start_livetv"},
            {"mouse_sensitivity", "setting_mouse_sensitivity"}, {"all_nevershow", "setting_full_screen"},
            {"text_size", "setting_text_size"}, {"privacy_clear_cache", "setting_clear_cache"},
            {"privacy_clear_history", "setting_clear_history"}, {"privacy_clear_cookies", "setting_clear_cookies"},
            {"reset_default_preferences", "setting_reset_default_preferences"}};

    /**
     * Linear lookup in EVENT_KEYS that returns null for a null or unlisted key; for example,
     * "text_size" yields "setting_text_size" and "download" yields null.
     */
    static String eventKey(String prefKey) {
        for (String[] pair : EVENT_KEYS) {
            if (pair[0].equals(prefKey)) {
                return pair[1];
            }
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A reporting failure is caught and printed, so the click is still handled below.
        try {
            // Reports the event key named after the item's pref key; items with none report nothing.
            String eventKey = eventKey(this.owner.items.get(position).prefKey);
            if (eventKey != null) {
                EventReporter.reportEvent(this.owner.getContext(), eventKey, null, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (view instanceof TwoPartSelectView) {
            TwoPartSelectView item = (TwoPartSelectView) view;
            if (!item.getIsSwitcher()) {
                if ("download".equals(item.getPrefKey())) {
                    this.owner.openDownloads();
                } else if (!("upgrade_check".equals(item.getPrefKey()) || "login".equals(item.getPrefKey()))) {
                    if ("upgrade".equals(item.getPrefKey())) {
                        this.owner.checkUpdate();
                    } else if ("mouse_sensitivity".equals(item.getPrefKey())) {
                        this.owner.showMouseSensitivityDialog();
                    } else if (!"about_us".equals(item.getPrefKey())) {
                        // Every remaining action row, such as privacy_clear_cache or
                        // reset_default_preferences, opens a confirm dialog whose OK button runs
                        // onPrivacyAction with this pref key.
                        this.owner.showConfirmDialog(item.getTitle(), item.getDialogMessage(), item.getPrefKey());
                    }
                }
            } else {
                SelectView selectView = item.findViewById(R.id.selectView);
                // SettingAdapter.getView gave these two rows dedicated listeners, so they advance
                // with their key instead of plain showNext.
                if ("mouse_sensitivity".equals(item.getPrefKey())) {
                    selectView.showNextWithKey("mouse_sensitivity");
                } else if ("text_size".equals(item.getPrefKey())) {
                    selectView.showNextWithKey("text_size");
                } else if ("incognito_mode".equals(item.getPrefKey())) {
                    selectView.showNext();
                } else if ("all_nevershow".equals(item.getPrefKey())) {
                    // The full screen row toggles the activity's mode before its switch moves to
                    // the next value.
                    this.owner.settingActivity.onFullscreenSwitch();
                    selectView.showNext();
                } else {
                    selectView.showNext();
                }
            }
        }
    }
}
