/*
 * Holds the newest version's name, download path and update text.
 */
package com.garvarex.teacher.model;

import java.io.Serializable;

/**
 * The newest app version record, parsed with fastjson from "obj" and kept in SharePreferenceUtil
 * with Java serialization. appv is the version name, apkUrl the download path (relative to
 * HttpConstant.apkHttpHead unless it starts with http) and updateContent the text shown to the user.
 */
public class SoftUpdate implements Serializable {

    /**
     * Kept fixed so that a copy stored with Java serialization still loads after fields change;
     * changing the value makes an already stored copy fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String appv;
    private String apkUrl;
    private String updateContent;

    public String getAppv() {
        return appv;
    }

    public void setAppv(String appv) {
        this.appv = appv;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }
}
