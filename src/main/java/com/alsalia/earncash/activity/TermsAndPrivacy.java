/*
 * Inflates a fixed layout and does nothing else; all of the text comes from
 * activity_terms_and_privacy.
 */
package com.alsalia.earncash.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alsalia.earncash.R;

/** Shows the app's terms and privacy text. */
public class TermsAndPrivacy extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_privacy);
    }
}
