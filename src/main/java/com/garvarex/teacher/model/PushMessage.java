/*
 * Holds the title and url of one push payload.
 */
package com.garvarex.teacher.model;

/**
 * A push payload (the "umessage" extra), parsed with fastjson.
 */
public class PushMessage {

    /**
     * Either stays null when the payload lacks its key.
     */
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
