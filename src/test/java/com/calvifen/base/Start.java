package com.calvifen.base;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start on its host here: Robolectric starts GameApplication and GameActivity from the
 * manifest, the user grants the permission prompt, and the screen's state is printed.
 * Run with `mvn -q test -Dtest=Start`; plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        // setupActivity runs create, start and resume, so the permission prompt is already pending
        // here.
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Grant first, then answer with all zeros (granted), as the system does after the user
        // accepts.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(100, asked, new int[asked.length]);
        System.out.println("App: " + GameApplication.appName + ", channel " + GameConfig.Channel);
        System.out.println("Loaded URL: " + shadowOf((WebView) activity.mGameWebView.getView()).getLastLoadedUrl());
        System.out.println("Splash shows: " + (activity.mSplashImageView.getVisibility() == View.VISIBLE));
    }
}
