/*
 * Wraps a single image URL string behind a getter and setter.
 */
package com.raltatia.model;

/**
 * One slider image of the home screen (getsliderimages, getsliderimages2).
 */
public class BannerModel {

    private String bannerurl;

    public String getBannerurl() {
        return bannerurl;
    }

    public void setBannerurl(String bannerurl) {
        this.bannerurl = bannerurl;
    }
}
