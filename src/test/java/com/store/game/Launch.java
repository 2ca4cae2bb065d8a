/*
 * Builds the launcher activity from a MAIN and LAUNCHER intent against a stub server and runs what
 * is pending on the main looper. It then prints the top activity's class and draws its decor view
 * on a white bitmap; when a dialog is showing, its visible texts are printed and it is drawn
 * centred over a dimmed screen. The picture is written to target/launch.png and the stub is
 * stopped.
 */
package com.store.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.store.game.activity.SplashActivity;
import com.store.game.server.ServerConfig;
import com.store.game.stub.GameServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: does the host's part (Android creates GameApplication and starts the launcher
 * activity) under Robolectric, with the game-server stand-in, then prints and draws the screen.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // false: the stub does not forbid ads.
        GameServerStub server = new GameServerStub(false);
        ServerConfig config = ServerConfig.getInstance();
        config.identityAuthUrl = server.url("iden_authentication");
        config.controlGameUrl = server.url("control_mini_game");
        config.otherConfigUrl = server.url("get_other_config");

        // The same intent the home screen sends, so the activity sees a normal launch.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(SplashActivity.class, home).setup().get();
        // Lets startup work posted to the main looper, such as a first dialog, run before the
        // screen is read.
        ShadowLooper.idleMainLooper();

        System.out.println("top activity: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        // The decor view is already laid out at the qualifiers' 360 x 760 dp at xhdpi (density 2),
        // which gives a 720 x 1520 px bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(window);
            // ARGB 0x99000000 is black at alpha 153 of 255, laid over the activity like a dialog's
            // dim.
            canvas.drawColor(0x99000000);
            // Centres the dialog, e.g. a 624 px wide window on a 720 px bitmap is shifted (720 -
            // 624) / 2 = 48 px.
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // A relative path, so the file lands under the directory the tests run in.
        File png = new File("target/launch.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
        server.stop();
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels are printed as well; hidden and gone views
        // are skipped.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) view).getText());
        }
        // Walks children depth first in layout order, so texts print from top of the tree
        // downwards.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
