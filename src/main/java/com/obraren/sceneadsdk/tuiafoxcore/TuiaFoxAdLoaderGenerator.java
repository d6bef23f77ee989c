/*
 * Turns an ad source and its position config into a TuiaFox ad loader. Any source whose type is
 * not TuiaFox, ignoring case, is rejected. Building the loader is left to
 * ComponentTuiaFoxAdLoaderCreateHandle, and the outcome is logged under the log tag with
 * xmscenesdk_ in front. A null return means either the source did not match or its ad type has no
 * loader.
 */
package com.obraren.sceneadsdk.tuiafoxcore;

import android.app.Activity;

import androidx.annotation.Keep;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.IAdComponentLoaderGenerator;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.tuiafoxcore.auto.component.loader.ComponentTuiaFoxAdLoaderCreateHandle;

@Keep
public class TuiaFoxAdLoaderGenerator implements IAdComponentLoaderGenerator {

    @Override
    public AdLoader createLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem itemConfig, IAdListener adListener, AdWorkerParams params, String logTag) {
        // A null adSource becomes an empty string, so the check below rejects it and null is
        // returned instead of throwing.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // -1 stands for a missing item config; it is used only in log text here.
        int adType = itemConfig == null ? -1 : itemConfig.getAdType();
        String adLogTag = "xmscenesdk_" + logTag;
        LogUtils.logi(adLogTag, "start create TuiaFox Loader source :" + sourceType + ", adType : " + adType);
        // This check ignores case, while the handle matches only the exact string "TuiaFox". A
        // source typed "tuiafox" passes here, then gets null from the handle.
        if (!sourceType.equalsIgnoreCase("TuiaFox")) {
            LogUtils.loge(adLogTag, "sourceType : " + sourceType + " is not TuiaFox, return");
            return null;
        }

        // The raw logTag is passed on, not adLogTag.
        AdLoader loader = ComponentTuiaFoxAdLoaderCreateHandle.createLoader(activity, adSource, itemConfig, adListener, params, logTag);

        if (loader != null) {
            LogUtils.logi(adLogTag, "TuiaFox loader create success :" + loader.getClass().getSimpleName());
        } else {
            // The source matched but the handle had no loader for this adType; only 1 and 2 map to
            // one.
            LogUtils.logw(adLogTag, "TuiaFox loader create failed, adType :" + adType + " is not support in this version");
        }
        return loader;
    }
}
