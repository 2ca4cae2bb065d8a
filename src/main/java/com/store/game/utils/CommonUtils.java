/*
 * Static helpers for device state, sizes and input checks; most read the application context from
 * GameApplication, and the ID check relies only on its two tables.
 */
package com.store.game.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.store.game.GameApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CommonUtils {

    /**
     * Weights of the first 17 ID digits; they add up to 100, so the weighted sum is at most 900
     * and cannot overflow.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11 to give the expected check character.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    /**
     * The phone's device id, or "" when the app may not read it.
     */
    public static String getDeviceId(Context context) {
        try {
            // The permission is checked first so the device id is read only when it is granted; a
            // SecurityException still thrown is printed and yields "".
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = tm == null ? null : tm.getDeviceId();
                return deviceId == null ? "" : deviceId;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) GameApplication.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static int getVersionCode() {
        Context context = GameApplication.getInstance().getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Uses the system display density and rounds, e.g. 48 dp at density 2.0 gives 96 px.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void setDialogWidth(Dialog dialog) {
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The short side keeps the width the same in both orientations, e.g. a 720 px short side
        // at density 2.0 gives 720 - 96 = 624 px.
        lp.width = ScreenUtils.getScreenShortSide() - dpToPx(48);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * A mainland resident ID: 17 digits, a check character that matches their ISO 7064 MOD 11-2
     * checksum, and a real birth date in characters 7-14.
     */
    public static boolean isValidIdCard(String id) {
        // The pattern fixes the length at 18, so substring and charAt below cannot go out of
        // range.
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing makes impossible dates such as 19900230 or month 13 throw, so the ID
        // is refused.
        format.setLenient(false);
        try {
            format.parse(id.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        // '0' is subtracted from each digit to get its value. Example: a weighted sum of 190 gives
        // 190 % 11 = 3, and character 3 of the table is '9', so the ID must end in 9.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Upper-casing lets a trailing x match the table's X.
        return ID_CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
