/*
 * Builds a generic tips dialog through chained setters: a title, one or two buttons, text content
 * and a close icon. Any button or the icon dismisses the dialog and then reports which one was
 * pressed to an optional callback.
 */
package com.store.game.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.store.game.R;
import com.store.game.base.BaseDialog;
import com.store.game.utils.CommonUtils;

public class TipsDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout contentLayout;

    private Callback callback;

    public TipsDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_tips_layout);
        CommonUtils.setDialogWidth(this);
    }

    @Override
    public void initViews() {
        // addTextContent writes into this layout, so it depends on this assignment having run.
        contentLayout = findViewById(R.id.content_layout);

        findViewById(R.id.icon_close).setOnClickListener(this);
    }

    /**
     * The buttons shown depend on which labels are non-empty. With both, they share the row with
     * 25/24/25 dp margins. With one, the other is hidden and the remaining one gets 31 dp on each
     * side. With neither, both keep their layout defaults.
     */
    public TipsDialog setTitleAndButtons(String title, String confirm, String cancel) {
        TextView titleView = findViewById(R.id.tv_title);
        TextView submitView = findViewById(R.id.btn_submit);
        TextView cancelView = findViewById(R.id.btn_cancel);
        titleView.setText(title);
        if (!TextUtils.isEmpty(confirm) && !TextUtils.isEmpty(cancel)) {
            submitView.setText(confirm);
            cancelView.setText(cancel);

            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) cancelView.getLayoutParams();
            lp1.leftMargin = CommonUtils.dpToPx(25);

            LinearLayout.LayoutParams lp2 =(LinearLayout.LayoutParams) submitView.getLayoutParams();
            lp2.leftMargin = CommonUtils.dpToPx(24);
            lp2.rightMargin = CommonUtils.dpToPx(25);
        } else if (!TextUtils.isEmpty(confirm)) {
            cancelView.setVisibility(View.GONE);
            submitView.setText(confirm);
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) submitView.getLayoutParams();
            lp.leftMargin = CommonUtils.dpToPx(31);
            lp.rightMargin = CommonUtils.dpToPx(31);
        } else if (!TextUtils.isEmpty(cancel)) {
            submitView.setVisibility(View.GONE);
            cancelView.setText(cancel);
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) cancelView.getLayoutParams();
            lp.leftMargin = CommonUtils.dpToPx(31);
            lp.rightMargin = CommonUtils.dpToPx(31);
        }
        // Listeners are attached in every case, including when a button is hidden.
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        return this;
    }

    /**
     * Replaces any earlier content, so only the most recent text is shown.
     */
    public TipsDialog addTextContent(String content, int gravity) {
        contentLayout.removeAllViews();

        int padding = CommonUtils.dpToPx(20);
        TextView textView = new TextView(getContext());
        textView.setPadding(padding, 0, padding, 0);
        // Size is in dp rather than sp, so the system font scale does not change it.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setGravity(gravity);
        // Lines are spaced at 1.2 times the font height with no extra fixed spacing.
        textView.setLineSpacing(1.0f, 1.2f);
        textView.setText(content);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(textView);

        return this;
    }

    /**
     * Takes an Android visibility constant such as View.GONE.
     */
    public TipsDialog setCloseIconVisibility(int visibility) {
        findViewById(R.id.icon_close).setVisibility(visibility);
        return this;
    }

    public TipsDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public TipsDialog setOutsideCancelableOption(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The close icon has its own onClose, separate from onCancel, so callers can tell the two
        // apart.
        if (id == R.id.icon_close) {
            dismiss();
            if (callback != null) {
                callback.onClose();
            }
        } else if (id == R.id.btn_submit) {
            // Every branch dismisses first and then calls back, and a missing callback just means
            // the dialog closes.
            dismiss();
            if (callback != null) {
                callback.onSubmit();
            }
        } else if (id == R.id.btn_cancel) {
            dismiss();
            if (callback != null) {
                callback.onCancel();
            }
        }
    }

    public TipsDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each method is a no-op by default; callers override only the events they handle.
     */
    public static abstract class Callback {
        public void onSubmit() {}
        public void onClose() {}
        public void onCancel() {}
    }
}
