package com.ironsource.adunit.logging;

import android.util.Log;

/**
 * The SDK's logger: writes to the Android log under the tag "ironSource".
 */
public class AdLogger {

    private static final String TAG = "ironSource";

    /**
     * Logs a message.
     *
     * @param category Where it comes from.
     * @param message  The message.
     * @param level    0 verbose, 1 info, 2 warning, 3 error.
     */
    public void log(LogCategory.Type category, String message, int level) {
        int[] priorities = {Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR};
        // Levels outside 0 to 3 are clamped, so -1 logs as verbose and 7 logs as error, never
        // throwing.
        Log.println(priorities[Math.max(0, Math.min(level, 3))], TAG, category + ": " + message);
    }

    public void logException(LogCategory.Type category, String message, Throwable t) {
        Log.e(TAG, category + ": " + message, t);
    }
}
