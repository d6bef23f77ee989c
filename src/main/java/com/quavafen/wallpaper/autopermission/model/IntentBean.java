package com.quavafen.wallpaper.autopermission.model;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * How to open one system settings screen: an action, or a package and class, with optional data
 * and string extras.
 */
public class IntentBean {

    private final String mAction;
    private final String mPackage;
    private final String mClassName;
    private final String mDataUri;
    private final Map<String, String> mExtras = new LinkedHashMap<>();

    public IntentBean(String action, String packageName, String className, String dataUri) {
        mAction = action;
        mPackage = packageName;
        mClassName = className;
        mDataUri = dataUri;
    }

    public IntentBean putExtra(String key, String value) {
        mExtras.put(key, value);
        return this;
    }

    public String getPackage() {
        return mPackage;
    }

    public String getIntentDataUri() {
        return mDataUri;
    }

    public void configIntentExtra(Intent intent) {
        for (Map.Entry<String, String> extra : mExtras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
    }

    /**
     * A new task each time, since the settings screens are started from any context.
     */
    public Intent createIntent() {
        Intent intent = TextUtils.isEmpty(mAction) ? new Intent() : new Intent(mAction);
        if (!TextUtils.isEmpty(mClassName)) {
            intent.setComponent(new ComponentName(mPackage, mClassName));
        } else if (!TextUtils.isEmpty(mPackage)) {
            intent.setPackage(mPackage);
        }
        if (mDataUri != null) {
            intent.setData(Uri.parse(mDataUri));
        }
        configIntentExtra(intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
