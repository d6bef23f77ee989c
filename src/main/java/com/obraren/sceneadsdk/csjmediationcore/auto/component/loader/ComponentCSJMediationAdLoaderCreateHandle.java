/*
 * Picks the mediation ad loader for one ad position. When the ad source reports the type
 * "CSJMediation", the position's ad type 1 to 7 selects the matching CsjMediationLoader class, and
 * any other combination yields null. Each loader gets the same six arguments, so only the chosen
 * class decides how the returned AdLoader behaves.
 */
package com.obraren.sceneadsdk.csjmediationcore.auto.component.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader1;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader2;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader3;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader4;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader5;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader6;
import com.obraren.sceneadsdk.csjmediationcore.adloaders.CsjMediationLoader7;

public class ComponentCSJMediationAdLoaderCreateHandle {

    public static AdLoader createLoader(Context context, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener iAdListener, AdWorkerParams adWorkerParams, String requestType) {
        // A null source maps to the empty string, which matches no case, so the method returns
        // null instead of failing in the switch.
        String sourceType = adSource != null ? adSource.getSourceType() : "";
        // -1 marks a missing position config; it matches no ad type case, so the result is null.
        int adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        switch (sourceType) {
            case "CSJMediation":
                // The ad type number is the loader's suffix, e.g. type 4 builds
                // CsjMediationLoader4, so the order of the cases has no effect.
                switch (adType) {
                    case 3:
                        return new CsjMediationLoader3(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 1:
                        return new CsjMediationLoader1(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 2:
                        return new CsjMediationLoader2(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 4:
                        return new CsjMediationLoader4(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 5:
                        return new CsjMediationLoader5(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 6:
                        return new CsjMediationLoader6(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);
                    case 7:
                        return new CsjMediationLoader7(context, adSource, positionConfigItem, iAdListener, adWorkerParams, requestType);

                }
                // Reached for an unmatched ad type such as 0 or 8; control falls out to the shared
                // null return.
                break;

        }
        return null;
    }
}
