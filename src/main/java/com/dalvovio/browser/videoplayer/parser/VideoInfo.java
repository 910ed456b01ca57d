/*
 * Carries one parsed video for VideoParseTask and its callback: page, title, source, format names
 * and codes, playable URLs, duration, thumbnail and ad fields, plus the markers and pattern used
 * to pull real URLs out of fetched pages. Getters hand back the stored arrays themselves, so a
 * change to the array returned by getUrls changes the info, which rewritePptvUrls relies on.
 */
package com.dalvovio.browser.videoplayer.parser;

public class VideoInfo {
    private String adUrl;
    private String clickthrough;
    /**
     * Taken from the response's total_duration integer; 0 when absent.
     */
    private int duration;
    private String endMarker;
    private String format;
    /**
     * Both format arrays come from splitting '|'-separated lists, so "a|b" yields two entries.
     */
    private String[] formatCodes;
    private String[] formats;
    private String infoUrl;
    /**
     * Set from the URL the task was created with, not from the response.
     */
    private String pageUrl;
    /**
     * Base64 text of a regex whose first group is the value to extract, used only when the start
     * marker is not found.
     */
    private String pattern;
    private String referer;
    private String source;
    /**
     * Start and end markers bound the value cut out of a fetched page in CUSTOM responses.
     */
    private String startMarker;
    private String thumb;
    private String title;
    private String type;
    /**
     * May hold null entries when a V element lacks U, and is replaced wholesale in CUSTOM
     * responses by extracted values.
     */
    private String[] urls;

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getPageUrl() {
        return this.pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getFormats() {
        return this.formats;
    }

    public void setFormats(String[] formats) {
        this.formats = formats;
    }

    public String[] getFormatCodes() {
        return this.formatCodes;
    }

    public void setFormatCodes(String[] formatCodes) {
        this.formatCodes = formatCodes;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getUrls() {
        return this.urls;
    }

    public void setUrls(String[] urls) {
        this.urls = urls;
    }

    public String getStartMarker() {
        return this.startMarker;
    }

    public void setStartMarker(String startMarker) {
        this.startMarker = startMarker;
    }

    public String getEndMarker() {
        return this.endMarker;
    }

    public void setEndMarker(String endMarker) {
        this.endMarker = endMarker;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getInfoUrl() {
        return this.infoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public String getThumb() {
        return this.thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getCurrentFormat() {
        return this.format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getPattern() {
        return this.pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getAdUrl() {
        return this.adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getClickthrough() {
        return this.clickthrough;
    }

    public void setClickthrough(String clickthrough) {
        this.clickthrough = clickthrough;
    }

    public String getReferer() {
        return this.referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
