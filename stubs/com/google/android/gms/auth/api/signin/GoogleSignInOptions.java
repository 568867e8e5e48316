package com.google.android.gms.auth.api.signin;

/** Stand-in for Google's sign-in options (sign-in service): no effect, the account holds what the signing-in user gives. */
public class GoogleSignInOptions {

    /** DEFAULT_SIGN_IN */
    public static final GoogleSignInOptions d = new GoogleSignInOptions();

    public static class Builder {

        public Builder(GoogleSignInOptions options) {
        }

        /** requestEmail */
        public Builder b() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
