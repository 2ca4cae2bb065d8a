package com.store.game.widget;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Small progress dialog with a message, shown while a request runs.
 */
public class LoadingDialog extends ProgressDialog {

    /**
     * Takes an Activity because a dialog needs an activity window, not an application context.
     */
    public LoadingDialog(Activity activity) {
        super(activity);
    }
}
