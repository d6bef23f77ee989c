package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Locale;

/**
 * 反射读取广告源组件的版本
 * <p>
 * The component of platform X is the package com.obraren.sceneadsdk.&lt;x&gt;core (as SourceManager
 * finds its source); its BuildConfig holds VERSION_CODE and VERSION_NAME. A component built without
 * one gives null.
 */
public class AdReflectVersionUtils {

    private static final String TAG = "xmscenesdk_AdReflectVersionUtils";

    public static VersionInfo reflectVersionInfoByAdSource(String sourceType) {
        if (sourceType == null) {
            return null;
        }
        String className = "com.obraren.sceneadsdk." + sourceType.toLowerCase(Locale.ROOT) + "core.BuildConfig";
        try {
            Class<?> buildConfig = Class.forName(className);
            int versionCode = buildConfig.getField("VERSION_CODE").getInt(null);
            String versionName = (String) buildConfig.getField("VERSION_NAME").get(null);
            return new VersionInfo(versionCode, versionName);
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            LogUtils.logw(TAG, "广告源组件没有版本信息：" + sourceType);
        } catch (Exception e) {
            LogUtils.loge(TAG, e);
        }
        return null;
    }

    public static class VersionInfo {

        private final int versionCode;
        private final String versionName;

        public VersionInfo(int versionCode, String versionName) {
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
