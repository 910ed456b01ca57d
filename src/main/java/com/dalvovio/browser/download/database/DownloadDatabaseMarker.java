package com.dalvovio.browser.download.database;

/**
 * Empty class with no members.
 */
public class DownloadDatabaseMarker {
}
