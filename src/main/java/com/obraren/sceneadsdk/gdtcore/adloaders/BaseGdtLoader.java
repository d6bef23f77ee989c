/*
 * Shared base for GDT ad loaders. The constructor resolves an Activity from the given context,
 * falling back to the top activity. Caching is allowed only when one was found, the app ID comes
 * from the GDTSource behind the loader, and both render types are wrapped in GDT-specific
 * wrappers.
 */
package com.obraren.sceneadsdk.gdtcore.adloaders;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.ActivityUtils;
import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.GDTInteractionRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.data.result.GDTRenderWrapper;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.loader.AdSourceTypeOldDataManagement;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.gdtcore.GDTSource;

public abstract class BaseGdtLoader extends AdLoader {

    /**
     * Stays null when neither the context nor the top activity resolves to one; subclasses such as
     * GdtLoader10 must check it before loading.
     */
    public Activity activity;

    public BaseGdtLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener adListener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(context, adSource, positionConfigItem, adListener, adWorkerParams, sceneAdId);

        activity = ActivityUtils.getActivityByContext(context);
        if (activity == null) {
            activity = ActivityUtils.getTopActivity();
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceTypeOldDataManagement.findAdSourceTypeByAdSource(this);
    }

    /**
     * 获得appId
     *
     * @return 广点通的appId
     */
    public String getAppId() {
        // Casts getSource() to GDTSource, so a loader built on any other source throws
        // ClassCastException here.
        return ((GDTSource) getSource()).getAppId();
    }

    @Override
    public boolean isSupportCache() {
        // Without an activity nothing can load, so caching is refused.
        return activity != null;
    }

    @Override
    public INativeAdRender wrapperRender(INativeAdRender iNativeAdRender) {
        return new GDTRenderWrapper(iNativeAdRender);
    }

    @Override
    public IInteractionAdRender wrapperRender(IInteractionAdRender adRender) {
        return new GDTInteractionRenderWrapper(adRender);
    }
}
