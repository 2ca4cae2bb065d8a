/*
 * Gates the app's start on privacy consent, recorded in a stored "privacy" flag. Without the flag,
 * a consent dialog that cannot be dismissed either records consent and continues or ends the
 * process. If the dialog throws, the game starts anyway.
 */
package com.store.game.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.store.game.GameApplication;
import com.store.game.dialog.PrivacyDialog;
import com.store.game.utils.PrefsManager;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The HTTP server mode is selected before consent is checked.
        GameApplication.getInstance().useHttpServer();

        if (!PrefsManager.getInstance().getBoolean("privacy", false)) {
            try {
                new PrivacyDialog(SplashActivity.this).setCancelableOption(false).setOutsideCancelableOption(false).setCallback(new PrivacyDialog.Callback() {
                    @Override
                    public void onSubmit() {
                        PrefsManager.getInstance().putBoolean("privacy", true);
                        enterGame();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                        // Refusal exits the process rather than just closing this screen.
                        System.exit(0);
                    }
                }).show();
            } catch (Throwable t) {
                t.printStackTrace();
                enterGame();
            }
        } else {
            enterGame();
        }
    }

    private void enterGame() {
        // The SDK is initialised only on this path, after consent or when consent was already
        // given. The splash then finishes so that back does not return to it.
        GameApplication.getInstance().initSdk();
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
