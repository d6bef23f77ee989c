package com.obraren.sceneadsdk.deviceActivate;

/**
 * 设备激活（归因）接口返回的数据
 * <p>
 * Parsed by fastjson from the reply's "data" object; code is set by the SDK: 200 ok, -1 no network,
 * -2 SDK login failed, 500 request failed.
 */
public class DeviceActivateBean {

    public int code;

    /**
     * 下载渠道
     */
    public String activityChannel;

    /**
     * 是否自然量
     */
    public boolean isNatureChannel;

    /**
     * 审核状态，交给 SceneInnerImpl.updateAuditModeFromNet
     */
    public int status;

    /**
     * 停服公告
     */
    public boolean isShowNotice;
    public String noticeTitle;
    public String noticeContent;

    /**
     * 账号是否已注销
     */
    public boolean isCancelAccount;
}
