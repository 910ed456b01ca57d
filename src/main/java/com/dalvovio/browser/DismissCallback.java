/*
 * Single-method callback interface that an owner calls to report a dismissal.
 */
package com.dalvovio.browser;

abstract interface DismissCallback {
	public abstract void onDismissed();
}
