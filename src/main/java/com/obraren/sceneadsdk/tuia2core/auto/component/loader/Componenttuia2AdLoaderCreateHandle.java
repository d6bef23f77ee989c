/*
 * Picks the concrete loader for a tuia2 ad position in two steps. The source type must be exactly
 * "tuia2", and the position's ad type must then be 1 to yield a TuiaLoader. Any other combination
 * returns null, so the caller can treat the position as unsupported.
 */
package com.obraren.sceneadsdk.tuia2core.auto.component.loader;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.tuia2core.adloaders.TuiaLoader;

/**
 * 根据广告源类型和广告类型创建推啊的AdLoader
 */
public class Componenttuia2AdLoaderCreateHandle {

    public static AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener callback, AdWorkerParams adWorkerParams, String arg) {
        // A null source maps to the empty string, which falls to the default branch and returns
        // null.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        AdLoader adLoader = null;
        switch (sourceType) {
            case "tuia2":
                adLoader = createtuia2Loader(activity, adSource, positionConfigItem, callback, adWorkerParams, arg);
                break;
            default:
                break;
        }

        return adLoader;
    }


    private static AdLoader createtuia2Loader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener callback, AdWorkerParams adWorkerParams, String tag) {
        // A null config becomes -1, which matches no case and returns null.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        switch (adType) {
            case 1:
                return new TuiaLoader(activity, adSource, positionConfigItem, callback, adWorkerParams, tag);

            default:
                break;
        }
        return null;
    }
}
