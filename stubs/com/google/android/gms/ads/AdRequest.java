package com.google.android.gms.ads;

/** Stand-in for Google's banner ad request (ad service); the stand-in's banner needs no settings. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
