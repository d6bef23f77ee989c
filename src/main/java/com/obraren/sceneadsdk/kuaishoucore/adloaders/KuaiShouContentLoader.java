package com.obraren.sceneadsdk.kuaishoucore.adloaders;

import android.app.Activity;
import android.text.TextUtils;

import com.obraren.sceneadsdk.ad.data.result.KsContentPageProxy;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 快手短视频内容页：the content page of the configured id goes to the worker's listener
 * (onContentLoaded), then the load counts as a success. An empty id fails to the next source.
 */
public class KuaiShouContentLoader extends AdLoader {

    public KuaiShouContentLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem itemConfig,
                                 IAdListener adListener, AdWorkerParams params, String sceneAdId) {
        super(activity, adSource, itemConfig, adListener, params, sceneAdId);
    }

    @Override
    public void loadAfterInit() {
        if (TextUtils.isEmpty(positionId)) {
            loadNext();
            loadFailStat("快手内容页 id 为空");
            return;
        }
        if (getTargetWorker() != null) {
            getTargetWorker().onContentLoaded(new KsContentPageProxy(positionId));
        }
        loadSucceed = true;
        adListener.onAdLoaded();
    }
}
