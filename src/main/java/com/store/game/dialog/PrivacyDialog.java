/*
 * Presents the privacy notice with agree and decline buttons. Inside the notice text, the
 * bracketed agreement title is colored and clickable and opens the policy page in H5Activity. Each
 * button dismisses the dialog first and then reports to an optional callback, so callers decide
 * what agreeing or declining means.
 */
package com.store.game.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.store.game.R;
import com.store.game.activity.H5Activity;
import com.store.game.base.BaseDialog;
import com.store.game.server.ApiConfig;
import com.store.game.utils.CommonUtils;
import com.store.game.utils.ConfigManager;

public class PrivacyDialog extends BaseDialog implements View.OnClickListener {

    private Callback callback;

    public PrivacyDialog(Activity activity) {
        super(activity, R.style.CenterDialogAnimationStyle);
        setContentView(R.layout.dialog_privacy);
        CommonUtils.setDialogWidth(this);
    }

    @Override
    public void initViews() {
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);

        TextView titleView = findViewById(R.id.tv_title);
        TextView cancelBtn = findViewById(R.id.btn_cancel);
        TextView submitBtn = findViewById(R.id.btn_submit);

        titleView.setText("温馨提示");
        cancelBtn.setText("不同意");
        submitBtn.setText("同意并继续");

        SpannableString str = new SpannableString("请您在使用本游戏前充分阅读《隐私协议》条款\n" +
                "了解我们对您个人信息的处理规则及\n" +
                "申请权限的目的。点击“同意”按钮代表\n" +
                "你已同意前述协议及本指引。\n" +
                "在您使用游戏服务的过程中，我们可能\n" +
                "会申请[存储(相册) 权限用于下载缓\n" +
                "存相关文件。\n" +
                "与其他游戏玩家互动、我们可能申请您\n" +
                "的设备号、地理位置权限]为您实现相关功能。\n" +
                "上述权限均不会默认或强制开启收集信息。");
        // Characters 13 up to 19 exclusive are the bracketed agreement title; the color span and
        // the click span must use the same range.
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#28A9FF")), 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        str.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the game page URL, titled with the config's verify_xy value.
                H5Activity.loadUrl(getContext(), ApiConfig.getInstance().getGamePageUrl(), ConfigManager.getInstance().getConfig().getVerify_xy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the link keeps the span's color without an underline.
                ds.setUnderlineText(false);
            }
        }, 13, 19, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextView contentView = findViewById(R.id.tv_privacy);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        contentView.setText(str);
    }

    /**
     * Returns this so the setters can be chained before show().
     */
    public PrivacyDialog setCancelableOption(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PrivacyDialog setOutsideCancelableOption(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
        return this;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_submit) {
            // The dialog is dismissed before the callback runs, so the callback can finish or exit
            // without the dialog still showing.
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

    public PrivacyDialog setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Both methods do nothing by default, so callers override only the ones they need.
     */
    public static abstract class Callback {
        public void onSubmit() {}
        public void onCancel() {}
    }
}
