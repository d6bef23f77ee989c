/*
 * Picks the concrete ad loader for a CSJ ad source. createLoader reads the source type and the
 * item's ad type. When the source type is "CSJ", it builds the CsjLoader class whose number
 * matches the ad type and passes all six arguments through unchanged. A missing source or item,
 * any other source type, or an ad type with no matching class yields null, so callers must treat
 * null as "no loader for this combination". The class keeps no state.
 */
package com.obraren.sceneadsdk.csjcore.auto.component.loader;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader1;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader12;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader15;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader16;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader17;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader2;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader20;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader21;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader23;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader4;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader5;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader6;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader7;
import com.obraren.sceneadsdk.csjcore.adloaders.CsjLoader8;

public class ComponentCSJAdLoaderCreateHandle
{
    public static AdLoader createLoader(
            Context context,
            AdSource adSource,
            PositionConfigBean.PositionConfigItem adItem,
            IAdListener listener,
            AdWorkerParams params,
            String originAdId)
    {
        // A null source becomes the empty string, which matches no case, so control falls to the
        // outer default and the method returns null.
        final String adSourceType = adSource != null ? adSource.getSourceType() : "";
        // A null item maps to -1, which is not a handled ad type, so even with a "CSJ" source the
        // inner default returns null.
        final int adType = adItem != null ? adItem.getAdType() : -1;
        // The String switch compares with equals, so only the exact, case-sensitive value "CSJ"
        // reaches the inner switch.
        switch (adSourceType)
        {
            case "CSJ":
                // Fourteen ad types are handled: 1, 2, 4 to 8, 12, 15, 16, 17, 20, 21 and 23. A
                // value such as 3 or 9 drops to the inner default.
                switch (adType)
                {
                    case 1:
                        // Every case passes the same arguments in the same order, so supporting
                        // another ad type takes one more case with its loader class.
                        return new CsjLoader1(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 2:
                        return new CsjLoader2(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 4:
                        return new CsjLoader4(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 5:
                        return new CsjLoader5(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 6:
                        return new CsjLoader6(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 7:
                        return new CsjLoader7(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 8:
                        return new CsjLoader8(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 12:
                        return new CsjLoader12(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 15:
                        return new CsjLoader15(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 16:
                        return new CsjLoader16(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 17:
                        return new CsjLoader17(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 20:
                        return new CsjLoader20(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 21:
                        return new CsjLoader21(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    case 23:
                        return new CsjLoader23(
                                context, adSource, adItem, listener, params, originAdId
                        );
                    default:
                        // No exception is thrown for an unknown ad type; null is the only signal
                        // that no loader fits.
                        return null;
                }
            default:
                return null;
        }
    }
}
