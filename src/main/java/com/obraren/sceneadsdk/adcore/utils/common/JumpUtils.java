package com.obraren.sceneadsdk.adcore.utils.common;

import android.app.Activity;
import android.content.Intent;

import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.tuia2core.core.TuiaActivity;

/**
 * SDK 内页面跳转
 */
public class JumpUtils {

    /**
     * 打开推啊广告页
     *
     * @param slotId     推啊广告位
     * @param positionId SDK 广告位
     * @param request    广告请求，带来源路径
     */
    public static void launchTuia(Activity activity, String slotId, int positionId, SceneAdRequest request) {
        if (activity == null) {
            LogUtils.loge(null, "打开推啊广告页需要 Activity");
            return;
        }
        Intent intent = new Intent(activity, TuiaActivity.class);
        intent.putExtra(TuiaActivity.KEY_SLOT_ID, slotId);
        intent.putExtra(TuiaActivity.KEY_POSITION_ID, positionId);
        if (request != null && request.getAdPath() != null) {
            intent.putExtra("start_from", request.getAdPath());
        }
        activity.startActivity(intent);
    }
}
