package com.appnext.appnextsdk.API;

/** Stand-in for one Appnext native ad (ad service): its title and image URL. */
public class AppnextAd {

    private final String title, imageUrl;

    AppnextAd(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
