/*
 * Reads and writes string values in one private SharedPreferences file, which is opened anew on
 * each call.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file: the logged-in user's fields and the device id.
 */
public class PreferencesUtils {
    private static final String NAME = "zhouzhouqing";

    private static SharedPreferences get(Context ctx) {
        return ctx.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * null when nothing is saved under key.
     */
    public static String getString(Context ctx, String key) {
        return getString(ctx, key, null);
    }

    public static String getString(Context ctx, String key, String defaultValue) {
        return get(ctx).getString(key, defaultValue);
    }

    public static boolean putString(Context ctx, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, so the value can be
        // read as soon as this call returns.
        return get(ctx).edit().putString(key, value).commit();
    }
}
