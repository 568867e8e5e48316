package com.google.android.gms.auth.api;

import static com.google.android.gms.auth.api.signin.GoogleSignInAccount.EXTRA_EMAIL;
import static com.google.android.gms.auth.api.signin.GoogleSignInAccount.EXTRA_ID;
import static com.google.android.gms.auth.api.signin.GoogleSignInAccount.EXTRA_NAME;
import static com.google.android.gms.auth.api.signin.GoogleSignInAccount.EXTRA_PHOTO_URL;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

/**
 * Stand-in for Google Play services' sign-in entry point (sign-in service). The sign-in intent's
 * result data carries the account the signing-in user gives (GoogleSignInAccount's extras); that
 * account is remembered in the app's preferences for the next silent sign-in.
 */
public final class Auth {

    public static final Object GOOGLE_SIGN_IN_API = new Object();

    public static final SignInApi GoogleSignInApi = new SignInApi();

    public static class SignInApi {

        /** Where the signed-in account is remembered, taken from the client the app last used. */
        private SharedPreferences accounts;

        public Intent getSignInIntent(GoogleApiClient client) {
            accounts = store(client);
            // Google's intent opens its account chooser; this one only names an action.
            return new Intent("com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN");
        }

        /** The account given in data, remembered; with none given, a failed result. */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !data.hasExtra(EXTRA_ID)) {
                return new GoogleSignInResult(null);
            }
            SharedPreferences.Editor editor = accounts.edit();
            for (String key : new String[]{EXTRA_NAME, EXTRA_EMAIL, EXTRA_ID, EXTRA_PHOTO_URL}) {
                editor.putString(key, data.getStringExtra(key));
            }
            editor.commit();
            return remembered();
        }

        /** Done at once with the remembered account; with none, not done and its callback gets a failed result. */
        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            accounts = store(client);
            GoogleSignInResult result = remembered();
            // Never pending: without a remembered account it is at once not done and failed.
            return new OptionalPendingResult<>(result, result.isSuccess());
        }

        private GoogleSignInResult remembered() {
            if (!accounts.contains(EXTRA_ID)) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(accounts.getString(EXTRA_NAME, null),
                    accounts.getString(EXTRA_EMAIL, null), accounts.getString(EXTRA_ID, null),
                    accounts.getString(EXTRA_PHOTO_URL, null)));
        }

        private static SharedPreferences store(GoogleApiClient client) {
            return client.getContext().getSharedPreferences("google-sign-in-stand-in", 0);
        }
    }
}
