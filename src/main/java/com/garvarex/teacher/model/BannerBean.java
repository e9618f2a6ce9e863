/*
 * Holds the banner and pop-up ad entries of one reply. Each entry carries an image address, a link
 * and a link description.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * Home banners and pop-up ads (obj[]), parsed with fastjson, which fills the bean through the
 * setters.
 */
public class BannerBean {

    /**
     * Null when the reply has no obj array, so a missing list and an empty list need separate
     * checks.
     */
    private List<ObjBean> obj;

    public List<ObjBean> getObj() {
        return obj;
    }

    public void setObj(List<ObjBean> obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        private String advertisingUrl;
        private String bannerLink;
        private String linkDes;

        public String getAdvertisingUrl() {
            return advertisingUrl;
        }

        public void setAdvertisingUrl(String advertisingUrl) {
            this.advertisingUrl = advertisingUrl;
        }

        public String getBannerLink() {
            return bannerLink;
        }

        public void setBannerLink(String bannerLink) {
            this.bannerLink = bannerLink;
        }

        public String getLinkDes() {
            return linkDes;
        }

        public void setLinkDes(String linkDes) {
            this.linkDes = linkDes;
        }
    }
}
