/*
 * Carries the settings that Quavafen.init stores and that Quavafen.getQuavafenParams later
 * returns: string ids, keys and URLs, two ints, a debug flag and a NotificationConfig. Values
 * usually flow through the nested Builder, whose chained methods fill the Builder's own copies of
 * the fields. build() then creates a new instance, writes every field through the static setters,
 * passes the debug flag to TestUtils and fills an empty saBChannel from productId. The public
 * getters only read. Calling new QuavafenParams() directly gives the defaults but skips both the
 * TestUtils call and the saBChannel fallback, so saBChannel then stays empty.
 */
package com.quavafen.base;

import android.text.TextUtils;

import com.quavafen.base.test.TestUtils;

import net.keep.NotificationConfig;

/**
 * Settings handed to Quavafen.init. Every field has a default here and the same default again in
 * Builder. Keep the two lists equal, or new QuavafenParams() and Builder.build() start from
 * different values. String fields hold null only if a null is passed in.
 */
public class QuavafenParams {
    private String productId = "";
    /**
     * Starts at 200000 here and in Builder. As an int it can never be null, and zero or a negative
     * value is stored as given.
     */
    private int defaultChannel= 200000;
    private String wxAppId = "";
    private String wxAppSecret = "";
    private String xiaomiAppId = "";
    private String xiaomiAppKey = "";
    /**
     * 0 is never a valid Android resource id, so until a value is set this field refers to no
     * resource.
     */
    private int appIconId = 0;
    private String oppoAppKey = "";
    private String oppoAppSecret = "";
    private String meizuAppId = "";
    private String meizuAppKey = "";
    private String huaweiAppId = "";
    private String umengAppKey = "";
    private String buglyAppId = "";
    /**
     * The two analytics URLs are kept side by side. Nothing in this class chooses between
     * saServerUrl and saServerUrlTest, and isDebugMode does not switch between them.
     */
    private String saServerUrl = "https://analytics.example:4006/sa?project=app";
    private String saServerUrlTest = "http://analytics-test.example/sa?project=app_test";
    private String saBChannel = "";
    private String pverson = "1";
    private String distinctIdPrefix = "17305_prdid_";
    private String loggerTag = "bbznet";
    private String normalDataServerAddress = "https://data.example/";
    private String testDataServerAddress = "https://test-data.example/";
    /**
     * Starts equal to normalDataServerAddress, just as testWebServerAddress starts equal to
     * testDataServerAddress. Each is still its own field, so setting one member of a pair leaves
     * the other at its default.
     */
    private String releaseWebServerAddress = "https://data.example/";
    private String testWebServerAddress = "https://test-data.example/";
    private String sceneAdReleaseAddress = "http://ads.example/";
    /**
     * Defaults to false. The same flag reaches TestUtils only through Builder.build().
     */
    private boolean isDebugMode;
    /**
     * Has no initializer and stays null until set. The setter stores the reference it is given, so
     * the caller and this instance hold the same object.
     */
    private NotificationConfig notificationConfig;

    /**
     * Each static setter takes the target instance and returns the value it wrote. Inside each
     * one, QuavafenParams names the parameter, not the class, so the write lands on the instance
     * passed in. No setter checks its input, and a null is stored as given. Being public, they can
     * also change an instance after it has gone to Quavafen.init, and Quavafen.getQuavafenParams
     * hands back that same object.
     */
    public static int setDefaultChannel(QuavafenParams QuavafenParams, int defaultChannel) {
        // Returns the written value, not the instance, so these setters don't chain; build()
        // discards every return.
        QuavafenParams.defaultChannel = defaultChannel;
        return defaultChannel;
    }

    public static String setNormalDataServerAddress(QuavafenParams QuavafenParams, String normalDataServerAddress) {
        QuavafenParams.normalDataServerAddress = normalDataServerAddress;
        return normalDataServerAddress;
    }

    public static String setOppoAppSecret(QuavafenParams QuavafenParams, String oppoAppSecret) {
        QuavafenParams.oppoAppSecret = oppoAppSecret;
        return oppoAppSecret;
    }

