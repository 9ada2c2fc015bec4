/*
 * Runs once per process before any activity starts. It detects a debuggable build and reads
 * funjob.json from assets into GameConfig. It then resolves the app label, starts the GDT action
 * SDK for the gdt channel, prepares the X5 web engine and registers a receiver for connectivity
 * changes. Config loading comes first because the channel checks here, and GameActivity later,
 * read the GameConfig fields it fills. X5 setup forces the system web view on emulators and then
 * sets a hidden ActivityThread flag through reflection.
 */
package com.calvifen.base;

import android.app.Application;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.calvifen.tools.Logger;
import com.qq.gdt.action.GDTAction;
import com.snail.antifake.jni.EmulatorDetectUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class GameApplication extends Application {


    private static final String TAG = "GameApplication";
    public static boolean isInDebug;
    public static String appName;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onCreate() {
        super.onCreate();
        // FLAG_DEBUGGABLE is set in debug builds; isInDebug turns on Logger output and the engine
        // toast in GameActivity.
        isInDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        Logger.IsDebug = isInDebug;
        Logger.e(TAG, "onCreate(), isInDebug = " + isInDebug);
        loadUrlFromAssets();

        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            // appName stays null if the package lookup fails.
            int labelRid = packageInfo.applicationInfo.labelRes;
            appName =  getResources().getString( labelRid ) ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        Logger.e(TAG, "Channel = " + GameConfig.Channel);
        // The toutiao branch does nothing here; that channel's analytics are started by
        // GameActivity through RangersAppLog.
        if (GameConfig.Channel.equals("toutiao")) {

        } else if (GameConfig.Channel.equals("gdt")) {

            GDTAction.init(this, GameConfig.GdtSetId, GameConfig.GdtSecret);
        }

        initX5WebViewCore();

        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on the application context, so the receiver is tied to the process rather
        // than to any activity.
        registerReceiver(NetworkStatusReceiver.getInstance(), mIntentFilter);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void loadUrlFromAssets() {
        try {
            InputStream is = getAssets().open("funjob.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONObject mJSONObject = new JSONObject(json);
            GameConfig.Init(mJSONObject);
            Logger.d(TAG, "游戏地址：" + GameConfig.URL);

        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts X5 environment setup with a callback that only logs, and installs a listener that
     * logs download and install completion.
     */
    private void initX5WebViewCore() {
        Logger.d(TAG, "初始化腾讯TBS");
        QbSdk.PreInitCallback preInitCallback = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean b) {
                Logger.d(TAG, " onViewInitFinished is " + b);
            }

            @Override
            public void onCoreInitFinished() {
                Logger.d(TAG, " onCoreInitFinished");
            }
        };

        QbSdk.initX5Environment(getApplicationContext(), preInitCallback);
        // preInit runs only when the TBS core reports itself not yet initialised.
        if (!QbSdk.isTbsCoreInited()) {// preinit只需要调用一次
            QbSdk.preInit(getApplicationContext(), null);
        }

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //下载完成监听
                Logger.e("TAG", "X5 onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                //安装完成监听
                Logger.e("TAG", "X5 onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
            }
        });

        // On an emulator, the system web view is forced instead of X5; on a device, the engine is
        // chosen automatically.
        if (EmulatorDetectUtil.isEmulator(this)) {
            Logger.e(TAG, "当前使用的是模拟器强制使用系统内核");
            QbSdk.forceSysWebView();
        } else {
            Logger.e(TAG, "当前使用的是安卓手机,自动识别内核");
        }
        closeAndroidPDialog();

    }

    /**
     * 关闭 Android 9.0 上的
     * Detected problems with API compatibility
     * 弹窗提示。
     */
    private static void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
        // Each reflective step has its own catch, so a failure in the first does not stop the
        // second.
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            // Setting this ActivityThread field to true on the current instance marks the warning
            // as already shown.
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Logger.e(e.getMessage());
            e.printStackTrace();
        }
    }
}
