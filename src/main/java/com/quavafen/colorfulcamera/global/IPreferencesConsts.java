/*
 * Collects string names for storage: file names for private, shared and cache storage, and keys
 * for values such as login info, channels, device number edits, activation state and a list
 * config. These constants only name storage; nothing here reads or writes it.
 */
package com.quavafen.colorfulcamera.global;

public class IPreferencesConsts {
    /**
     * 账户私密化文件
     */
    public static final String ACCOUNT_PRIVATE_FILE = "account_private_file";
    /**
     * 共享账户文件
     */
    public static final String ACCOUNT_SHARED_FILE = "account_shared_file";
    /**
     * 登录后，本地用户信息
     */
    public static final String LOGIN_INFO_KEY = "login_info_key";
    /**
     * 临时渠道
     */
    public static final String TEMP_CHANNEL = "temp_channel";

    public static final String CACHE_SHARED_FILE = "cache_shared_file";
    public static final String HOME_ACTION = "HomeAction";
    //活动渠道
    public static final String ACTIVITY_CHANNEL = "activity_channel";
    //编辑设备号
    public static final String EDIT_DEVICE_NUMBER = "EDIT_DEVICE_NUMBER";
    //活动激活
    public static final String ACTIVATE_SUCCESS = "ACTIVATE_SUCCESS";
    public static final String COMMON_LIST_CONFIG = "COMMON_LIST_CONFIG";
}
