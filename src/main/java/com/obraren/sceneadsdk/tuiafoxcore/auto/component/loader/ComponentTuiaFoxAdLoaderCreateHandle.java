/*
 * Maps a source type and an ad type to a concrete loader. For the exact source type "TuiaFox", ad
 * type 1 gives the streamer-view TuiaFoxLoader1 and ad type 2 gives the custom-render
 * TuiaFoxLoader2; every other combination returns null.
 */
package com.obraren.sceneadsdk.tuiafoxcore.auto.component.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.tuiafoxcore.adloaders.TuiaFoxLoader1;
import com.obraren.sceneadsdk.tuiafoxcore.adloaders.TuiaFoxLoader2;

/**
 * 根据配置创建对应的广告加载器入口
 */
public class ComponentTuiaFoxAdLoaderCreateHandle {


    public static AdLoader createLoader(Activity activity, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams params, String logTag) {
        // A switch on a null String throws NullPointerException, so a null source becomes "" and
        // falls to default.
        String sourceType = source != null ? source.getSourceType() : "";
        int adType = positionConfigItem == null ? -1 : positionConfigItem.getAdType();

        switch (sourceType) {

            case "TuiaFox":
                if (adType == 1) {
                    return new TuiaFoxLoader1(activity, source, positionConfigItem, adListener, params, logTag);
                } else if (adType == 2) {
                    return new TuiaFoxLoader2(activity, source, positionConfigItem, adListener, params, logTag);
                }
                // TuiaFox with any other adType, including -1 from a null config, reaches the
                // final return null.
                break;

            default:
                return null;

        }
        return null;
    }
}
