/*
 * Stand-in for the Baidu statistics SDK, an outside analytics service that is not rebuilt here:
 * start lets the splash run and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void start(Context context) {
    }
}
