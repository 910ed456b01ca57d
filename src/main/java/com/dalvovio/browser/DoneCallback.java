/*
 * Single-method callback interface for signalling that some work has finished.
 */
package com.dalvovio.browser;

public abstract interface DoneCallback {
	public abstract void onDone();
}
