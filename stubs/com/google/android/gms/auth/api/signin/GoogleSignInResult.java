package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/** Stand-in for the result of a Google sign-in (sign-in service): successful when it holds an account. */
public class GoogleSignInResult {

    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /** isSuccess */
    public boolean c() {
        return account != null;
    }

    /** getSignInAccount */
    public GoogleSignInAccount a() {
        return account;
    }

    /** getStatus */
    public Status b() {
        return new Status(c() ? 0 : 1);
    }
}
