package com.huawei.hms.maps;

import android.content.Context;

/**
 * The host app's context, set once by the host before it uses the map library.
 */
public final class MapClientIdentify {
    private static volatile Context appContext;

    private MapClientIdentify() {
    }

    public static void setAppContext(Context context) {
        // Keeps the application context even when given an activity, so no activity is held here.
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
