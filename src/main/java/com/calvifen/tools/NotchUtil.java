package com.calvifen.tools;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a display cutout (a notch).
 */
public class NotchUtil {

    /**
     * Reads the cutout from the window's root insets, so it answers only once the decor view is
     * attached. Before API 28 there is no cutout API and the answer is false.
     */
    public static boolean hasNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached, and the null check turns
        // that into false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
