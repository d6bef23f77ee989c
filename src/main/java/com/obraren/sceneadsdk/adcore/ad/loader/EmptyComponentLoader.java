package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 没有加载器支持的配置项：加载即失败，交给下一个广告源
 */
public class EmptyComponentLoader extends AdLoader {

    public EmptyComponentLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                                IAdListener listener, AdWorkerParams params, String sceneAdId) {
        super(context, adSource, positionConfigItem, listener, params, sceneAdId);
    }

    @Override
    public void loadAfterInit() {
        loadNext();
        loadFailStat("不支持的广告源[" + (getSource() != null ? getSource().getSourceType() : null) + "]类型[" + adType + "]");
    }
}
