/*
 * Keeps the signed-in user's session in the private preferences file "AndroidExamplePref". It
 * stores a login flag, ids, names, email, image, Google id, codes, a lock flag and timer values,
 * and adds helpers that check email format and network state and show a no-connection alert. Most
 * setters commit synchronously; setReferralCode uses apply instead. clearPreferences and logout
 * both wipe every key in this file, so isLoggedIn then returns false.
 */
package com.alsalia.earncash.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;

import com.alsalia.earncash.R;
import com.alsalia.earncash.activity.WelcomeActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SessionManager {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = 0;
    private String storedTimeKey = "mStoredTime";
    private String pauseTimeKey = "mPauseTime";
    private String endTimeKey = "mEndTime";
    private String startTimeKey = "mStartTime";
    private String timerRunningKey = "isTimerStart";

    public SessionManager(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("AndroidExamplePref",mode);
        editor = prefs.edit();
    }

    public void setStartTime(long time){
        editor.putLong(startTimeKey,time);
        editor.commit();
    }

    /**
     * Sets the login flag that isLoggedIn reads. It stores userId under "name", a key separate
     * from the "userName" key that getUserName reads, while email shares its key with setEmail and
     * getEmail.
     */
    public void saveUserDetails(String userId,String email){
        editor.putBoolean("IsUserLoggedIn",true);
        editor.putString("name",userId);
        editor.putString("email",email);
        editor.commit();
    }

    public void setFirstTime(boolean isFirstTime){
        editor.putBoolean("FirstTime",isFirstTime);
        editor.commit();
    }

    public boolean isFirstTime(){
        return prefs.getBoolean("FirstTime",false);
    }

    public boolean isValidEmail(String email) {
        String regex = "^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,4}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(email);
        return m.find();
    }

    public void setEndTime(long time){
        editor.putLong(endTimeKey,time);
        editor.commit();
    }

    public void setUserName(String userName){
        prefs.edit().putString("userName",userName).commit();
    }

    public void setLock(boolean lock){
        editor.putBoolean("setLock",lock);
        editor.commit();
    }

    public boolean isLocked(){
        // Defaults to true, so an install that never called setLock counts as locked.
        return prefs.getBoolean("setLock",true);
    }

    public void setEmail(String email) {
        prefs.edit().putString("email",email).commit();
    }

    public void setTimerStart(boolean isStartTime){
        editor.putBoolean(timerRunningKey,isStartTime);
        editor.commit();
    }

    public boolean isTimerStart(){
        return prefs.getBoolean(timerRunningKey,false);
    }

    public long getEndTime(){
        return prefs.getLong(endTimeKey,0);
    }

    public void setGoogleId(String id){
        prefs.edit().putString("googleId",id).commit();
    }

    public void clearPreferences(){
        // Removes every key in this file, login flag and codes included, but unlike logout it does
        // not navigate anywhere.
        editor.clear();
        editor.commit();
    }

    public void setImage(String image){
        prefs.edit().putString("image",image).commit();
    }

    public void logout(){
        editor.clear();
        editor.commit();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-Activity context, and
        // CLEAR_TOP drops any activities above an existing WelcomeActivity in the stack.
        Intent i = new Intent(context, WelcomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void setId(String id){
        prefs.edit().putString("_id",id).commit();
    }

    public void setOfferCode(String offerCode){
        prefs.edit().putString("OfferCode",offerCode).commit();
    }

    public boolean isLoggedIn(){
        return prefs.getBoolean("IsUserLoggedIn",false);
    }

    public void setReferralCode(String referralCode){
        // Uses apply, so the write reaches disk in the background, while the other string setters
        // commit synchronously.
        prefs.edit().putString("refferCode",referralCode).apply();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        return networkInfo != null && networkInfo.isConnected();
    }

    public void showNoInternetDialog() {
        // The builder needs a context that can show a window, such as an Activity. Because
        // setCancelable(false) is set, only the OK button closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage("Please Check Internet Connection!");
        builder.setCancelable(false);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    public String getUserName(){
        return prefs.getString("userName","");
    }

    public String getEmail(){
        return prefs.getString("email","");
    }

    public String getGoogleId(){
        return prefs.getString("googleId","");
    }

    public String getImage(){
        return prefs.getString("image","");
    }

    public String getId(){
        return prefs.getString("_id","");
    }

    public String getOfferCode(){
        return prefs.getString("OfferCode","");
    }

    public String getReferralCode(){
        // Returns "default" when unset, unlike the other string getters, which return an empty
        // string.
        return prefs.getString("refferCode","default");
    }
}
