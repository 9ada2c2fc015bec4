/*
 * Drives GameActivity through Robolectric to check its startup: the config it reads, the splash
 * over the web view, and a game URL loaded once after the permission prompt or at once when every
 * permission is already granted. Further tests cover a splash that stays for at least two seconds,
 * a double back press to exit, lifecycle calls reaching the web view, and the debug toast naming
 * the web core. Others check the immersive navigation flags, the OAID taken from ANDROID_ID and
 * the cutout mode chosen by screen ratio. The tests read GameActivity fields such as mGameWebView,
 * mStartTime and permissions directly, so those fields must stay visible in this package.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Casts the X5 view's underlying view to the system WebView so Robolectric's shadow can report
     * loaded URLs and attached clients; the cast throws if getView returns another type.
     */
    private static ShadowWebView web(GameActivity activity) {
        return shadowOf((WebView) activity.mGameWebView.getView());
    }

    /**
     * Answers the last permission prompt with one result for every asked permission (0 granted, -1
     * denied) under request code 100; without an earlier prompt the lookup returns null and this
     * throws.
     */
    private static void answer(GameActivity activity, int result) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, result);
        activity.onRequestPermissionsResult(100, asked, results);
    }

    @Test
    public void startReadsConfigAndShowsSplashOverWebView() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals("http://localhost:8080/index.html", GameConfig.URL);
        assertEquals("Funjob", GameApplication.appName);
        assertEquals(View.VISIBLE, activity.mSplashImageView.getVisibility());
        assertNotNull(activity.mGameWebView);
    }

    @Test
    public void pageLoadsOnceAfterPermissionAnswer() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // No prompt has been answered yet, so nothing is loaded.
        assertNull(web(activity).getLastLoadedUrl());
        // Even a denial loads the game URL and attaches both clients.
        answer(activity, -1);
        assertEquals(GameConfig.URL, web(activity).getLastLoadedUrl());
        assertNotNull(web(activity).getWebViewClient());
        assertNotNull(web(activity).getWebChromeClient());
        // Loading about:blank first lets the second answer show that it does not load the game URL
        // again.
        activity.mGameWebView.loadUrl("about:blank");
        answer(activity, 0);
        assertEquals("about:blank", web(activity).getLastLoadedUrl());
    }

    @Test
    public void pageLoadsInOnCreateWhenAllPermissionsGranted() {
        Application app = RuntimeEnvironment.getApplication();
        // A fresh, unattached GameActivity only supplies the permissions list, which is granted
        // before setup so that onCreate finds none missing.
        shadowOf(app).grantPermissions(new GameActivity().permissions);
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals(GameConfig.URL, web(activity).getLastLoadedUrl());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void splashStaysAtLeastTwoSeconds() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // The page callbacks fire first and mStartTime is then moved 500 ms back, so the splash
        // waits until 2000 ms after it: at 1500 ms it is still visible, and at 2500 ms it is gone.
        web(activity).performSuccessfulPageLoadClientCallbacks();
        activity.mStartTime = System.currentTimeMillis() - 500;
        answer(activity, 0);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.mSplashImageView.getVisibility());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, activity.mSplashImageView.getVisibility());

        GameActivity late = Robolectric.setupActivity(GameActivity.class);
        web(late).performSuccessfulPageLoadClientCallbacks();
        // Started 2500 ms back, which is past two seconds, so the splash hides as soon as the
        // queued tasks run.
        late.mStartTime = System.currentTimeMillis() - 2500;
        answer(late, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, late.mSplashImageView.getVisibility());
    }

    @Test
    public void backExitsOnlyOnSecondPressWithinOneSecond() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // Each press is a down and an up event; the second press follows at once, inside the
        // one-second window.
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertEquals("再按一次退出游戏", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(down);
        activity.dispatchKeyEvent(up);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesWebView() {
        // setup() runs create, start and resume, so onResume has already reached the web view.
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowWebView web = web(controller.get());
        assertTrue(web.wasOnResumeCalled());
        controller.pause();
        assertTrue(web.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }

    @Test
    public void debugBuildNamesWebCore() {
        // isInDebug is a static flag, and with it set, startup shows a toast naming the system web
        // core.
        GameApplication.isInDebug = true;
        Robolectric.setupActivity(GameActivity.class);
        assertEquals("使用系统内核", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hideNavKeyHidesNavigationSticky() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        // Comparing the whole value means the decor view carries exactly these two flags and no
        // others.
        GameActivity.hideNavKey(activity);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY,
                activity.getWindow().getDecorView().getSystemUiVisibility());
    }

    @Test
    public void oaidComesFromDeviceIdAndStaysWithoutOne() {
        Application app = RuntimeEnvironment.getApplication();
        // While ANDROID_ID is unset, the preset value must survive; once ANDROID_ID is set, a new
        // activity copies it into the static oaid.
        GameActivity.oaid = "before";
        Robolectric.setupActivity(GameActivity.class);
        assertEquals("before", GameActivity.oaid);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Robolectric.setupActivity(GameActivity.class);
        assertEquals("a1b2c3", GameActivity.oaid);
    }

    /**
     * 800/360 gives a height-to-width ratio of about 2.22, taller than 16:9, so the window lays
     * out into the short-edge cutout.
     */
    @Test
    @Config(qualifiers = "w360dp-h800dp")
    public void tallScreenLaysOutIntoCutout() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    /**
     * 640/360 is about 1.78, which is 16:9, so the cutout mode stays at its default.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void sixteenByNineScreenKeepsDefaultCutoutMode() {
        GameActivity activity = Robolectric.setupActivity(GameActivity.class);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }
}
