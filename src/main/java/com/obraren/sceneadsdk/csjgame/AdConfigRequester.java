/*
 * Fetches the position configuration for one position id and reduces it to a single ad id for a
 * caller. fetchConfig stores the caller's listener, then asks PositionConfigController for the
 * config and passes it the inner mConfigListener. Its success and failure callbacks log and then
 * post the result to the UI thread. There the stored listener, if non-null, gets onGetConfigDone
 * with the first configured ad id or onGdtConfigFail with a message. The listener field is read
 * when the posted task runs, so a second fetchConfig before earlier results arrive sends those
 * results to the newer listener.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.controller.PositionConfigController;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.listener.IPositionConfigListener;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.Locale;

/**
 * describe: 广告配置请求
 */
public class AdConfigRequester
{
    private static final String TAG = "xmscenesdkCSJ_Game";

    public interface IAdConfigListener
    {
        void onGetConfigDone(String realAdId);
        void onGdtConfigFail(String message);

    }

    private final String positionId;
    private final Context context;

    private IAdConfigListener listener;
    /**
     * Adapter from the controller's callbacks to IAdConfigListener. Its report helpers are called
     * only from tasks posted with ThreadUtils.runInUIThread.
     */
    private final IPositionConfigListener mConfigListener = new IPositionConfigListener()
    {
        @Override
        public void onGetConfigSuccess(PositionConfigBean positionConfig)
        {
            LogUtils.logd(TAG, positionId + "广告配置请求成功");
            // 此处拿到广告/场景配置后就能进行业务操作了
            if (positionConfig == null || positionConfig.getAdConfig() == null || positionConfig.getAdConfig().isEmpty())
            {
                LogUtils.loge(TAG, positionId + "广告配置下发数据为空");
                ThreadUtils.runInUIThread(() -> reportEmptyConfig());
                return;
            }

            if (positionConfig.getAdConfig() != null)
            {
                LogUtils.logd(TAG, positionId + "广告配置数组:" + positionConfig.getAdConfig().toString());
            }

            // Only the first entry's ad id is used; later entries are logged above but otherwise
            // ignored. For example, a list [adA, adB] yields adA.
            String adId = positionConfig.getAdConfig().get(0).getAdId();

            ThreadUtils.runInUIThread(() -> reportConfigDone(adId));
        }

        private void reportEmptyConfig()
        {
            if (listener != null)
            {
                listener.onGdtConfigFail("广告配置下发数据为空");
            }
        }

        private void reportConfigDone(String adId)
        {
            if (listener != null)
            {
                listener.onGetConfigDone(adId);
            }
        }

        @Override
        public void onGetConfigFail(int errCode, String errMsg)
        {
            LogUtils.loge(null, String.format(Locale.CHINA, "onGetConfigFail positionId %s code %d, errMsg : %s", positionId, errCode, errMsg));

            // Before the listener is told, the failure is also recorded as an ad error statistic
            // with code 3 and empty middle fields.
            StatisticsManager.getIns(context).doAdErrorStat(3, positionId, "", "", errMsg);
            ThreadUtils.runInUIThread(() -> reportConfigFail(errMsg));
        }

        private void reportConfigFail(String errMsg)
        {
            if (listener != null)
            {
                listener.onGdtConfigFail(errMsg);
            }
        }
    };

    public AdConfigRequester(String positionId)
    {
        this.context = SceneAdSdk.getApplication();
        this.positionId = positionId;
    }

    public void fetchConfig(IAdConfigListener configListener)
    {
        // The listener is assigned before the fetch starts because the callbacks read this field
        // when their posted tasks run.
        this.listener = configListener;
        PositionConfigController controller = PositionConfigController.getInstance(SceneAdSdk.getApplication());
        controller.fetchPositionConfig(null, positionId, mConfigListener);
    }
}
