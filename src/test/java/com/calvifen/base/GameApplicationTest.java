/*
 * Checks app-wide startup through Robolectric. It covers the ad SDK calls made for the configured
 * channel, read back from the Log entries those SDK classes write, along with the forced system
 * web view on an emulator and the toast shown when connectivity is lost.
 */
package com.calvifen.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.tencent.smtt.sdk.QbSdk;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameApplicationTest {

    /**
     * Returns the messages logged under one tag, in the order they were written.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void gdtChannelInitsAndLogsStartOnEachResume() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        // setup() has already resumed once, so pausing and then resuming gives two START_APP
        // entries after a single init.
        controller.pause().resume();
        assertEquals(List.of("init userActionSetId=1110000001 secretKey=gdt-secret",
                "logAction START_APP", "logAction START_APP"), logs("GDTAction"));
    }

    @Test
    public void toutiaoChannelStartsAppLogOnceAndFollowsResumeAndPause() throws Exception {
        // Init rebuilds the config from this JSON alone, so URL, which is absent here, ends up
        // null.
        GameConfig.Init(new JSONObject("{\"AppId\":\"42\",\"Channel\":\"toutiao\"}"));
        assertNull(GameConfig.URL);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        GameActivity activity = controller.get();
        // Two granted answers (all results zero) start AppLog only once, and its init entry comes
        // after the onResume that setup() already logged.
        activity.onRequestPermissionsResult(100, activity.permissions, new int[5]);
        activity.onRequestPermissionsResult(100, activity.permissions, new int[5]);
        controller.pause();
        String name = GameActivity.class.getName();
        assertEquals(List.of("onResume " + name, "init appId=42 channel=toutiao", "onPause " + name),
                logs("AppLog"));
    }

    @Test
    public void emulatorForcesSystemWebView() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(QbSdk.getIsSysWebViewForcedByOuter());
        // A fingerprint starting with generic makes the emulator check true, so running onCreate
        // again forces the system web view.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15/AE3A.240806.005/1:user/release-keys");
        app.onCreate();
        assertTrue(QbSdk.getIsSysWebViewForcedByOuter());
        // The QbSdk flag outlives this test, so it is cleared here for the other tests.
        QbSdk.unForceSysWebView();
    }

    @Test
    public void lostNetworkShowsToast() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // The broadcast is delivered only when the main looper idles; with the default connected
        // network it shows no toast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        // A null active network counts as disconnected and must produce the toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络连接已断开，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
