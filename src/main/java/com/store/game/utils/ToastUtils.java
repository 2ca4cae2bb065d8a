/*
 * Shows a short toast through the application context, so no activity has to be alive.
 */
package com.store.game.utils;

import android.widget.Toast;

import com.store.game.GameApplication;

public class ToastUtils {

    public static void showShortToast(String msg) {
        Toast.makeText(GameApplication.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