    public static String setXiaomiAppKey(QuavafenParams QuavafenParams, String xiaomiAppKey) {
        QuavafenParams.xiaomiAppKey = xiaomiAppKey;
        return xiaomiAppKey;
    }

    public static String setReleaseWebServerAddress(QuavafenParams QuavafenParams, String releaseWebServerAddress) {
        QuavafenParams.releaseWebServerAddress = releaseWebServerAddress;
        return releaseWebServerAddress;
    }

    public static String setXiaomiAppId(QuavafenParams QuavafenParams, String xiaomiAppId) {
        QuavafenParams.xiaomiAppId = xiaomiAppId;
        return xiaomiAppId;
    }

    public static String setMeizuAppKey(QuavafenParams QuavafenParams, String meizuAppKey) {
        QuavafenParams.meizuAppKey = meizuAppKey;
        return meizuAppKey;
    }

    public static String setPverson(QuavafenParams QuavafenParams, String pverson) {
        QuavafenParams.pverson = pverson;
        return pverson;
    }

    public static String setSaServerUrlTest(QuavafenParams QuavafenParams, String saServerUrlTest) {
        QuavafenParams.saServerUrlTest = saServerUrlTest;
        return saServerUrlTest;
    }

    /**
     * A call made after build() stores the value as is. The productId fallback lives only in
     * Builder.build(), so passing "" here leaves saBChannel empty.
     */
    public static String setSaBChannel(QuavafenParams QuavafenParams, String saBChannel) {
        QuavafenParams.saBChannel = saBChannel;
        return saBChannel;
    }

    public static String setSceneAdReleaseAddress(QuavafenParams QuavafenParams, String sceneAdReleaseAddress) {
        QuavafenParams.sceneAdReleaseAddress = sceneAdReleaseAddress;
        return sceneAdReleaseAddress;
    }

    public static String setTestWebServerAddress(QuavafenParams QuavafenParams, String testWebServerAddress) {
        QuavafenParams.testWebServerAddress = testWebServerAddress;
        return testWebServerAddress;
    }

    public static String setLoggerTag(QuavafenParams QuavafenParams, String loggerTag) {
        QuavafenParams.loggerTag = loggerTag;
        return loggerTag;
    }

    public static String setHuaweiAppId(QuavafenParams QuavafenParams, String huaweiAppId) {
        QuavafenParams.huaweiAppId = huaweiAppId;
        return huaweiAppId;
    }

    public static String setOppoAppKey(QuavafenParams QuavafenParams, String oppoAppKey) {
        QuavafenParams.oppoAppKey = oppoAppKey;
        return oppoAppKey;
    }

    public static String setWxAppSecret(QuavafenParams QuavafenParams, String wxAppSecret) {
        QuavafenParams.wxAppSecret = wxAppSecret;
        return wxAppSecret;
    }

    public static String setMeizuAppId(QuavafenParams QuavafenParams, String meizuAppId) {
        QuavafenParams.meizuAppId = meizuAppId;
        return meizuAppId;
    }

    public static String setWxAppId(QuavafenParams QuavafenParams, String wxAppId) {
        QuavafenParams.wxAppId = wxAppId;
        return wxAppId;
    }

    public static int setAppIconId(QuavafenParams QuavafenParams, int appIconId) {
        QuavafenParams.appIconId = appIconId;
        return appIconId;
    }

    /**
     * Changes only this field. TestUtils keeps the flag from the last Builder.build() until
     * build() runs again.
     */
    public static boolean setDebugMode(QuavafenParams QuavafenParams, boolean debugMode) {
        QuavafenParams.isDebugMode = debugMode;
        return debugMode;
    }

    public static NotificationConfig setNotificationConfig(QuavafenParams QuavafenParams, NotificationConfig notificationConfig) {
        QuavafenParams.notificationConfig = notificationConfig;
        return notificationConfig;
    }

    public static String setBuglyAppId(QuavafenParams QuavafenParams, String buglyAppId) {
        QuavafenParams.buglyAppId = buglyAppId;
        return buglyAppId;
    }

