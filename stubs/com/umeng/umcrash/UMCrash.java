/*
 * Stand-in for Umeng's crash log (its served classes fail the JVM's verifier under Robolectric):
 * a custom log goes to android.util.Log under the tag UMCrash.
 */
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    /**
     * Only logs; never uploads.
     */
    public static void generateCustomLog(String content, String type) {
        Log.i("UMCrash", type + ": " + content);
    }
}
