package com.obraren.sceneadsdk.adcore.installReminder;

import com.obraren.sceneadsdk.adcore.installReminder.data.InstallAppData;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 安装提醒：keeps the apps an ad download brought, by package, to be reminded of once installed
 */
public class InstallReminderManager {

    private static final InstallReminderManager INSTANCE = new InstallReminderManager();

    private final Map<String, InstallAppData> mWaiting = new ConcurrentHashMap<>();

    public static InstallReminderManager getInstance() {
        return INSTANCE;
    }

    public void scan(InstallAppData data) {
        if (data == null || data.getPackageName() == null) {
            return;
        }
        mWaiting.put(data.getPackageName(), data);
        LogUtils.logi(null, "安装提醒：" + data);
    }
}
