package com.appnext.appnextsdk.API;

/** Stand-in for one Appnext native ad (ad service); skeleton. */
public class AppnextAd {
}
