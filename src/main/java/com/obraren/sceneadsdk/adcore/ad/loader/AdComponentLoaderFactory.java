package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Locale;

/**
 * 由广告源组件创建加载器
 * <p>
 * A component of source type X ships the generator com.obraren.sceneadsdk.&lt;x&gt;core.XAdLoaderGenerator
 * (x is X in lower case), e.g. tuia2core.tuia2AdLoaderGenerator. Generators build on an Activity:
 * the given context when it is one, else the top activity. Returns null when the source has no
 * generator, there is no activity, or the generator cannot load the item.
 */
public class AdComponentLoaderFactory {

    private static final String TAG = "xmscenesdk_AdComponentLoaderFactory";

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem item,
                                        IAdListener listener, AdWorkerParams params, String positionName) {
        if (adSource == null || adSource.getSourceType() == null) {
            return null;
        }
        String sourceType = adSource.getSourceType();
        String className = "com.obraren.sceneadsdk." + sourceType.toLowerCase(Locale.ROOT) + "core." + sourceType + "AdLoaderGenerator";
        IAdComponentLoaderGenerator generator;
        try {
            generator = (IAdComponentLoaderGenerator) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
            return null;
        }
        Activity activity = context instanceof Activity ? (Activity) context : ActivityUtils.getTopActivity();
        if (activity == null) {
            LogUtils.loge(TAG, sourceType + " 需要 Activity 才能创建加载器");
            return null;
        }
        return generator.createLoader(activity, adSource, item, listener, params, positionName);
    }
}
