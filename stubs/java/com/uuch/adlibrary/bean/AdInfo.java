// Stand-in for android-adDialog's com.uuch.adlibrary.bean.AdInfo (library not served): one ad image with its link.
package com.uuch.adlibrary.bean;

public class AdInfo {
    private String activityImg;
    private String url;
    private String title;

    public String getActivityImg() {
        return activityImg;
    }

    /**
     * Image URL shown in the ad dialog.
     */
    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
