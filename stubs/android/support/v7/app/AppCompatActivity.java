/*
 * Stand-in for the support library's AppCompatActivity (appcompat-v7 is not on Maven Central):
 * the framework's Activity, whose own fragment manager does the work.
 */
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    /**
     * Returns the framework manager, whereas appcompat returns the support FragmentManager.
     */
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
