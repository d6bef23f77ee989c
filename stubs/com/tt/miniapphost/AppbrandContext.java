/** Stand-in for the mini-game host SDK (not served): the host's hold on the app's context, set by EPManager.init. */
package com.tt.miniapphost;

import android.content.Context;

public class AppbrandContext {

    private static final AppbrandContext INSTANCE = new AppbrandContext();

    private Context applicationContext;

    public static AppbrandContext getInst() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        applicationContext = context;
    }
}
