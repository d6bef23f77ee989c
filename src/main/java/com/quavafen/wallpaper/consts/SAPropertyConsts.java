/*
 * Holds string constants used as property keys, grouped in one interface so that callers share a
 * single spelling. Each field is implicitly public, static and final, so callers can refer to it
 * as SAPropertyConsts.NAME without creating an instance.
 */
package com.quavafen.wallpaper.consts;

/**
 * @description: 神策数据相关属性参数
 */
public interface SAPropertyConsts {

    /**
     * Each value is a compile-time constant, so the compiler copies it into every class that uses
     * it; after changing a value, recompile those classes too. Renaming a field leaves the key
     * unchanged, but editing a value changes the key that callers emit.
     */
    String NOTICE_STATE = "notice_state";
    String REFRESH_STATE = "refresh_state";
    String CHECK_IN_ENTRY = "check_in_entry";
    String WINDOW_NAME = "window_name";
    String TITLE = "title";
    String SAVE_LOCATION = "save_location";
    String DATA_NAME = "data_name";
    /**
     * The key text does not always match the field name, as here with no underscore and below with
     * PERMISSION_NAME; callers get the value, not the name.
     */
    String CONTENTID = "contentid";
    String TYPE_NUMB = "type_numb";
    String SORT_NAME = "sort_name";
    String PAGE = "page";
    String ELEMENT_CONTENT = "element_content";
    String IS_LOCATION_PERMISSION = "is_location_permission";
    String IS_GET_COUPON = "is_get_coupon";
    String EVENT_DURATION = "event_duration";
    String IS_STORAGE_PERMISSION = "is_storage_permission";
    String ISOPEN_SWITCH = "isopen_switch";
    String IS_USER_PERMISSION = "is_user_permission";
    String NP_PROCESS = "np_process";
    String ACTIVITY_ID = "activity_id";
    String ACTIVITY_NAME = "activity_name";
    String TAB_VIEW_NAME = "tab_view_name";
    String WALLPAGER_VIEW_NAME = "wallpager_view_name";
    String CK_NAME = "ck_name";
    String CK_MODULE = "ck_module";
    String WALLPAGER_VIEW_ID = "wallpager_view_id";
    String DIALOG_TYPE = "dialog_type";
    String DIALOG_STATE = "dialog_state";
    String PERMISSION_STATE = "permission_state";
    String PUSH_STATE = "push_state";
    String TAB_VIEW_STATE = "tab_view_state";
    String VIDEO_STATE = "video_state";
    String VIDEO_GUIDE_STATE = "video_guide_state";
    String WALLPAGER_VIEW_STATE = "wallpager_view_state";
    String WETHER_VIEW_STATE = "wether_view_state";
    String SETTING_STATE = "setting_state";
    String MY_TAB_STATE = "my_tab_state";
    String WEATHER_FORECAST_TYPE = "weather_forecast_type";
    String SLIDE_STATE = "slide_state";
    String TODAY_CHECKIN_TIME = "today_checkin_time";
    String TOTAL_CHECKIN_TIME = "total_checkin_time";
    String ACTIVITY_TYPE = "activity_type";
    String DLG_ENTER = "dlg_enter";
    String DLG_STATE = "dlg_state";
    String QUIT_DIALOG = "quit_dialog";
    String GET_COIN = "get_coin";
    String VIDEO_ID = "video_id";
    String VIDEO_NAME = "video_name";
    String PUSH_TIPS_CITY = "push_tips_city";
    String PUSH_TIPS_CONTENT = "push_tips_content";
    String PUSH_TIME = "push_time";
    /**
     * The emitted key is "permission_name_m", with the suffix, although the field is named
     * PERMISSION_NAME.
     */
    String PERMISSION_NAME = "permission_name_m";

}
