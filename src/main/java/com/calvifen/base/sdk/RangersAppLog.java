package com.calvifen.base.sdk;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.calvifen.base.GameConfig;

/**
 * Starts ByteDance AppLog with the app id and channel from funjob.json.
 */
public class RangersAppLog {

    public static void init(Context context) {
        // Reads GameConfig at call time, so GameConfig.Init must run before this.
        AppLog.init(context, new InitConfig(GameConfig.AppId, GameConfig.Channel));
    }
}
