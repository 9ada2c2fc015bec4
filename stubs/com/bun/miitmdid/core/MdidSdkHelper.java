// Stand-in for the MSA identifier SDK's entry point (a device service, native code on a real phone).
// It answers from the device it runs on: Settings.Secure.ANDROID_ID serves as the OAID.
package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static void InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            listener.OnSupport(false, null);
        } else {
            listener.OnSupport(true, () -> id);
        }
    }
}
