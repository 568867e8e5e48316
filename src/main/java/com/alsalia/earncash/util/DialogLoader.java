/*
 * Shows a progress dialog and later dismisses it through one static field, so only the most
 * recently shown dialog can be dismissed. Showing twice leaves the first dialog open with no
 * reference to it.
 */
package com.alsalia.earncash.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

import com.alsalia.earncash.R;

public class DialogLoader {

    public static ProgressDialog progressDialog;

    public static void showWaitDialog(Activity activity, boolean isCancellable) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getResources().getString(R.string.app_name));
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(isCancellable);
        progressDialog.show();
    }

    public static void showSlowConnectionDialog(Activity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle(activity.getResources().getString(R.string.app_name));
        progressDialog.setMessage("Slow Internet Connection.");
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * If this runs before any dialog was shown, the field is null. The resulting exception is
     * caught and logged rather than thrown.
     */
    public static void dismissDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception exception) {
            Log.e("DialogLoder","Crash DialogLoder");
            exception.printStackTrace();
        }
    }
}
