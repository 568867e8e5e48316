package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for Google's signed-in account (sign-in service); skeleton. */
public class GoogleSignInAccount {

    /** getDisplayName */
    public String e() {
        return null;
    }

    /** getEmail */
    public String c() {
        return null;
    }

    /** getId */
    public String a() {
        return null;
    }

    /** getPhotoUrl */
    public Uri h() {
        return null;
    }
}
