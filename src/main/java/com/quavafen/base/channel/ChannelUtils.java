package com.quavafen.base.channel;

import android.content.Context;
import android.text.TextUtils;

import com.quavafen.base.Quavafen;
import com.quavafen.wallpaper.utils.TestInfoHelper;

/**
 * 安装包渠道号
 */
public class ChannelUtils {

    /**
     * The test channel set on the debug screens (TestInfoHelper), else, as this build packs no
     * channel file into the apk, the default channel of the app's QuavafenParams, as text.
     */
    public static String getChannelFromApk(Context context) {
        String testChannel = TestInfoHelper.getTestChannel();
        if (!TextUtils.isEmpty(testChannel)) {
            return testChannel;
        }
        return String.valueOf(Quavafen.getQuavafenParams().getDefaultChannel());
    }

    /**
     * The channel's name is its number here.
     */
    public static String getChannelNameFromApk(Context context) {
        return getChannelFromApk(context);
    }
}
