package com.obraren.sceneadsdk.adcore.ad.loader.config;

import java.util.List;

/**
 * 广告全局配置，服务器 globalConfig 接口返回的内容：每种广告位类型一项
 */
public class GlobalConfigBean {

    public List<ConfigsBean> configs;

    public static class ConfigsBean {

        /**
         * 广告位类型，对应 PositionConfigBean.getAdPositionType()
         */
        public int adType;

        /**
         * 缓存的广告多少分钟后过期
         */
        public int expireTime;

        /**
         * 分层组的最佳等待时间，毫秒；0 表示不限
         */
        public int overTime;
    }
}