    /**
     * Does not touch saBChannel. If build() filled saBChannel from the old productId, saBChannel
     * keeps that old value after this call.
     */
    public static String setProductId(QuavafenParams QuavafenParams, String productId) {
        QuavafenParams.productId = productId;
        return productId;
    }

    public static String setDistinctIdPrefix(QuavafenParams QuavafenParams, String distinctIdPrefix) {
        QuavafenParams.distinctIdPrefix = distinctIdPrefix;
        return distinctIdPrefix;
    }

    public static String setTestDataServerAddress(QuavafenParams QuavafenParams, String testDataServerAddress) {
        QuavafenParams.testDataServerAddress = testDataServerAddress;
        return testDataServerAddress;
    }

    public static String setSaServerUrl(QuavafenParams QuavafenParams, String saServerUrl) {
        QuavafenParams.saServerUrl = saServerUrl;
        return saServerUrl;
    }

    public static String setUmengAppKey(QuavafenParams QuavafenParams, String umengAppKey) {
        QuavafenParams.umengAppKey = umengAppKey;
        return umengAppKey;
    }

    /**
     * Getters only read, and none falls back to a default, so a field set to "" or null comes back
     * that way.
     */
    public int getAppIconId() {
        return appIconId;
    }

    public String getBuglyAppId() {
        return buglyAppId;
    }

    public int getDefaultChannel() {
        return defaultChannel;
    }

    public String getDistinctIdPrefix() {
        return distinctIdPrefix;
    }

    public String getHuaweiAppId() {
        return huaweiAppId;
    }

    public String getLoggerTag() {
        return loggerTag;
    }

    public String getMeizuAppId() {
        return meizuAppId;
    }

    public String getMeizuAppKey() {
        return meizuAppKey;
    }

    public String getNormalDataServerAddress() {
        return normalDataServerAddress;
    }

    /**
     * Returns null unless a config was passed in through the builder or the static setter.
     */
    public NotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public String getOppoAppKey() {
        return oppoAppKey;
    }

    public String getOppoAppSecret() {
        return oppoAppSecret;
    }

    public String getProductId() {
        return productId;
    }

    public String getPverson() {
        return pverson;
    }

    public String getReleaseWebServerAddress() {
        return releaseWebServerAddress;
    }

    /**
     * Example: Builder.builder().productId("1234").build() leaves saBChannel empty in the builder,
     * so build() copies productId and this returns "1234". With saBChannel("web") added, it
     * returns "web".
     */
    public String getSaBChannel() {
        return saBChannel;
    }

    public String getSaServerUrl() {
        return saServerUrl;
    }

    public String getSaServerUrlTest() {
        return saServerUrlTest;
    }

    public String getSceneAdReleaseAddress() {
        return sceneAdReleaseAddress;
    }

    public String getTestDataServerAddress() {
        return testDataServerAddress;
    }

    public String getTestWebServerAddress() {
        return testWebServerAddress;
    }

    public String getUmengAppKey() {
        return umengAppKey;
    }

    public String getWxAppId() {
        return wxAppId;
    }

    public String getWxAppSecret() {
        return wxAppSecret;
    }

    public String getXiaomiAppId() {
        return xiaomiAppId;
    }

