/*
 * Modal identity check shown over an Activity. The user enters a name and an id number, ticks the
 * agreement box and submits. submit validates locally and toasts the first problem it finds;
 * otherwise it shows the spinner and sends the pair through GameApi.verifyIdentity. The response
 * code decides the outcome. "0" only toasts the server message, "2" closes the dialog and passes
 * the message to the listener when one is set, and any other code records the pass in preferences,
 * closes the dialog and reports success. All visible wording comes from ConfigManager's config.
 */
package com.store.game.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.store.game.R;
import com.store.game.activity.H5Activity;
import com.store.game.base.BaseDialog;
import com.store.game.bean.VerifyResultBean;
import com.store.game.listener.DataCallback;
import com.store.game.server.ApiConfig;
import com.store.game.server.GameApi;
import com.store.game.utils.AppInfo;
import com.store.game.utils.CommonUtils;
import com.store.game.utils.ConfigManager;
import com.store.game.utils.OrientationUtils;
import com.store.game.utils.PrefsManager;
import com.store.game.utils.ScreenUtils;
import com.store.game.utils.ToastUtils;

public class VerifyDialog extends BaseDialog {
    /**
     * Optional. Without a listener, a pass still closes the dialog silently, while a "2" response
     * leaves it open.
     */
    private VerifyListener listener;
    private EditText nameEdit, idEdit;

    public VerifyDialog(Activity context) {
        super(context, R.style.CenterDialogAnimationStyle);
        // Height is set to match parent and width depends on orientation. Landscape uses a fixed
        // 306 dp. Otherwise it is the screen's short side less 32 dp: for example, a 1080 px short
        // side at 3x density gives 1080 − 96 = 984 px.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        if (OrientationUtils.isLandscape()) {
            lp.width = CommonUtils.dpToPx(306);
            // Through BaseDialog, setContentView runs initViews, so all view lookups happen inside
            // this constructor.
            setContentView(R.layout.dialog_verify_horizontal);
        } else {
            lp.width = ScreenUtils.getScreenShortSide() - CommonUtils.dpToPx(32);
            setContentView(R.layout.dialog_verify_vertical);
        }
        // Neither back nor an outside tap closes the dialog. Within this class, only the response
        // handling dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        TextView tipsDesc = findViewById(R.id.tips_desc);
        TextView privacyText = findViewById(R.id.dialog_provacy_text);
        TextView appName = findViewById(R.id.appname);
        appName.setText(AppInfo.getInstance().getAppName());

