package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obraren.sceneadsdk.adcore.ad.controller.UploadShenceController;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用时长心跳上报：ActivityUsageTimeListener 交来的持续使用时长（毫秒）和今日启动次数，作为神策事件经服务器上报
 */
public class UploadWorker extends Worker {

    public static final String EVENT_NAME = "activity_usage_time";

    public UploadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        JSONObject params = new JSONObject();
        try {
            params.put(ActivityUsageTimeListener.KEY_ALIVE_TIME,
                    getInputData().getInt(ActivityUsageTimeListener.KEY_ALIVE_TIME, 0));
            params.put(ActivityUsageTimeListener.KEY_CREATE_ACTIVITY_TIMES_TODAY,
                    getInputData().getInt(ActivityUsageTimeListener.KEY_CREATE_ACTIVITY_TIMES_TODAY, 0));
        } catch (JSONException e) {
            LogUtils.loge(ActivityUsageTimeListener.LOG_TAG, e);
            return Result.failure();
        }
        LogUtils.logi(ActivityUsageTimeListener.LOG_TAG, "上报使用时长 " + params);
        UploadShenceController.getInstance(getApplicationContext()).doStatistics(EVENT_NAME, params);
        return Result.success();
    }
}
