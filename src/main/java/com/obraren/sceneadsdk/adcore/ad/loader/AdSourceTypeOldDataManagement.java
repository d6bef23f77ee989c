package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.global.AdSourceType;

/**
 * 旧配置数据的广告形式：the position config names an ad form only by the source's own ad type
 * number (the loader's number, e.g. CsjLoader6 for CSJ type 6); this maps source and number to the
 * form. A pair it does not know is OTHER.
 */
public class AdSourceTypeOldDataManagement {

    public static AdSourceType findAdSourceTypeByAdSource(AdLoader adLoader) {
        String sourceType = adLoader.getSource() != null ? adLoader.getSource().getSourceType() : null;
        if ("CSJ".equals(sourceType)) {
            switch (adLoader.adType) {
                case 6:
                    return AdSourceType.INTERACTION;
                case 7:
                    return AdSourceType.SPLASH;
                case 8:
                    return AdSourceType.DRAW_VIDEO;
                default:
                    return AdSourceType.OTHER;
            }
        }
        if ("GDT".equals(sourceType) && adLoader.adType == 10) {
            return AdSourceType.BANNER;
        }
        return AdSourceType.OTHER;
    }
}
