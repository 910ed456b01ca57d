/*
 * A name and URL pair, kept with the SuggestLoadTask passed in.
 */
package com.dalvovio.browser.suggestHomePage;

class IconEntry {

	final SuggestLoadTask owner;

	IconEntry(SuggestLoadTask suggestloadtask) {
		super();
		owner = suggestloadtask;
	}

	public String name;
	public String url;
}