    public String getXiaomiAppKey() {
        return xiaomiAppKey;
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    /**
     * Collects values in its own fields and touches no QuavafenParams until build(). A Builder can
     * be reused, and each build() returns a new instance from the values it holds at that moment.
     */
    public static final class Builder {
        private String productId = "";
        private int defaultChannel= 200000;
        private String wxAppId = "";
        private String wxAppSecret = "";
        private String xiaomiAppId = "";
        private String xiaomiAppKey = "";
        private int appIconId = 0;
        private String oppoAppKey = "";
        private String oppoAppSecret = "";
        private String meizuAppId = "";
        private String meizuAppKey = "";
        private String huaweiAppId = "";
        private String umengAppKey = "";
        private String buglyAppId = "";
        private String saServerUrl = "https://analytics.example:4006/sa?project=app";
        private String saServerUrlTest = "http://analytics-test.example/sa?project=app_test";
        private String saBChannel = "";
        private String pverson = "1";
        private String distinctIdPrefix = "17305_prdid_";
        private String loggerTag = "bbznet";
        private String normalDataServerAddress = "https://data.example/";
        private String testDataServerAddress = "https://test-data.example/";
        private String releaseWebServerAddress = "https://data.example/";
        private String testWebServerAddress = "https://test-data.example/";
        private String sceneAdReleaseAddress = "http://ads.example/";
        private boolean isDebugMode;
        /**
         * These defaults mirror the outer class one for one, and build() copies all of them. A
         * field added here therefore also needs a setter call in build().
         */
        private NotificationConfig notificationConfig;

        /**
         * Same as new Builder(): each call starts a fresh builder at the defaults and shares
         * nothing with earlier ones.
         */
        public static Builder builder() {
            return new Builder();
        }

        /**
         * Each builder method stores its argument and returns this for chaining. For a repeated
         * field the last call wins, and nothing reaches an instance until build() runs.
         */
        public Builder appIconId(int appIconId) {
            this.appIconId = appIconId;
            return this;
        }

        public Builder buglyAppId(String buglyAppId) {
            this.buglyAppId = buglyAppId;
            return this;
        }

        /**
         * Makes a new instance on each call. Strings are immutable, so only the NotificationConfig
         * object ends up shared between results from the same builder.
         */
        public QuavafenParams build() {
            // From here the name QuavafenParams refers to this local instance, which every setter
            // call below receives. The setters themselves are the outer class's statics, reached
            // unqualified.
            QuavafenParams QuavafenParams = new QuavafenParams();
            // All 27 fields are copied in an order unrelated to the field list. The order is
            // harmless because each setter writes a different field; the one exception is
            // saBChannel, which the fallback below may overwrite.
            setNormalDataServerAddress(QuavafenParams, normalDataServerAddress);
            setXiaomiAppKey(QuavafenParams, xiaomiAppKey);
            setOppoAppKey(QuavafenParams, oppoAppKey);
            setBuglyAppId(QuavafenParams, buglyAppId);
            setProductId(QuavafenParams, productId);
            setDistinctIdPrefix(QuavafenParams, distinctIdPrefix);
            setTestDataServerAddress(QuavafenParams, testDataServerAddress);
            setSaServerUrl(QuavafenParams, saServerUrl);
            setUmengAppKey(QuavafenParams, umengAppKey);
            setDefaultChannel(QuavafenParams, defaultChannel);
            setOppoAppSecret(QuavafenParams, oppoAppSecret);
            setReleaseWebServerAddress(QuavafenParams, releaseWebServerAddress);
            setXiaomiAppId(QuavafenParams, xiaomiAppId);
            setMeizuAppKey(QuavafenParams, meizuAppKey);
            setPverson(QuavafenParams, pverson);
            setSaServerUrlTest(QuavafenParams, saServerUrlTest);
            setSaBChannel(QuavafenParams, saBChannel);
            setSceneAdReleaseAddress(QuavafenParams, sceneAdReleaseAddress);
            setTestWebServerAddress(QuavafenParams, testWebServerAddress);
            setLoggerTag(QuavafenParams, loggerTag);
            setHuaweiAppId(QuavafenParams, huaweiAppId);
            setWxAppSecret(QuavafenParams, wxAppSecret);
            setMeizuAppId(QuavafenParams, meizuAppId);
            setWxAppId(QuavafenParams, wxAppId);
            setAppIconId(QuavafenParams, appIconId);
            setDebugMode(QuavafenParams, isDebugMode);
            setNotificationConfig(QuavafenParams, notificationConfig);
            // Passes the debug flag to TestUtils on every build(), whether or not the result ever
            // reaches Quavafen.init, so each build() call sets it again.
            TestUtils.setDebug(isDebugMode);
            // TextUtils.isEmpty is true for null and for "", so either one triggers the fallback.
            // The test reads the builder's saBChannel and must come after the setter copy above,
            // or that copy would undo it. If productId is also empty or null, saBChannel ends up
            // equal to it.
            if (TextUtils.isEmpty(saBChannel)) {
                setSaBChannel(QuavafenParams, productId);
            }
            // The builder keeps its values, so changing one field and calling build() again gives
            // a second instance that differs only in that field.
            return QuavafenParams;
        }

        public Builder defaultChannel(int defaultChannel) {
            this.defaultChannel = defaultChannel;
            return this;
        }

        public Builder distinctIdPrefix(String distinctIdPrefix) {
            this.distinctIdPrefix = distinctIdPrefix;
            return this;
        }

        public Builder huaweiAppId(String huaweiAppId) {
            this.huaweiAppId = huaweiAppId;
            return this;
        }

        /**
         * build() reads this value twice: once for the new instance and once for
         * TestUtils.setDebug.
         */
        public Builder isDebugMode(boolean isDebugMode) {
            this.isDebugMode = isDebugMode;
            return this;
        }

        public Builder loggerTag(String loggerTag) {
            this.loggerTag = loggerTag;
            return this;
        }

        public Builder meizuAppId(String meizuAppId) {
            this.meizuAppId = meizuAppId;
            return this;
        }

        public Builder meizuAppKey(String meizuAppKey) {
            this.meizuAppKey = meizuAppKey;
            return this;
        }

        public Builder normalDataServerAddress(String normalDataServerAddress) {
            this.normalDataServerAddress = normalDataServerAddress;
            return this;
        }

        /**
         * Keeps the reference, so every later build() stores that same object. A change made to
         * the object shows in all instances built from this builder.
         */
        public Builder notificationConfig(NotificationConfig notificationConfig) {
            this.notificationConfig = notificationConfig;
            return this;
        }

        public Builder oppoAppKey(String oppoAppKey) {
            this.oppoAppKey = oppoAppKey;
            return this;
        }

        public Builder oppoAppSecret(String oppoAppSecret) {
            this.oppoAppSecret = oppoAppSecret;
            return this;
        }

        /**
         * When saBChannel is empty or null, build() also uses this value for saBChannel. The call
         * order against saBChannel() doesn't matter, since the choice is made inside build().
         */
        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder pverson(String pverson) {
            this.pverson = pverson;
            return this;
        }

        public Builder releaseWebServerAddress(String releaseWebServerAddress) {
            this.releaseWebServerAddress = releaseWebServerAddress;
            return this;
        }

        /**
         * Passing "" or null here has the same effect as not calling this method: build() then
         * uses productId.
         */
        public Builder saBChannel(String saBChannel) {
            this.saBChannel = saBChannel;
            return this;
        }

        public Builder saServerUrl(String saServerUrl) {
            this.saServerUrl = saServerUrl;
            return this;
        }

        public Builder saServerUrlTest(String saServerUrlTest) {
            this.saServerUrlTest = saServerUrlTest;
            return this;
        }

        public Builder sceneAdReleaseAddress(String sceneAdReleaseAddress) {
            this.sceneAdReleaseAddress = sceneAdReleaseAddress;
            return this;
        }

        public Builder testDataServerAddress(String testDataServerAddress) {
            this.testDataServerAddress = testDataServerAddress;
            return this;
        }

        public Builder testWebServerAddress(String testWebServerAddress) {
            this.testWebServerAddress = testWebServerAddress;
            return this;
        }

        public Builder umengAppKey(String umengAppKey) {
            this.umengAppKey = umengAppKey;
            return this;
        }

        public Builder wxAppId(String wxAppId) {
            this.wxAppId = wxAppId;
            return this;
        }

        /**
         * No check pairs this value with wxAppId; build() copies each one whether or not the other
         * was set.
         */
        public Builder wxAppSecret(String wxAppSecret) {
            this.wxAppSecret = wxAppSecret;
            return this;
        }

        public Builder xiaomiAppId(String xiaomiAppId) {
            this.xiaomiAppId = xiaomiAppId;
            return this;
        }

        /**
         * The value reaches an instance only when build() runs. Calling this after a build()
         * changes later results only, not instances already built.
         */
        public Builder xiaomiAppKey(String xiaomiAppKey) {
            this.xiaomiAppKey = xiaomiAppKey;
            return this;
        }
    }
}
