/*
 * Keeps one first-launch flag in the private preferences file "earncash-welcome". It reads true
 * until setFirstTimeLaunch(false) is committed, so a fresh install counts as a first launch.
 */
package com.alsalia.earncash.util;

import android.content.Context;
import android.content.SharedPreferences;

public class WelcomePreferences {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = 0;

    public WelcomePreferences(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences("earncash-welcome",mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean firstTimeLaunch){
        editor.putBoolean("IsFirstTimeLaunch",firstTimeLaunch);
        editor.commit();
    }

    public boolean isFirstTimeLaunch(){
        return prefs.getBoolean("IsFirstTimeLaunch",true);
    }
}
