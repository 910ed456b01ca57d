/*
 * Holds one entry of the play-URL list that PlayUrlTask builds from JSON: name, area name,
 * user-agent, code and an enabled flag.
 */
package com.dalvovio.browser.videoplayer.parser;

public class PlayUrl {
    private String areaName;
    private String code;
    /**
     * True only when the entry's state field is the string "1"; an entry without state keeps
     * false.
     */
    private boolean enabled;
    private String name;
    private String ua;

    public String getAreaName() {
        return this.areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUa() {
        return this.ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
