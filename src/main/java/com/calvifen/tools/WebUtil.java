package com.calvifen.tools;

import android.app.Activity;

/**
 * Keeps the activity that GameActivity hands it.
 */
public class WebUtil {
    /**
     * Null until Init runs. A later Init replaces the held activity.
     */
    public static Activity mActivity;

    public static void Init(Activity activity) {
        mActivity = activity;
    }
}
