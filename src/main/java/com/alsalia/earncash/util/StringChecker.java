/*
 * Returns true for any non-empty string, including whitespace only; a null argument throws
 * NullPointerException.
 */
package com.alsalia.earncash.util;

public class StringChecker {

    public static boolean isNotEmpty(String string) {
        return !string.equalsIgnoreCase("");
    }
}
