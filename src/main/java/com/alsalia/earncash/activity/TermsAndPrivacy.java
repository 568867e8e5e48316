package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** Skeleton. */
public class TermsAndPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
