/*
 * Forwards X5 page progress to its base class and asks the owning GameActivity to remove its
 * splash once progress is full.
 */
package com.calvifen.base;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Hides the splash when the page's progress reaches 100.
 */
public class GameWebChromeClient extends WebChromeClient {
    private final GameActivity activity;

    public GameWebChromeClient(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // GameWebViewClient also calls removeSplash when the page finishes, so removeSplash can
        // run twice for one load.
        if (newProgress >= 100) {
            activity.removeSplash();
        }
    }
}
