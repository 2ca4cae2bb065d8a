/*
 * Screen sizes from the system display metrics, given as the shorter and longer side so they do
 * not change with orientation; the dp forms divide by density, e.g. 1080 px at density 3.0 is 360
 * dp.
 */
package com.store.game.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenShortSide() {
        return Math.min(metrics().widthPixels, metrics().heightPixels);
    }

    public static int getScreenLongSide() {
        return Math.max(metrics().widthPixels, metrics().heightPixels);
    }

    public static float getScreenShortSideDp() {
        return getScreenShortSide() / metrics().density;
    }

    public static float getScreenLongSideDp() {
        return getScreenLongSide() / metrics().density;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name; 0 when no such resource is
        // found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
