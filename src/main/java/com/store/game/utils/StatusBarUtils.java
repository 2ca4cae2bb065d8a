/*
 * Sets or clears the light-status-bar flag on the window's decor view while keeping every other
 * system UI flag: the flags are read, that one bit is changed, and all are written back.
 */
package com.store.game.utils;

import android.app.Activity;
import android.view.View;

public class StatusBarUtils {

    /**
     * Dark status-bar icons on (for a light page) or off.
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
