/*
 * Hosts the game in a full-screen web view with a splash image over it, and collects runtime
 * permissions before loading the game address from GameConfig. onCreate checks each listed
 * permission. If all are granted, it starts RangersAppLog and calls loadUrl at once. Otherwise
 * onRequestPermissionsResult does both after the dialog. The flags loadUrlFlag and toutiaoInit
 * keep each of those steps to a single run, whichever path reaches it first. Lifecycle callbacks
 * forward pause and resume to the web view and to the channel's analytics, and the identifier SDK
 * reports the OAID back through OnSupport into a static field.
 */
package com.calvifen.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.applog.AppLog;
import com.calvifen.base.sdk.RangersAppLog;
import com.calvifen.tools.NotchUtil;
import com.calvifen.tools.PlatformUtil;
import com.calvifen.tools.WebUtil;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class GameActivity extends AppCompatActivity implements IIdentifierListener {

    private static final String TAG = "GameActivity";
    /**
     * Static, so it spans activity instances. A timer clears it one second after the first back
     * press.
     */
    private static boolean mBackKeyPressed = false;
    private final int permissionRequestCode;
    public GameWebView mGameWebView;
    public ImageView mSplashImageView;
    public long mStartTime = 0;
    /**
     * Set in onCreate to the most recently created instance so other code can reach the activity
     * statically; nothing here clears it.
     */
    public static GameActivity main;
    /**
     * Minimum time in milliseconds that removeSplash keeps the splash visible, counted from
     * mStartTime.
     */
    public int mMinSplashMillis = 2000;
    /**
     * Becomes true once removeSplash has hidden the splash or scheduled the hide, so later calls
     * return at once.
     */
    public boolean splashPrepareRemove = false;
    /**
     * Lets loadUrl run once, even when both onCreate and the permission callback reach it.
     */
    public boolean loadUrlFlag = false;
    /**
     * Keeps RangersAppLog.init to one call across the two paths that can trigger it.
     */
    public boolean toutiaoInit = false;
    /**
     * Both clients are built with this activity but are attached to the web view only inside
     * loadUrl.
     */
    private WebViewClient webViewClient = new GameWebViewClient(GameActivity.this);
    private WebChromeClient webChromeClient = new GameWebChromeClient(GameActivity.this);
    //定义需要申请的权限，可根据自己的需要增删
    String[] permissions = new String[] {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    //存放需要申请的权限
    List<String> unauthorizedPermissions = new ArrayList<>();

    /**
     * Holds an empty string until the identifier SDK calls OnSupport with a supplier, so any
     * reader before then sees it empty.
     */
    public static String oaid = "";

    public GameActivity() {
        // onRequestPermissionsResult compares against this code to decide whether to load the
        // page.
        permissionRequestCode = 100;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Taken before anything else, so the splash minimum counts from the very start of
        // creation.
        mStartTime = System.currentTimeMillis();

        super.onCreate(savedInstanceState);
        main = this;
        WebUtil.Init(this);
        PlatformUtil.Init(this);

        Log.d(TAG, "this.fullScreen");
        fullScreen();

        Window window = getWindow();
        // requestWindowFeature has to run before setContentView below, so this order must be kept.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Asks for an immersive layout with the navigation bar hidden, set through the window's
        // layout attributes.
        lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        window.setAttributes(lp);
        setContentView(R.layout.funjob_activity_main);
        mSplashImageView = findViewById(R.id.imageView);
        mGameWebView = findViewById(R.id.mainX5WebView);
        try {
            // Only permissions not yet granted go into the request. For example, if both storage
            // permissions are already granted, only phone state and the two location permissions
            // are asked for.
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    unauthorizedPermissions.add(permissions[i]);
                }
            }
            // With nothing left to ask, analytics setup and page load happen here, and no
            // permission callback follows.
            if (unauthorizedPermissions.size() < 1) {
                Log.d(TAG, "!!!!!!!!!!!!!!------------------------ 授权回调成功1！");

                if (!toutiaoInit) {
                    RangersAppLog.init(getApplicationContext());
                    toutiaoInit = true;
                }
                loadUrl();
            } else {
                ActivityCompat.requestPermissions(this,unauthorizedPermissions.toArray(new String[0]), permissionRequestCode);
            }
        } catch (Exception e) {
            // If the check throws, the whole list is requested so the callback still gets a chance
            // to load the page.
            ActivityCompat.requestPermissions(this,permissions, permissionRequestCode);
        }

        // Starts the identifier SDK with this activity as listener. Its answer arrives later in
        // OnSupport and does not hold up page loading.
        MdidSdkHelper.InitSdk(this.getApplicationContext(), true, this);


        // In debuggable builds, a toast shows whether the X5 engine or the system web view ended
        // up in use.
        if (GameApplication.isInDebug) {
            if (mGameWebView.getX5WebViewExtension() != null) {
                Toast.makeText(GameActivity.this, "使用X5内核", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(GameActivity.this, "使用系统内核", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        Log.d(TAG, "------------------------授权回调成功2！");
        if (!toutiaoInit) {
            RangersAppLog.init(getApplicationContext());
            toutiaoInit = true;
        }
        if (requestCode == permissionRequestCode) {
            loadUrl();
        }
    }

    /**
     * Starts loading GameConfig.URL, then attaches the game's view and chrome clients. The flag
     * makes every call after the first return immediately.
     */
    public void loadUrl() {
        if (this.loadUrlFlag) {
            return;
        }
        this.loadUrlFlag = true;
        mGameWebView.loadUrl(GameConfig.URL);
        mGameWebView.setWebViewClient(webViewClient);
        mGameWebView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGameWebView != null) {
            mGameWebView.onResume();
        }
        // Reads GameConfig.Channel, so the assets config must define Channel before any activity
        // resumes.
        if (GameConfig.Channel.equals("gdt"))
        {
            GDTAction.logAction(ActionType.START_APP);
        }
        else if (GameConfig.Channel.equals("toutiao"))
        {
            AppLog.onResume(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy()。");
        // Cookies are flushed to storage before the web view is destroyed so the game's cookies
        // persist.
        CookieManager.getInstance().flush();
        if (mGameWebView != null) {
            mGameWebView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause()。");
        // Flushing on every pause keeps cookies saved even if the process is killed while in the
        // background.
        CookieManager.getInstance().flush();
        if (mGameWebView != null) {
            mGameWebView.onPause();
        }
        if (GameConfig.Channel.equals("toutiao"))
        {
            AppLog.onPause(this);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!mBackKeyPressed && keyCode == KeyEvent.KEYCODE_BACK) {
            Toast.makeText(getApplicationContext(), "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            mBackKeyPressed = true;
            // Each first press creates its own Timer, which cancels itself after clearing the
            // flag.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mBackKeyPressed = false;
                    timer.cancel();
                }
            }, 1000);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * API 12 to 18 get a plain hidden navigation bar. API 19 and later add sticky immersive mode.
     * API 11 and lower are left unchanged. The context must be an Activity for the cast to work.
     */
    public static void hideNavKey(Context mContext) {
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = ((Activity) mContext).getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Hides the splash no earlier than mMinSplashMillis after start. For example, called 500 ms
     * after start, it posts the hide with a 1500 ms delay. Called at 2500 ms, it hides
     * immediately.
     */
    void removeSplash() {
        // Returns if the splash is already gone or a hide is pending, so repeated calls schedule
        // at most one hide.
        if (splashPrepareRemove || mSplashImageView.getVisibility() == View.GONE) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mStartTime;
        if ((elapsedTime) < mMinSplashMillis) {
            splashPrepareRemove = true;
            Log.d(TAG, "SplashImage延迟关闭");
            // Handler binds to the calling thread's looper, so removeSplash must be called on a
            // thread that has one, normally the main thread, for the delayed hide to reach the
            // view.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSplashImageView.setVisibility(View.GONE);
                }
            }, mMinSplashMillis - elapsedTime);
        } else {
            splashPrepareRemove = true;
            mSplashImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only on Android 9 and later, and only when the height-to-width ratio is at least 1.9;
     * then it extends content into the display cutout. For example, 2340x1080 gives about 2.17 and
     * continues, while 1920x1080 gives about 1.78 and returns. The notch check only logs; the
     * cutout mode is set either way.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float aspectRatio = Float.valueOf(screenHeight) / Float.valueOf(screenWidth);
        Log.e("=====================", "手机分辨率比例:" + aspectRatio);
        if (aspectRatio < 1.9) {
            return;
        }
        if (NotchUtil.hasNotchScreen(this)) {
            Log.e("=====================", "是刘海屏");
        } else {
            Log.e("=====================", "不是刘海屏");
        }
        Window window = getWindow();
        final View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        //隐藏顶部电池信号条(状态栏默认显示，如果想要不显示状态栏，设置全屏就可以。)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //适配刘海
        final WindowManager.LayoutParams lp = window.getAttributes();
        // SHORT_EDGES lets the window draw into the cutout area on the short screen edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        window.setAttributes(lp);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        if (idSupplier == null) {
            return;
        }
        oaid = idSupplier.getOAID();
        Log.d("idSupplier.getOAID()", oaid);
    }
}
