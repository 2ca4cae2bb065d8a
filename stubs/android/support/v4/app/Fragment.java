/*
 * Stand-in for the support library's Fragment (support-v4 is not on Maven Central): the
 * framework's Fragment.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
