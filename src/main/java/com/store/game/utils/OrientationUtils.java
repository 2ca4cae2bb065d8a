/*
 * Reports whether the application's current configuration is landscape; any other orientation
 * value counts as not landscape.
 */
package com.store.game.utils;

import android.content.res.Configuration;

import com.store.game.GameApplication;

public class OrientationUtils {

    public static boolean isLandscape() {
        return GameApplication.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
