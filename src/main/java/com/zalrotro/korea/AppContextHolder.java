package com.zalrotro.korea;

import android.content.Context;

/**
 * Holds the application context for classes that have no context of their own. ZalrotroApplication
 * sets it in onCreate, before any prefs class loads.
 */
public class AppContextHolder {

    /**
     * Null until ZalrotroApplication calls setContext, so reading it earlier gets null. Pass the
     * application context: an activity stored here would stay reachable after it is destroyed.
     */
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
