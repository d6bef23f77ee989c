package com.obraren.sceneadsdk.adcore.ad.loader.config;

/**
 * posList 接口返回的一项：产品位与物理广告位的对应关系
 * <p>
 * Nothing reads its fields yet, so none are declared.
 */
public class AdProdID2PosAdIDBean {
}
