package com.obraren.sceneadsdk.adcore.ad.listener;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;

/**
 * 广告位配置回调
 */
public interface IPositionConfigListener {

    void onGetConfigSuccess(PositionConfigBean positionConfigBean);

    void onGetConfigFail(int code, String msg);
}
