/*
 * Callback that SettingLayout fires after it starts the downloads screen.
 */
package com.dalvovio.browser;

interface OnDismissSettingListener {

	void onDismiss();

}
