package com.quavafen.wallpaper.utils;

import android.content.Context;

import com.quavafen.wallpaper.net.bean.MyObjectBox;

import io.objectbox.BoxStore;

/**
 * Holds the app's one BoxStore: the Application builds it once with init, which also hands the
 * data utils their boxes; other code takes the store from get.
 */
public class ObjectBox {
    private static BoxStore sBoxStore;

    public static void init(Context context) {
        sBoxStore = MyObjectBox.builder().androidContext(context.getApplicationContext()).build();
        ThemeDataUtil.init();
        SettingDataUtil.init();
    }

    public static BoxStore get() {
        return sBoxStore;
    }
}
