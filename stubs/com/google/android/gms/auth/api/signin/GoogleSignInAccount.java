package com.google.android.gms.auth.api.signin;

import android.net.Uri;

/** Stand-in for Google's signed-in account (sign-in service): the account the signing-in user gave. */
public class GoogleSignInAccount {

    /** Extras of the sign-in intent's result data: the account the signing-in user gives. */
    public static final String EXTRA_NAME = "name", EXTRA_EMAIL = "email", EXTRA_ID = "id", EXTRA_PHOTO_URL = "photo_url";

    private final String name, email, id, photoUrl;

    public GoogleSignInAccount(String name, String email, String id, String photoUrl) {
        this.name = name;
        this.email = email;
        this.id = id;
        this.photoUrl = photoUrl;
    }

    public String getDisplayName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public Uri getPhotoUrl() {
        return photoUrl == null ? null : Uri.parse(photoUrl);
    }
}
