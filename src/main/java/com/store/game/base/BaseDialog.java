/*
 * Base for app dialogs that keeps the owning Activity and a lazily built loading spinner that
 * subclasses show and hide around slow work. Setting a layout through setContentView runs
 * initViews right after inflation, so subclasses look up views there. dismiss removes the spinner,
 * closes the dialog and then drops the Activity reference.
 */
package com.store.game.base;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;

import com.store.game.widget.LoadingDialog;

public abstract class BaseDialog extends AppCompatDialog {

    protected Activity mActivity;
    protected LoadingDialog loadingDialog;

    public BaseDialog(Activity ctx, int themeResId) {
        super(ctx, themeResId);
        mActivity = ctx;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
    }

    public abstract void initViews();

    protected Activity getActivity() {
        return mActivity;
    }

    protected void showLoading(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The spinner is built once and reused until hideLoading clears it. Nothing is shown when
        // the Activity is gone or finishing.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }


    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!getActivity().isFinishing())
                loadingDialog.dismiss();
        }
        // The reference is cleared even when the spinner was not showing, so the next showLoading
        // builds a fresh one.
        loadingDialog = null;
    }

    @Override
    public void dismiss() {
        hideLoading();
        super.dismiss();
        // This is cleared last. From here on getActivity returns null, so a later showLoading
        // returns early.
        mActivity = null;
    }
}