        tipsDesc.setText(Html.fromHtml(ConfigManager.getInstance().getConfig().getVerify_content()));
        // Colour and link the two agreement titles where they stand inside the verify title
        String title = ConfigManager.getInstance().getConfig().getVerify_title();
        SpannableString spanText = new SpannableString(title);
        ForegroundColorSpan span1 = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        // The two agreement titles are the first two 《》 pairs of the verify title, whatever its
        // length and wording. A title that lacks a pair gets no span for it.
        int start1 = title.indexOf('《');
        // For the title "a《X》b《Y》", start1 is 1, end1 is 4, start2 is 5 and end2 is 8. A missing 》
        // makes the end 0.
        int end1 = title.indexOf('》', start1) + 1;
        int start2 = title.indexOf('《', end1);
        int end2 = title.indexOf('》', start2) + 1;
        // The start must also be checked: with no 《, start1 is -1, yet indexOf from -1 still
        // searches the whole string and could find a 》.
        boolean has1 = start1 >= 0 && end1 > start1;
        boolean has2 = start2 >= 0 && end2 > start2;
        if (has1) spanText.setSpan(span1, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // A separate span object is needed because setting the same span instance again moves it
        // rather than adding a second range.
        ForegroundColorSpan span2 = new ForegroundColorSpan(Color.parseColor("#28A9FF"));
        if (has2) spanText.setSpan(span2, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan cs1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                   // Both links use the same game page URL and differ only in the config value
                   // passed as the third argument.
                   H5Activity.loadUrl(getContext(), ApiConfig.getInstance().getGamePageUrl(), ConfigManager.getInstance().getConfig().getVerify_xy());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super keeps the colour from the ForegroundColorSpan and removes the
                // underline that ClickableSpan draws by default.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan cs2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                H5Activity.loadUrl(getContext(), ApiConfig.getInstance().getGamePageUrl(), ConfigManager.getInstance().getConfig().getVerify_zc());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        if (has1) spanText.setSpan(cs1, start1, end1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        if (has2) spanText.setSpan(cs2, start2, end2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps never reach the ClickableSpans; the titles would be
        // coloured but do nothing.
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        privacyText.setText(spanText);

        nameEdit = findViewById(R.id.edit_name);
        idEdit = findViewById(R.id.edit_id);
        idEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Submits on the keyboard's send action or on an Enter key event. Returning true
                // consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submit();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        nameEdit.setHint(ConfigManager.getInstance().getConfig().getVerify_hint_name());
        idEdit.setHint(ConfigManager.getInstance().getConfig().getVerify_hint_code());
        ((TextView)findViewById(R.id.dialog_provacy_tips)).setText(ConfigManager.getInstance().getConfig().getVerify_desc());
        ((TextView)findViewById(R.id.submit)).setText(ConfigManager.getInstance().getConfig().getVerify_submit());
    }

    private void submit() {
        // Both inputs are trimmed, so entries made only of spaces count as empty.
        String name = nameEdit.getText().toString().trim();
        String id = idEdit.getText().toString().trim();
        CheckBox checkBox = findViewById(R.id.checkbox);
        // Checks run in order and stop at the first failure: empty name, empty id, an id rejected
        // by CommonUtils.isValidIdCard, then an unticked checkbox. Only input that passes all four
        // reaches requestVerify.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(ConfigManager.getInstance().getConfig().getVerify_tips_name());
        } else if (TextUtils.isEmpty(id)) {
            ToastUtils.showShortToast(ConfigManager.getInstance().getConfig().getVerify_tips_code());
        } else if (!CommonUtils.isValidIdCard(id)) {
            ToastUtils.showShortToast(ConfigManager.getInstance().getConfig().getVerify_tips_true_code());
        } else {
            if (!checkBox.isChecked()) {
                Toast.makeText(getContext(), ConfigManager.getInstance().getConfig().getVerify_checbox(), Toast.LENGTH_SHORT).show();
                return;
            }
            requestVerify(id, name);
        }
    }

    private void requestVerify(String id, String name) {
        // The spinner stays up until a callback runs, and each callback calls hideLoading first.
        showLoading(ConfigManager.getInstance().getConfig().getVerify_loading());
        GameApi.verifyIdentity(id, name, new DataCallback() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                // A null result hides the spinner but shows no toast and keeps the dialog open.
                if (null != result) {
                    VerifyResultBean resultBean = (VerifyResultBean) result;
                    // With code "0" the dialog stays open, so the user can edit the fields and
                    // submit again.
                    if ("0".equals(resultBean.getResp_code()))
                        ToastUtils.showShortToast(resultBean.getResp_message());
                    else if ("2".equals(resultBean.getResp_code())) {
                        if (null != listener) {
                            // dismiss also hides the spinner and clears the Activity through
                            // BaseDialog before the listener hears of the error.
                            dismiss();
                            listener.onVerifyError(resultBean.getResp_message());
                        }
                    } else {
                        // Any code other than "0" or "2", including a null code, takes this branch
                        // and stores id_verify as true.
                        PrefsManager.getInstance().putBoolean("id_verify", true);
                        ToastUtils.showShortToast(ConfigManager.getInstance().getConfig().getVerify_success());
                        // The toast is queued before dismiss, so it still shows after the dialog
                        // closes. The listener is called last.
                        dismiss();
                        if (null != listener)
                            listener.onVerifySuccess();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                hideLoading();
                // Request failures toast the error text and leave the dialog open so the user can
                // try again.
                ToastUtils.showShortToast(error);
            }
        });
    }

    public void setVerifyListener(VerifyListener verifyListener) {
        listener = verifyListener;
    }

    /**
     * Called from the response handler: onVerifySuccess after a passing code, and onVerifyError
     * with the server message for code "2".
     */
    public interface VerifyListener {
        void onVerifySuccess();

        void onVerifyError(String msg);
    }

}
