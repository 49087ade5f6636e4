/*
 * Looks up a string resource by id through the context's resources.
 */
package edu.alsanex.zhouzhouqing.utils;

import android.content.Context;

public class ResourceUtils {

    public static String getString(Context ctx, int resId) {
        return ctx.getResources().getString(resId);
    }
}
