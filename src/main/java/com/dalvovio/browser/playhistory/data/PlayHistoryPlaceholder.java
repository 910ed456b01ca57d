/*
 * Declares an empty class with no fields or methods.
 */
package com.dalvovio.browser.playhistory.data;

public class PlayHistoryPlaceholder {
}
