// Stand-in for the GDT conversion SDK (an ad service): each call writes to Log what it would report.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {
    private static final String TAG = "GDTAction";

    public static void init(Context context, String userActionSetId, String secretKey) {
        Log.i(TAG, "init userActionSetId=" + userActionSetId + " secretKey=" + secretKey);
    }

    public static void logAction(String actionType) {
        Log.i(TAG, "logAction " + actionType);
    }
}
