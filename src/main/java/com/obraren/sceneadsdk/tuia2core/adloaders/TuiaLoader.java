/*
 * Adapts the tuia2 source to the AdLoader contract. Loading does no network work and reports
 * success at once, and showing opens the tuia page through JumpUtils. Before the page opens, the
 * loader registers itself on the event bus. TuiaActivity posts a TuiaAdEvent when it finishes, and
 * a close code in that event becomes onAdClosed here, after which the loader unregisters.
 */
package com.obraren.sceneadsdk.tuia2core.adloaders;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.utils.common.JumpUtils;
import com.obraren.sceneadsdk.base.common.EventBusUtil;
import com.obraren.sceneadsdk.tuia2core.core.TuiaAdEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TuiaLoader extends AdLoader {
    public TuiaLoader(Activity activity, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener callback, AdWorkerParams adWorkerParams, String positionName) {
        super(activity, adSource, positionConfigItem, callback, adWorkerParams, positionName);
    }

    @Override
    public void loadAfterInit() {
        // Nothing is fetched up front, so the ad counts as loaded immediately and a show can
        // follow straight away.
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void doShow(Activity activity) {
        launchTuiaAd();
    }

    public void launchTuiaAd() {
        // The loader registers on every show, and only the close event in handleEvent undoes this.
        EventBusUtil.register(this);
        JumpUtils.launchTuia(activity, positionId, Integer.valueOf(sceneAdId), mSceneAdRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(TuiaAdEvent event) {
        if (null == event) {
            return;
        }
        // 0: the tuia ad page was closed
        if (event.getWhat() == 0) {
            if (null != adListener) {
                adListener.onAdClosed();
            }
            // Unregistering after the first close means later close events are ignored until the
            // next show, such as when the same page calls finish() a second time.
            EventBusUtil.unregister(this);
        }
    }
}
