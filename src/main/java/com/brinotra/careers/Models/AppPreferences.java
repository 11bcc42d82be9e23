/*
 * Static helpers that read and write by key in the one private "careers" SharedPreferences file,
 * from any Context. Every write uses apply(), so the value is visible to readers at once and
 * reaches disk later.
 */
package com.brinotra.careers.Models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored session: Token, TokenS, UserID, fName, email, mobile and check_category, kept in one
 * SharedPreferences file. A missing int reads as 0 and a missing string as null.
 */
public class AppPreferences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("careers", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void saveInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * After removal, reads fall back to the defaults again: 0 from getInt and null from getString.
     */
    public static void delete(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
