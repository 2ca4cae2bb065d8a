/*
 * Robolectric tests of the real-name check in VerifyDialog, opened over the game screen. submit
 * fills the name, the ID and the consent box and presses submit. awaitAnswer then waits until the
 * loading dialog that covers the request is gone. The tests cover the local checks that stop
 * before any request and three server answers: adult verified, retry, and minor refused with the
 * app exiting. They also cover the two agreement links in the title, whose spans follow the
 * bracketed titles of whatever wording the config holds.
 */
package com.store.game.dialog;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.store.game.GameTestBase;
import com.store.game.R;
import com.store.game.utils.PrefsManager;
import com.store.game.widget.LoadingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class VerifyDialogTest extends GameTestBase {

    /**
     * Fails the test unless opening the game screen left the verify dialog as the top dialog,
     * showing.
     */
    private static VerifyDialog open() {
        gameScreen();
        assertTrue(dialog() instanceof VerifyDialog && dialog().isShowing());
        return (VerifyDialog) dialog();
    }

    private static void submit(VerifyDialog dialog, String name, String id, boolean agreed) {
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_id)).setText(id);
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(agreed);
        // All three inputs are set on every call, so a later submit never inherits text or a tick
        // left by an earlier one.
        dialog.findViewById(R.id.submit).performClick();
    }

    private static void awaitAnswer() {
        await(new Check() {
            @Override
            public boolean done() {
                // Done once the top dialog is something other than the loading dialog, or the
                // loading dialog has been hidden, meaning the server answer was handled.
                return !(dialog() instanceof LoadingDialog) || !dialog().isShowing();
            }
        });
    }

    @Test
    public void adultIsVerifiedAndAdsLoad() {
        startAds();
        final VerifyDialog dialog = open();
        submit(dialog, "张三", ADULT_ID, true);
        assertTrue(dialog() instanceof LoadingDialog && dialog().isShowing());
        awaitAnswer();
        // Idling runs the work the answer posted to the main looper, which the assertions below
        // rely on.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertTrue(PrefsManager.getInstance().getBoolean("id_verify", false));
        assertEquals(config().getVerify_success(), ShadowToast.getTextOfLatestToast());
        // One log line under the TTAdSdk tag shows that a verified adult sets off one ad-SDK call;
        // startAds at the top is needed for it.
        assertEquals(1, ShadowLog.getLogsForTag("TTAdSdk").size());
    }

    @Test
    public void eachCheckStopsWithItsMessageBeforeAnyRequest() {
        VerifyDialog dialog = open();
        // A name of one space is rejected with the name tip, so a name of only whitespace counts
        // as missing.
        submit(dialog, " ", ADULT_ID, true);
        assertEquals(config().getVerify_tips_name(), ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", "", true);
        assertEquals(config().getVerify_tips_code(), ShadowToast.getTextOfLatestToast());
        // This differs only in its last, check character from the number CommonUtilsTest accepts,
        // so it passes the presence check and fails the validity check.
        submit(dialog, "张三", "110105199003071238", true);
        assertEquals(config().getVerify_tips_true_code(), ShadowToast.getTextOfLatestToast());
        submit(dialog, "张三", ADULT_ID, false);
        assertEquals(config().getVerify_checbox(), ShadowToast.getTextOfLatestToast());
        // The checks run as name, ID present, ID valid, then consent; none passed, so no loading
        // dialog replaced this one and no request was sent.
        assertTrue(dialog() == dialog && dialog.isShowing());
    }

    @Test
    public void serverRetryKeepsTheDialogAndRefusalEndsTheApp() {
        final VerifyDialog dialog = open();
        submit(dialog, "张三", UNBORN_ID, true);
        awaitAnswer();
        assertTrue(dialog.isShowing());
        // A retry answer keeps the form open for another attempt and toasts this fixed text.
        assertEquals("请填写正确的姓名和身份证号", ShadowToast.getTextOfLatestToast());

        submit(dialog, "张三", MINOR_ID, true);
        awaitAnswer();
        assertFalse(dialog.isShowing());
        assertFalse(PrefsManager.getInstance().getBoolean("id_verify", false));
        assertTrue(dialog() instanceof TipsDialog && dialog().isShowing());
        final TipsDialog exit = (TipsDialog) dialog();
        // The message is the first child view placed in content_layout.
        TextView message = (TextView) ((android.view.ViewGroup) exit.findViewById(R.id.content_layout)).getChildAt(0);
        assertEquals("根据国家规定，未成年人不能进入游戏", message.getText().toString());
        assertEquals(0, exitStatus(new Runnable() {
            @Override
            public void run() {
                exit.findViewById(R.id.btn_submit).performClick();
            }
        }));
    }

    @Test
    public void titleLinksOpenTheTwoAgreements() {
        TextView links = open().findViewById(R.id.dialog_provacy_text);
        // Spans 0 and 1 are the two links; the first intent is taken before the second click so
        // each title is matched to its own click.
        clickSpan(links, 0);
        Intent first = nextStarted();
        clickSpan(links, 1);
        assertEquals(config().getVerify_xy(), first.getStringExtra("title"));
        assertEquals(config().getVerify_zc(), nextStarted().getStringExtra("title"));
    }

    @Test
    public void titleLinksFollowTheTitlesOfAnyWording() {
        String given = config().getVerify_title();
        // The config wording is replaced with other titles; the finally restores it so later tests
        // see the original title.
        config().setVerify_title("同意《隐私协议》《注册协议》");
        try {
            Spanned text = (Spanned) ((TextView) open().findViewById(R.id.dialog_provacy_text)).getText();
            ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
            // Each span's start and end must cover exactly one bracketed title, brackets included.
            assertEquals("《隐私协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
            assertEquals("《注册协议》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        } finally {
            config().setVerify_title(given);
        }
    }
}
