/*
 * Entry point the ad core uses to obtain loaders from this module. It filters by source type,
 * delegates to Componenttuia2AdLoaderCreateHandle, and logs the outcome under a tag built from the
 * position name. @Keep stops code-shrinking tools from removing or renaming the class.
 */
package com.obraren.sceneadsdk.tuia2core;

import android.app.Activity;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.tuia2core.auto.component.loader.Componenttuia2AdLoaderCreateHandle;

@Keep
public class tuia2AdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener callback, AdWorkerParams adWorkerParams, String positionName) {
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        // For a position named "home" the log tag is "xmscenesdk_home".
        String tag = "xmscenesdk_" + positionName;
        LogUtils.logi(tag, "start create tuia Loader source :" + sourceType + ", adType : " + adType);
        // This check ignores case but the handle's switch does not. A source type such as "TUIA2"
        // passes here, yet yields null and the unsupported warning.
        if (!sourceType.equalsIgnoreCase("tuia2")) {
            LogUtils.loge(tag, "sourceType : " + sourceType + " is not tuia, return");
            return null;
        }

        AdLoader adLoader = Componenttuia2AdLoaderCreateHandle.createLoader(activity, adSource, positionConfigItem, callback, adWorkerParams, positionName);
        if (adLoader != null) {
            LogUtils.logi(tag, "tuia loader create success :" + adLoader.getClass().getSimpleName());
        } else {
            LogUtils.logw(tag, "tuia loader create failed, adType :" + adType + " is not support in this version");
        }
        return adLoader;
    }
}
