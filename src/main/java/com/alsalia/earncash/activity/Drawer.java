package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;

import java.util.ArrayList;

/** Skeleton. */
public class Drawer extends AppCompatActivity {

    public static AppnextAPI appnextApi;
    public static ArrayList<AppnextAd> appnextAds;
    public static ArrayList<Boolean> adFlags;
    public static int currentAdPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
