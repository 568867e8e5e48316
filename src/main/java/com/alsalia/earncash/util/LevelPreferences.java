/*
 * Persists level progress, a timer and a balance in the private preferences file "LevelShrePrfe".
 * Each level has a "shown" flag and a "click" flag, read through getters whose defaults vary by
 * level, so a fresh install starts from those defaults. Setters write through one editor made in
 * the constructor and commit at once, so no change waits on a later call; only saveBalance uses
 * its own editor and apply. The timer keys also appear in SessionManager and
 * SpinnerTimerPreferences, but each class uses its own file, so the values never collide.
 */
package com.alsalia.earncash.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LevelPreferences {

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    int mode = 0;
    private String endTimeKey = "mEndTime";
    private String startTimeKey = "mStartTime";
    private String timerRunningKey = "isTimerStart";


    public LevelPreferences(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("LevelShrePrfe", mode);
        // Every setter reuses this one editor. Since each setter commits right after its put, the
        // editor holds no leftover changes between calls.
        editor = prefs.edit();
    }

    public void setStartTime(long time) {
        editor.putLong(startTimeKey, time);
        // commit writes to disk synchronously on the calling thread, and its success result is
        // ignored.
        editor.commit();
    }

    public void saveBalance(String balance) {
        // apply updates the in-memory value at once and writes to disk in the background, so
        // getBalance sees the new value immediately.
        prefs.edit().putString("balance", balance).apply();
    }

    public void setTimerStart(boolean isStartTime) {
        editor.putBoolean(timerRunningKey, isStartTime);
        editor.commit();
    }

    public boolean isTimerStart() {
        // Defaults to false, so no timer counts as running until setTimerStart(true) is committed.
        return prefs.getBoolean(timerRunningKey, false);
    }

    public long getEndTime() {
        // Reads 0 when no end time was ever saved.
        return prefs.getLong(endTimeKey, 0);
    }

    public void setEndTime(long time) {
        editor.putLong(endTimeKey, time);
        editor.commit();
    }

    public void setLevel1Shown(boolean runnable) {
        editor.putBoolean("level1", runnable);
        editor.commit();
    }

    public void setLevel2Shown(boolean runnable) {
        editor.putBoolean("level2", runnable);
        editor.commit();
    }

    public boolean isLevel1Shown() {
        // Defaults to true, as do levels 2, 3 and 5 to 10; only level 4 defaults to false.
        return prefs.getBoolean("level1", true);
    }

    public void setLevel4Shown(boolean runnable) {
        // Level 4 is stored under "setLevel4", not "level4" like its neighbours, so its setter and
        // getter must both keep this key.
        editor.putBoolean("setLevel4", runnable);
        editor.commit();
    }

    public boolean isLevel2Shown() {
        return prefs.getBoolean("level2", true);
    }

    public void setLevel3Shown(boolean runnable) {
        editor.putBoolean("level3", runnable);
        editor.commit();
    }

    public boolean isLevel4Shown() {
        return prefs.getBoolean("setLevel4", false);
    }

    public void setLevel5Shown(boolean runnable) {
        editor.putBoolean("level5", runnable);
        editor.commit();
    }

    public boolean isLevel3Shown() {
        return prefs.getBoolean("level3", true);
    }

    public void setLevel6Shown(boolean runnable) {
        editor.putBoolean("level6", runnable);
        editor.commit();
    }

    public boolean isLevel5Shown() {
        return prefs.getBoolean("level5", true);
    }

    public void setLevel7Shown(boolean runnable) {
        editor.putBoolean("level7", runnable);
        editor.commit();
    }

    public boolean isLevel6Shown() {
        return prefs.getBoolean("level6", true);
    }

    public void setLevel8Shown(boolean runnable) {
        editor.putBoolean("level8", runnable);
        editor.commit();
    }

    public boolean isLevel7Shown() {
        return prefs.getBoolean("level7", true);
    }

    public void setLevel9Shown(boolean runnable) {
        editor.putBoolean("level9", runnable);
        editor.commit();
    }

    public boolean isLevel8Shown() {
        return prefs.getBoolean("level8", true);
    }

    public void setLevel10Shown(boolean runnable) {
        editor.putBoolean("level10", runnable);
        editor.commit();
    }

    public boolean isLevel9Shown() {
        return prefs.getBoolean("level9", true);
    }

    public void setClickLevel1(boolean runnable) {
        // Only click level 1 defaults to true when unset; click levels 2, 3 and 5 to 10 default to
        // false.
        editor.putBoolean("setClickLevel1", runnable);
        editor.commit();
    }

    public boolean isLevel10Shown() {
        return prefs.getBoolean("level10", true);
    }

    public void setClickLevel2(boolean runnable) {
        editor.putBoolean("setClickLevel2", runnable);
        editor.commit();
    }

    public boolean isClickLevel1() {
        return prefs.getBoolean("setClickLevel1", true);
    }

    public void setClickLevel3(boolean runnable) {
        editor.putBoolean("setClickLevel3", runnable);
        editor.commit();
    }

    public boolean isClickLevel2() {
        return prefs.getBoolean("setClickLevel2", false);
    }

    public void setClickLevel4(boolean runnable) {
        editor.putBoolean("setClickLevel4", runnable);
        editor.commit();
    }

    public boolean isClickLevel3() {
        return prefs.getBoolean("setClickLevel3", false);
    }

    public void setClickLevel5(boolean runnable) {
        editor.putBoolean("setClickLevel5", runnable);
        editor.commit();
    }

    public boolean isClickLevel5() {
        return prefs.getBoolean("setClickLevel5", false);
    }

    public void setClickLevel6(boolean runnable) {
        editor.putBoolean("setClickLevel6", runnable);
        editor.commit();
    }

    public boolean isClickLevel6() {
        return prefs.getBoolean("setClickLevel6", false);
    }

    public void setClickLevel7(boolean runnable) {
        editor.putBoolean("setClickLevel7", runnable);
        editor.commit();
    }

    public boolean isClickLevel7() {
        return prefs.getBoolean("setClickLevel7", false);
    }

    public void setClickLevel8(boolean runnable) {
        editor.putBoolean("setClickLevel8", runnable);
        editor.commit();
    }

    public boolean isClickLevel8() {
        return prefs.getBoolean("setClickLevel8", false);
    }

    public void setClickLevel9(boolean runnable) {
        editor.putBoolean("setClickLevel9", runnable);
        editor.commit();
    }

    public boolean isClickLevel9() {
        return prefs.getBoolean("setClickLevel9", false);
    }

    public void setClickLevel10(boolean runnable) {
        editor.putBoolean("setClickLevel10", runnable);
        editor.commit();
    }

    public boolean isClickLevel10() {
        return prefs.getBoolean("setClickLevel10", false);
    }

    public String getBalance() {
        // Returns an empty string, not null, before any balance is saved.
        return prefs.getString("balance", "");
    }
}
