package com.obraren.sceneadsdk.deviceActivate;

/**
 * 预判归因结果
 * <p>
 * code: 200 ok, -1 no network, -2 SDK login failed, 500 request failed. doAfterAgreed tells
 * whether the caller may go on at once (privacy already agreed, or not a nature user).
 */
public class PrejudgeNatureBean {

    public int code;

    public String activityChannel;

    public boolean isNatureChannel;

    public boolean doAfterAgreed;
}
