package com.quavafen.base.channel;

import android.content.Context;

import com.quavafen.base.Quavafen;

/**
 * 安装包渠道号
 */
public class ChannelUtils {

    /**
     * This build packs no channel file into the apk, so the channel is the default channel of the
     * app's QuavafenParams, as text.
     */
    public static String getChannelFromApk(Context context) {
        return String.valueOf(Quavafen.getQuavafenParams().getDefaultChannel());
    }

    /**
     * The channel's name is its number here.
     */
    public static String getChannelNameFromApk(Context context) {
        return getChannelFromApk(context);
    }
}
