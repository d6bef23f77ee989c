/*
 * Integer codes shared across the permission-fix package: action results, simulated action kinds,
 * permission status, fix modes and settings categories. Values repeat between groups; for example,
 * EXECUTE_CODE_INTERRUPT and CODE_ACTION_SCROLL are both 112. A code can therefore only be read
 * against the group it came from.
 */
package com.quavafen.wallpaper.autopermission.permissionfix;

public interface IConstantCode {
    /**
     * 0 also equals FIX_TYPE_AUTO and CODE_BACKGROUND_POPUP.
     */
    int EXECUTE_CODE_PERMISSION_GRANT = 0;
    /**
     * 执行当前Action服务被打断
     */
    int EXECUTE_CODE_INTERRUPT = 112;
    /**
     * 当前Action列表为空
     */
    int EXECUTE_CODE_CURRENT_ACTION_ITEM_IS_NULL = 101;
    /**
     *根节点为空
     */
    int EXECUTE_CODE_ROOT_NODE_IS_NULL = 102;
    /**
     *locate的节点信息为空
     */
    int EXECUTE_CODE_LOCATE_NODE_INFO_IS_NULL = 104;
    /**
     *scroll循环的时候，其中一个的查找对象节点为空
     */
    int EXECUTE_CODE_SCROLL_NODE_IS_NULL = 105;
    /**
     *scroll到尾部的时候，其中一个的查找对象节点为空
     */
    int EXECUTE_CODE_LOCATE_NODE_IS_NULL = 106;
    /**
     *最终定位的节点为空
     */
    int EXECUTE_CODE_OPERATION_NODE_IS_NULL = 108;
    /**
     *最终定位的节点，点击失败
     */
    int EXECUTE_CODE_OPERATION_NODE_CLICK_FAILED = 110;

    /**
     * 无辅助功能
     */
    int EXECUTE_CODE_NO_SERVICE = 16;
    /**
     * 异常
     */
    int EXECUTE_CODE_EXCEPTION = 17;
    /**
     * 超时
     */
    int EXECUTE_CODE_TIME_OUT = 18;

    /**
     * 模拟点击
     */
    int CODE_ACTION_CLICK = 110;
    /**
     * 模拟全局返回
     */
    int CODE_ACTION_GLOBAL_BACK = 111;
    /**
     * 模拟滑动
     */
    int CODE_ACTION_SCROLL = 112;
    /**
     * 模拟长按
     */
    int CODE_ACTION_LONG_CLICK = 113;
    /**
     * 模拟AccessibilityServices&NotificationListenersCallback回调
     */
    int CODE_ACTION_CALLBACK = 114;


    /**
     * 没有权限
     */
    int PERMISSION_STATU_DISGRANT = 2;
    /**
     * 已获得授权
     */
    int PERMISSION_STATU_GRANT = 3;



    /**
     * JSON解析:没有点击权限
     */
    int JSON_CODE_NOT_CLICKED = 2;
    /**
     * JSON解析:已经点击权限
     */
    int JSON_CODE_CLICKED = 1;
    /**
     * JSON解析:没有点击权限
     */
    int JSON_CODE_UNCLICKED = 0;

    /**
     * 替换默认拨号APP
     */
    int REQUEST_CODE_REPLACE_DIALER = 1101;

    /**
     * 手动
     */
    int FIX_TYPE_MANUAL = 1;

    /**
     * Service处理完
     */
    int FIX_TYPE_AUTO = 0;

    /**
     * 辅助服务+悬浮窗权限
     */
    int FIX_TYPE_AUTO_FLOAT = 2;

    /**
     * 后台弹出界面
     */
    int CODE_BACKGROUND_POPUP = 0;

    /**
     * 悬浮窗
     */
    int CODE_FLOAT_WINDOW = 1;

    /**
     * 通知栏
     */
    int CODE_NOTIFICATION_BAR = 2;

    /**
     * 显示在应用上层
     */
    int CODE_DISPLAY_OVER_APPS = 4;

    /**
     * 权限设置
     */
    int CODE_PERMISSION_SETTINGS = 11;

    /**
     * 控制锁屏或后台界面
     */
    int CODE_CONTROL_LOCK_SCREEN = 12;

    /**
     * 省电
     */
    int CODE_POWER_SAVING = 13;

    /**
     * 桌面快捷式
     */
    int CODE_DESKTOP_SHORTCUT = 14;

    /**
     * These are named only by value, and the shown code gives them no other meaning. CODE_16,
     * CODE_17 and CODE_18 equal EXECUTE_CODE_NO_SERVICE, EXECUTE_CODE_EXCEPTION and
     * EXECUTE_CODE_TIME_OUT.
     */
    int CODE_15 = 15;
    int CODE_16 = 16;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_100 = 100;


    /**
     * CODE_101, CODE_102 and CODE_104 have the same values as the EXECUTE_CODE_* results 101, 102
     * and 104, so a comparison against one also matches the other.
     */
    int CODE_300 = 300;
    int CODE_101 = 101;
    int CODE_102 = 102;
    int CODE_103 = 103;
    int CODE_104 = 104;

    /**
     * CODE_105, CODE_106 and CODE_108 likewise equal result codes, while CODE_107 and CODE_109
     * have no matching result code.
     */
    int CODE_105 = 105;
    int CODE_106 = 106;
    int CODE_107 = 107;
    int CODE_108 = 108;
    int CODE_109 = 109;
}
