/*
 * One progress bar is shared in a static field: show adds it to the given activity only while the
 * field is empty, and hide detaches it from its parent and clears the field, both inside
 * runOnUiThread tasks.
 */
package com.elvano.bcore.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Shows one spinning progress bar in the middle of the activity's content, and takes it away,
 * on the activity's UI thread.
 */
public class ProgressBarUtil {
    private static ProgressBar sProgressBar;

    public static void showProgressBar(final Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // A bar already shown, even on another activity, blocks a new one until hide runs.
            if (sProgressBar != null) {
                return;
            }
            sProgressBar = new ProgressBar(activity);
            activity.addContentView(sProgressBar, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        });
    }

    public static void hideProgressBar(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            if (sProgressBar != null && sProgressBar.getParent() != null) {
                ((ViewGroup) sProgressBar.getParent()).removeView(sProgressBar);
            }
            sProgressBar = null;
        });
    }
}
