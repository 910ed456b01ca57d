/*
 * Copies the ListView's selected row into the adapter so getView draws focus on it;
 * onNothingSelected keeps the last position.
 */
package com.dalvovio.browser;

import android.view.View;
import android.widget.AdapterView;

class SettingItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final SettingLayout owner;

    SettingItemSelectedListener(SettingLayout owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.owner.adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
