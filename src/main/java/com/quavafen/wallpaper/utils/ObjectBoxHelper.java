/*
 * Reports the current user id as a fixed empty string, with no lookup of any store.
 */
package com.quavafen.wallpaper.utils;

public class ObjectBoxHelper {

    public static String getCurrentUserId() {
        return "";
    }
}
