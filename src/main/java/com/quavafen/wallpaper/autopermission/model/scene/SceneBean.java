/*
 * Mutable data holder for one scene's configuration: a version, two int switches, the permission
 * ids it covers, product, description and accessibility-service names, and groups of text fields
 * for the scan, fix, success, failure and problem stages. Each field has a plain getter and setter
 * with no validation. Setters store the reference they are given, so arrays and maps are shared
 * with whoever passed them in. Fields never set stay null or 0.
 */
package com.quavafen.wallpaper.autopermission.model.scene;

import java.util.Map;

public class SceneBean {
    private int mVersion;
    /**
     * mNeedUi and mNeedScan are plain ints rather than booleans; the bean gives no meaning to
     * particular values and only stores and returns them.
     */
    private int mNeedUi;
    private int mNeedScan;
    private String mProductName;
    private String mMiuiSummary;
    private String mDescription;
    /**
     * Holds the caller's array itself: setPermissionIDs stores the reference and getPermissionIDs
     * returns it, so an edit made through either side is seen by both.
     */
    private int[] mPermissionIDs;
    /**
     * Declared with String keys and values, but getProductSpecMap exposes it as a raw Map, so
     * readers must cast entries back to String.
     */
    private Map<String, String> mProductSpecMap;
    private String mAccessibilityServiceName;

    /**
     * The text-map fields are Integer-keyed maps whose setters mostly drop the Map suffix; for
     * example, setManuallyGuideText fills this field and getManuallyGuideTextMap reads it.
     */
    private Map<Integer, String> mManuallyGuideTextMap;
    private String mFixProgressText;
    private String mFixProgressSubText;

    /**
     * Success and fail each have an auto map and a manual map, plus title, subtitle and button
     * text; of these maps only setSuccessAutoTextMap keeps the Map suffix in its setter name.
     */
    private Map<Integer, String> mSuccessAutoTextMap;
    private Map<Integer, String> mSuccessManullyTextMap;
    private String mSuccessTitle;
    private String mSuccessSubTitle;
    private String mSuccessButtonText;

    private Map<Integer, String> mFailAutoTextMap;
    private Map<Integer, String> mFailManuallyTextMap;
    private String mFailTitle;
    private String mFailSubTitle;
    private String mFailButtonText;

    /**
     * Problem texts come in pairs, a default and a Manually variant, except
     * mProblemItemTitleManually, which has no default counterpart.
     */
    private String mProblemTitle;
    private String mProblemTitleManually;
    private String mProblemSubTitle;
    private String mProblemSubTitleManually;
    private String mProblemButtonText;
    private String mProblemButtonTextManually;
    private String mProblemItemTitleManually;

    private String mScanProgressText;
    private String mScanProgressSubText;

    public String getAccessibilityServiceName() {
        return mAccessibilityServiceName;
    }

    public String getDescription() {
        return mDescription;
    }

    public Map<Integer, String> getFailAutoTextMap() {
        return mFailAutoTextMap;
    }

    public String getFailButtonText() {
        return mFailButtonText;
    }

    public Map<Integer, String> getFailManuallyTextMap() {
        return mFailManuallyTextMap;
    }

    public String getFailSubTitle() {
        return mFailSubTitle;
    }

    public String getFailTitle() {
        return mFailTitle;
    }

    public String getFixProgressSubText() {
        return mFixProgressSubText;
    }

    public String getFixProgressText() {
        return mFixProgressText;
    }

    public Map<Integer, String> getManuallyGuideTextMap() {
        return mManuallyGuideTextMap;
    }

    public String getMiuiSummary() {
        return mMiuiSummary;
    }

    public int getNeedScan() {
        return mNeedScan;
    }

    public int getNeedUi() {
        return mNeedUi;
    }

    public int[] getPermissionIDs() {
        return mPermissionIDs;
    }

    public String getProblemButtonText() {
        return mProblemButtonText;
    }

    public String getProblemButtonTextManually() {
        return mProblemButtonTextManually;
    }

    public String getProblemItemTitleManually() {
        return mProblemItemTitleManually;
    }

    public String getProblemSubTitle() {
        return mProblemSubTitle;
    }

    public String getProblemSubTitleManually() {
        return mProblemSubTitleManually;
    }

    public String getProblemTitle() {
        return mProblemTitle;
    }

    public String getProblemTitleManually() {
        return mProblemTitleManually;
    }

    public String getProductName() {
        return mProductName;
    }

    /**
     * The raw return type drops the field's String generics, so an unchecked cast is needed to get
     * Map<String, String> back.
     */
    public Map getProductSpecMap() {
        return mProductSpecMap;
    }

