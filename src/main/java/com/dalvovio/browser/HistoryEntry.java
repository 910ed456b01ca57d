/*
 * One history row; type 4 marks a row that shows its date header.
 */
package com.dalvovio.browser;

class HistoryEntry {
    String date;
    String title;
    int type;
    String url;
    byte[] icon;
}
