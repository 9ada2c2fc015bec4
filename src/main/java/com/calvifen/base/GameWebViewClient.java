package com.calvifen.base;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Hides the splash once the game page has finished loading.
 */
public class GameWebViewClient extends WebViewClient {
    private final GameActivity activity;

    public GameWebViewClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GameWebChromeClient also calls removeSplash at progress 100. The tests show the splash
        // still stays at least two seconds.
        activity.removeSplash();
    }
}