    public String getScanProgressSubText() {
        return mScanProgressSubText;
    }

    public String getScanProgressText() {
        return mScanProgressText;
    }

    public Map<Integer, String> getSuccessAutoTextMap() {
        return mSuccessAutoTextMap;
    }

    public String getSuccessButtonText() {
        return mSuccessButtonText;
    }

    public Map<Integer, String> getSuccessManullyTextMap() {
        return mSuccessManullyTextMap;
    }

    public String getSuccessSubTitle() {
        return mSuccessSubTitle;
    }

    public String getSuccessTitle() {
        return mSuccessTitle;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setAccessibilityServiceName(String accessibilityServiceName) {
        this.mAccessibilityServiceName = accessibilityServiceName;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    /**
     * Stores the map reference directly; null is accepted and is later returned unchanged by
     * getFailAutoTextMap.
     */
    public void setFailAutoText(Map<Integer, String> failAutoText) {
        this.mFailAutoTextMap = failAutoText;
    }

    public void setFailButtonText(String failButtonText) {
        this.mFailButtonText = failButtonText;
    }

    public void setFailManuallyText(Map<Integer, String> failManuallyText) {
        this.mFailManuallyTextMap = failManuallyText;
    }

    public void setFailSubTitle(String failSubTitle) {
        this.mFailSubTitle = failSubTitle;
    }

    public void setFailTitle(String failTitle) {
        this.mFailTitle = failTitle;
    }

    public void setFixProgressSubText(String fixProgressSubText) {
        this.mFixProgressSubText = fixProgressSubText;
    }

    public void setFixProgressText(String fixProgressText) {
        this.mFixProgressText = fixProgressText;
    }

    public void setManuallyGuideText(Map<Integer, String> manuallyGuideText) {
        this.mManuallyGuideTextMap = manuallyGuideText;
    }

    public void setMiuiSummary(String miuiSummary) {
        this.mMiuiSummary = miuiSummary;
    }

    public void setNeedScan(int needScan) {
        this.mNeedScan = needScan;
    }

    public void setNeedUi(int needUi) {
        this.mNeedUi = needUi;
    }

    /**
     * No copy and no null check: passing null makes getPermissionIDs return null.
     */
    public void setPermissionIDs(int[] permissionIDs) {
        this.mPermissionIDs = permissionIDs;
    }

    public void setProblemButtonText(String problemButtonText) {
        this.mProblemButtonText = problemButtonText;
    }

    public void setProblemButtonTextManually(String problemButtonTextManually) {
        this.mProblemButtonTextManually = problemButtonTextManually;
    }

    public void setProblemItemTitleManually(String problemItemTitleManually) {
        this.mProblemItemTitleManually = problemItemTitleManually;
    }

    public void setProblemSubTitle(String problemSubTitle) {
        this.mProblemSubTitle = problemSubTitle;
    }

    public void setProblemSubTitleManually(String problemSubTitleManually) {
        this.mProblemSubTitleManually = problemSubTitleManually;
    }

    public void setProblemTitle(String problemTitle) {
        this.mProblemTitle = problemTitle;
    }

    public void setProblemTitleManually(String problemTitleManually) {
        this.mProblemTitleManually = problemTitleManually;
    }

    public void setProductName(String productName) {
        this.mProductName = productName;
    }

    /**
     * Accepts a typed map, unlike the raw-typed getter that reads it back.
     */
    public void setProductSpecMap(Map<String, String> productSpecMap) {
        this.mProductSpecMap = productSpecMap;
    }

    public void setScanProgressSubText(String scanProgressSubText) {
        this.mScanProgressSubText = scanProgressSubText;
    }

    public void setScanProgressText(String scanProgressText) {
        this.mScanProgressText = scanProgressText;
    }

    public void setSuccessAutoTextMap(Map<Integer, String> successAutoTextMap) {
        this.mSuccessAutoTextMap = successAutoTextMap;
    }

    public void setSuccessButtonText(String successButtonText) {
        this.mSuccessButtonText = successButtonText;
    }

    public void setSuccessManullyText(Map<Integer, String> successManullyText) {
        this.mSuccessManullyTextMap = successManullyText;
    }

    public void setSuccessSubTitle(String successSubTitle) {
        this.mSuccessSubTitle = successSubTitle;
    }

    public void setSuccessTitle(String successTitle) {
        this.mSuccessTitle = successTitle;
    }

    /**
     * The version is an opaque int here; the bean neither validates nor compares it.
     */
    public void setVersion(int version) {
        this.mVersion = version;
    }
}
