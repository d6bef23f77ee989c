package com.quavafen.base.channel;

import com.quavafen.base.utils.SharedPreferenceUtils;

/**
 * 激活渠道与审核状态
 * Kept through SharedPreferenceUtils, so the last known channel and review state apply from the
 * start of the next launch, before the server is asked again.
 */
public class ActivityChannelUtil {

    private static final String KEY_ACTIVITY_CHANNEL = "key_activity_channel";
    private static final String KEY_IS_NATURE_USER = "key_is_nature_user";
    private static final String KEY_IS_REVIEW = "key_is_review";

    /**
     * "" until a channel has been set; never null.
     */
    public static String getActivityChannel() {
        String channel = SharedPreferenceUtils.readString(KEY_ACTIVITY_CHANNEL, "");
        return channel == null ? "" : channel;
    }

    public static void setActivityChannel(String activityChannel) {
        SharedPreferenceUtils.writeString(KEY_ACTIVITY_CHANNEL, activityChannel == null ? "" : activityChannel);
    }

    /**
     * A user counts as natural (自然量) until attribution says otherwise.
     */
    public static boolean isNatureUser() {
        return SharedPreferenceUtils.readBoolean(KEY_IS_NATURE_USER, true);
    }

    public static void setIsNatureUser(boolean isNatureUser) {
        SharedPreferenceUtils.writeBoolean(KEY_IS_NATURE_USER, isNatureUser);
    }

    /**
     * false until the review status has been received.
     */
    public static boolean isReview() {
        return SharedPreferenceUtils.readBoolean(KEY_IS_REVIEW, false);
    }

    /**
     * A null status is stored as false.
     */
    public static void setIsReview(Boolean isReview) {
        SharedPreferenceUtils.writeBoolean(KEY_IS_REVIEW, Boolean.TRUE.equals(isReview));
    }
}
