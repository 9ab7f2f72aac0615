/*
 * Reads the metrics of the activity's default display once, in the constructor, and returns the
 * stored pixel width and height, so later size changes are not seen.
 */
package com.alnevex.base.view.wheelview;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the activity's display, in pixels.
 */
public class ScreenHelper {

    private final DisplayMetrics metrics = new DisplayMetrics();

    public ScreenHelper(Activity activity) {
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
