/*
 * Stores spin state and timer values in the private preferences file "SpinnerTimeOut", using one
 * shared editor that commits after each write.
 */
package com.alsalia.earncash.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpinnerTimerPreferences {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int mode = 0;
    private String endTimeKey = "mEndTime";
    private String startTimeKey = "mStartTime";
    private String timerRunningKey = "isTimerStart";

    public SpinnerTimerPreferences(Context context){
        this.context = context;
        prefs = this.context.getSharedPreferences("SpinnerTimeOut",mode);
        editor = prefs.edit();
    }

    public void setStartTime(long time){
        editor.putLong(startTimeKey,time);
        editor.commit();
    }

    public void setSpinning(boolean isSpinning){
        editor.putBoolean("isSpin",isSpinning);
        editor.commit();
    }

    public boolean isSpinning(){
        // Defaults to true, so it reads true on a fresh install and again after clear.
        return prefs.getBoolean("isSpin",true);
    }

    public void clear(){
        // Wipes every key in this file, which resets isSpinning to true, isTimerStart to false and
        // getEndTime to 0.
        editor.clear();
        editor.commit();
    }

    public void setEndTime(long time){
        editor.putLong(endTimeKey,time);
        editor.commit();
    }

    public void setTimerStart(boolean isStartTime){
        editor.putBoolean(timerRunningKey,isStartTime);
        editor.commit();
    }

    public boolean isTimerStart(){
        return prefs.getBoolean(timerRunningKey,false);
    }

    public long getEndTime(){
        // 0 means no end time has been stored.
        return prefs.getLong(endTimeKey,0);
    }

}
