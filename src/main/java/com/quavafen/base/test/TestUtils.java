package com.quavafen.base.test;

/**
 * 测试环境开关
 * The flag lives only in memory: QuavafenParams.Builder.build() sets it and the application proxies
 * set it again, so every process start begins from false.
 */
public class TestUtils {

    private static boolean sIsDebug;

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void setDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    /**
     * Debug mode is what points requests at the test data server (see NetParams.getHost).
     */
    public static boolean isTestHost() {
        return sIsDebug;
    }
}
