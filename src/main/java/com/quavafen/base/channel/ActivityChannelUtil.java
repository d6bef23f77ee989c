package com.quavafen.base.channel;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateManagement;
import com.quavafen.base.utils.SharedPreferenceUtils;

/**
 * 激活渠道与审核状态
 * The activity channel and the nature-user flag are the ad SDK's attribution result, which the SDK
 * keeps across launches. The review state is kept through SharedPreferenceUtils, so the last known
 * one applies from the start of the next launch, before the server is asked again.
 */
public class ActivityChannelUtil {

    private static final String KEY_IS_REVIEW = "key_is_review";

    /**
     * "" until the SDK has attributed the install (and before the SDK has started); never null.
     */
    public static String getActivityChannel() {
        if (SceneAdSdk.getApplication() == null) {
            return "";
        }
        String channel = SceneAdSdk.getActivityChannel();
        return channel == null ? "" : channel;
    }

    /**
     * A user counts as natural (自然量) until attribution says otherwise.
     */
    public static boolean isNatureUser() {
        return getActivityChannel().isEmpty() || DeviceActivateManagement.getInstance().isNatureChannel();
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
