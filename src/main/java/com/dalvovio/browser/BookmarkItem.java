/*
 * Plain data holder for one bookmark row read from the bookmark provider.
 */
package com.dalvovio.browser;

class BookmarkItem {
    public boolean folder;
    public String url;
    public CharSequence title;
    public byte[] thumbnail;
    public boolean hasThumbnail;
    int bookmarkId;
}
