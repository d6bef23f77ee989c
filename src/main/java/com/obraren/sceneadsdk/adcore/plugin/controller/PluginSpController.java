/*
 * Stores one integer plugin id per plugin name in the shared preferences file scenesdk_plugin,
 * reached through a lazily created process-wide instance.
 */
package com.obraren.sceneadsdk.adcore.plugin.controller;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class PluginSpController {
    private String SP_NAME = "scenesdk_plugin";
    private static PluginSpController sInstance = null;

    private String KEY_PLUGIN_INFO = "key_plugin_info_";

    private SharePrefenceUtils mSpUtil;


    private PluginSpController(Context context) {
        mSpUtil = new SharePrefenceUtils(context, SP_NAME);
    }

    /**
     * Double-checked creation: only the context from the first call is used, and contexts passed
     * later are ignored.
     */
    public static PluginSpController getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PluginSpController.class) {
                if(sInstance == null) {
                    sInstance = new PluginSpController(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Keys are the fixed prefix plus the name, so a plugin named ad maps to key_plugin_info_ad; a
     * null name becomes key_plugin_info_null through string concatenation.
     */
    private String getKeyByName(String name) {
        return KEY_PLUGIN_INFO + name;
    }

    public int getPluginId(String name) {
        return mSpUtil.getInt(getKeyByName(name));
    }

    public void setPluginId(String name, int id) {
        mSpUtil.putInt(getKeyByName(name), id);
    }
}
