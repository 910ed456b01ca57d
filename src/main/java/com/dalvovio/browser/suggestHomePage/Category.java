/*
 * Five video categories that the suggestion screen switches between.
 */
package com.dalvovio.browser.suggestHomePage;

public enum Category {
	MOVIE, TV, VARIETY, CARTOON, CHILDREN
}
