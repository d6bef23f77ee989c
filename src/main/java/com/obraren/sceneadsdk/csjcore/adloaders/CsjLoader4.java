package com.obraren.sceneadsdk.csjcore.adloaders;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.EmptyComponentLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;

/**
 * 穿山甲广告类型 4。The loader for this ad type is not part of this build, so loading fails at once
 * and the next source is tried.
 */
public class CsjLoader4 extends EmptyComponentLoader {

    public CsjLoader4(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem,
                      IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);
    }
}
