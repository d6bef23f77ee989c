/*
 * Measures how long a target activity stays in use and reports that time, along with today's
 * creation count, through a WorkManager job. Starting the target activity creates a TimerManager
 * that runs UploadTimerTask first after one minute and then every three minutes. Each run enqueues
 * an UploadWorker and then posts a reset of the timing state to the UI thread. When the last
 * started activity stops, the timer is paused and an upload is made at once, and the reset clears
 * the start time so the next start begins a fresh count. The daily creation count and its day are
 * kept in shared preferences across instances.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.app.Activity;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

import java.util.Calendar;

public class ActivityUsageTimeListener {

    public static final String LOG_TAG = "UsageTimer";

    private static final int ONE_MINUTE = 60 * 1000;

    /**
     * 累计时长上报的间隔时间，3分钟
     */
    private static final int DURATION_3_MINUTE = 3 * 60 * 1000;

    /**
     * 每天Activity创建次数的Key
     */
    public static final String KEY_CREATE_ACTIVITY_TIMES_TODAY = "key_create_activity_times_today";

    /**
     * 用户没有主动退出界面，持续使用累计时长
     */
    public static final String KEY_ALIVE_TIME = "aliveTime";

    /**
     * Canonical class name an activity must have to count as the tracked screen; compared with
     * equals in isMatchActivity.
     */
    private final String targetActivityFullName;

    /**
     * 持续活跃时间统计执行器
     */
    private TimerManager timerManager;

    /**
     * 上次开始计时的记录时间
     */
    private long lastRecordTimestamp;

    /**
     * 持续运行的时间
     */
    private long countingTimeDuration;

    /**
     * Substrings of simple class names that never start timing and never trigger the background
     * upload; matching uses contains, so any name containing "Xmoss" is covered.
     */
    public static final String[] WHITE_LIST = {"OnePixelActivity", "OnePActivity", "LSActivity",
                                               "CSActivity", "Xmoss"};

    /**
     * 每天创建次数
     */
    private int activityCreateTimes;

    /**
     * 当前日期
     */
    private int dayInYears;

    private SharePrefenceUtils sharePrefenceUtils;

    /**
     * 标记是否因应用回到后台而立即上报，重置时需将计时起点清零
     */
    private boolean isResetByStop;

    public ActivityUsageTimeListener(String targetActivityFullName) {
        this.targetActivityFullName = targetActivityFullName;
        lastRecordTimestamp = 0;
        countingTimeDuration = 0;
        isResetByStop = false;

        // Loads the persisted count before any lifecycle callback so creations from earlier in the
        // same day are kept.
        initFromSp();
    }

    /**
     * 触发上报
     */
    public static void triggerUpload(ActivityUsageTimeListener listener) {
        listener.postUploadWorker();
    }

    /**
     * 任务上报之后需要在主线程执行的runnable
     */
    private final Runnable uploadDoneRunnable = this::onUploadTriggered;

    /**
     * 调整今日启动次数
     */
    private void adjustActivityCount(boolean isCreate) {
        // A change of DAY_OF_YEAR restarts the count at 1 even when isCreate is false, so an
        // upload on a new day reports 1; on the same day only a creation adds to it.
        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayInYears != currentDate) {
            activityCreateTimes = 1;
            dayInYears = currentDate;
        } else if (isCreate) {
            activityCreateTimes++;
        }
    }

    public static Runnable getUploadDoneRunnable(ActivityUsageTimeListener listener) {
        return listener.uploadDoneRunnable;
    }

    /**
     * Runs on the UI thread after each upload, so the next period counts from now, or from the
     * next start when the upload came from going to the background.
     */
    private void onUploadTriggered() {
        LogUtils.logi(LOG_TAG, "成功触发上报任务，重置计时器状态");
        // 重置计时器
        resetTimeRecord();
    }

    /**
     * 计算开始计时到当前的时长，毫秒
     */
    private long countDuration() {
        // Milliseconds since lastRecordTimestamp; for example, a start at 1,000,000 and a call at
        // 1,180,000 give 180,000.
        return System.currentTimeMillis() - lastRecordTimestamp;
    }

    /**
     * 计算可以上报的以秒为单位的时长
     */
    private int countSeconds() {
        // Integer division drops the remainder: 125,400 ms becomes 125 s.
        return (int) (countingTimeDuration / 1000);
    }

    /**
     * 由于上报时机和记录时机不是同时的（每隔X分钟上报），结合本地存储实现准确统计
     */
    private void initFromSp() {
        sharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");
        activityCreateTimes = sharePrefenceUtils.getInt("record_activity_create_times");
        dayInYears = sharePrefenceUtils.getInt("record_activity_create_date");

        Calendar calendar = Calendar.getInstance();
        int currentDate = calendar.get(Calendar.DAY_OF_YEAR);
        // A stored day other than today means the stored count is stale, so it restarts at 0 and
        // the first creation brings it to 1.
        if (dayInYears != currentDate) {
            activityCreateTimes = 0;
            dayInYears = currentDate;
        }
    }

    private boolean isInWhiteList(String activitySimpleName) {
        for (String s : WHITE_LIST) {
            // Substring test on the simple name, so any name containing an entry matches.
            if (activitySimpleName.contains(s)) {
                return true;
            }
        }
        return false;
    }

    private boolean isMatchActivity(Activity activity) {
        // The canonical name includes the package, so same-named classes in other packages do not
        // match.
        String activityFullName = activity.getClass().getCanonicalName();
        return activityFullName.equals(targetActivityFullName);
    }

    private boolean isTimerStarted() {
        return timerManager != null;
    }

    private void postUploadWorker() {
        Data.Builder dataBuilder = new Data.Builder();
        // Captures the elapsed time and refreshes the day's count before building the input, and
        // saves the count so it is stored as well as uploaded.
        countingTimeDuration = countDuration();
        adjustActivityCount(false);
        saveActivityCount();

        // The time is sent in milliseconds, narrowed to int.
        dataBuilder.putInt(KEY_ALIVE_TIME, (int) countingTimeDuration);
        dataBuilder.putInt(KEY_CREATE_ACTIVITY_TIMES_TODAY, activityCreateTimes);
        OneTimeWorkRequest stringWorkRequest = new OneTimeWorkRequest.Builder(UploadWorker.class)
                .setInputData(dataBuilder.build()).build();
        // The request is enqueued with the application context, so it does not depend on the
        // activity that triggered it.
        WorkManager.getInstance(SceneAdSdk.getApplication()).enqueue(stringWorkRequest);
    }

    /**
     * 重置计时记录
     */
    private void resetTimeRecord() {
        // After a background upload the start time is cleared, so onActivityStarted restarts the
        // count and resumes the timer; after a periodic upload, counting goes on from now.
        if (isResetByStop) {
            isResetByStop = false;
            lastRecordTimestamp = 0;
        } else {
            lastRecordTimestamp = System.currentTimeMillis();
        }
        countingTimeDuration = 0;
    }

    private void saveActivityCount() {
        sharePrefenceUtils.putInt("record_activity_create_times", activityCreateTimes);
        sharePrefenceUtils.putInt("record_activity_create_date", dayInYears);
    }

    /**
     * Only the target activity counts toward today's creation total, which is saved at once.
     */
    public void onActivityCreated(Activity activity) {
        if (!isMatchActivity(activity)) {
            return;
        }
        adjustActivityCount(true);

        saveActivityCount();
    }

    public void onActivityStarted(Activity activity, int activeCount) {
        // 未开始计时、且是目标类型，则开启计时器
        if (timerManager == null && isMatchActivity(activity)) {
            // The timer is created once per listener, on the first start of the target activity;
            // later starts reuse it.
            timerManager = new TimerManager();
            timerManager.schedule(new UploadTimerTask(),
                    ONE_MINUTE, DURATION_3_MINUTE);
            LogUtils.logi(LOG_TAG, "开始监听时长心跳");
        }

        if (isTimerStarted()) {
            LogUtils.logi(LOG_TAG, "开始或继续计时");
            // A non-zero start time means a count is already running, so only the elapsed time is
            // refreshed.
            if (lastRecordTimestamp != 0) {
                countingTimeDuration = countDuration();
                LogUtils.logi(LOG_TAG, "继续之前的计数，当前时长：" + countSeconds() + "s");
            } else {
                String activitySimpleName = activity.getClass().getSimpleName();
                if (!isInWhiteList(activitySimpleName)) {
                    // Whitelisted screens leave the start time at 0, so a later start of another
                    // screen still begins the count.
                    lastRecordTimestamp = System.currentTimeMillis();
                    if (timerManager != null) {
                        // resume posts a new start message only when the timer is paused, as after
                        // stopAndUpload; otherwise the pending schedule stays as it is.
                        timerManager.resume();
                    }
                    LogUtils.logi(LOG_TAG, "开始计时");
                } else {
                    LogUtils.logw(LOG_TAG, "白名单中的界面，不参与计时 " + activitySimpleName);
                }
            }
        }
    }

    public void onActivityStopped(Activity activity, int activeCount) {
        if (!isTimerStarted()) {
            return;
        }
        countingTimeDuration = countDuration();
        // An activeCount of 0 means no activity of the app is started any more, so the app has
        // gone to the background.
        if (activeCount == 0) {
            String activitySimpleName = activity.getClass().getSimpleName();
            if (isInWhiteList(activitySimpleName)) {
                LogUtils.logw(LOG_TAG, "当前界面记录在白名单中，不立即上报：" + activity.getClass().getSimpleName());
                return;
            }

            // 应用退出到后台，直接上报
            LogUtils.logi(LOG_TAG, "返回桌面或其它原因，应用回到后台 ，直接上报计时埋点");
            // Set before stopAndUpload so the reset posted by the task clears the start time
            // instead of moving it to now.
            isResetByStop = true;
            timerManager.stopAndUpload();
        }
        LogUtils.logi(LOG_TAG, "当前时长：" + countSeconds() + "s");
    }

    /**
     * Task the TimerManager runs; the upload reads the elapsed time first, and the reset is only
     * posted to the UI thread afterwards, so the time is read before it is cleared.
     */
    public class UploadTimerTask implements Runnable {
        private UploadTimerTask() {}

        @Override
        public void run() {
            triggerUpload(ActivityUsageTimeListener.this);
            ThreadUtils.runInUIThread(getUploadDoneRunnable(ActivityUsageTimeListener.this));
        }
    }
}
