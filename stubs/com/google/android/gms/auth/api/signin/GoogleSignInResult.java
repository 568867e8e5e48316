package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for the result of a Google sign-in (sign-in service); skeleton. */
public class GoogleSignInResult {

    /** isSuccess */
    public boolean c() {
        return false;
    }

    /** getSignInAccount */
    public GoogleSignInAccount a() {
        return null;
    }

    /** getStatus */
    public Status b() {
        return null;
    }
}
