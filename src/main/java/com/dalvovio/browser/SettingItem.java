/*
 * Plain holder for one settings row's title, icons, option array, pref key and switch flag.
 */
package com.dalvovio.browser;

class SettingItem {
	
	final SettingLayout owner;
	SettingItem(SettingLayout owner){
	
		this.owner = owner;		
	}

    String title;
    int iconRes;
    int focusIconRes;
    int arrayId;
    String summary;
    String prefKey;
    boolean isSwitcher;
    String description;
}
