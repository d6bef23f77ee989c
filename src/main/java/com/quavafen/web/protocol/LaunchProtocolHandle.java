package com.quavafen.web.protocol;

import android.app.Application;

/**
 * Holds the head of the module protocol chain. This app registers no module handle, so the chain
 * is empty and only the application is kept.
 */
public class LaunchProtocolHandle {

    private static Application sApplication;

    public static void initModuleHandle(Application application) {
        sApplication = application;
    }
}
