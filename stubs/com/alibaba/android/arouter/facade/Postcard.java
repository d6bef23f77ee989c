/** Stand-in for ARouter's Postcard (not usable here): a path plus the extras to start its activity with. */
package com.alibaba.android.arouter.facade;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

public final class Postcard {

    private final String path;
    private final Bundle extras = new Bundle();

    public Postcard(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Bundle getExtras() {
        return extras;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    /** Starts the activity whose @Route carries the path; returns null, as for any activity. */
    public Object navigation() {
        return ARouter.getInstance().navigation(this);
    }
}
