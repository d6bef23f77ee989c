/*
 * Repeats a task with a Handler: a first run after firstTimeDelay, then runs every duration, with
 * pause and resume that drop or restart the pending messages. Whether the first delayed run has
 * ever happened is kept in shared preferences, so once it has run, later timers start straight on
 * the standard interval. schedule stores the task and delays, which resume, the handler and
 * stopAndUpload all read, so it must come first. The manager begins paused, so the resume inside
 * schedule starts the chain.
 */
package com.obraren.sceneadsdk.activityUsageTimeUpload;

import android.os.Handler;
import android.os.Message;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

public class TimerManager {

    /**
     * 重置定时器
     */
    private static final int ACTION_RESET = 0;

    /**
     * 开始第一次统计的定时器，使用首次延时
     */
    private static final int ACTION_START_FIRST_TIME = 1;

    /**
     * 第一次之后，按标准间隔统计
     */
    private static final int ACTION_START_DURATION = 2;

    /**
     * Message that runs the task and queues the next run after duration.
     */
    private static final int ACTION_EXECUTE = 3;

    /**
     * 是否已完成第一次上报
     */
    private boolean hasUploadFirstTime;

    /**
     * 上报间隔定时器应该执行的Action
     */
    private Runnable scheduleTask;

    /**
     * 首次执行定时器的延长时间
     */
    private long firstTimeDelay;

    /**
     * 每次执行间隔时间
     */
    private long duration;

    private DurationHandler handler;

    private SharePrefenceUtils spUtil = new SharePrefenceUtils(SceneAdSdk.getApplication(), "SENSORS_DATA_CONST");

    /**
     * Starts true so the resume inside schedule posts a start message.
     */
    private boolean isPaused;

    public TimerManager() {
        // The no-argument Handler constructor binds the handler to the looper of the constructing
        // thread, which is where the task then runs.
        handler = new DurationHandler();
        hasUploadFirstTime = spUtil.getBoolean("has_upload_alive_times_first_time", false);
        isPaused = true;
    }

    public static long getDuration(TimerManager manager) {
        return manager.duration;
    }

    public static long getFirstTimeDelay(TimerManager manager) {
        return manager.firstTimeDelay;
    }

    public static Runnable getScheduleTask(TimerManager manager) {
        return manager.scheduleTask;
    }

    public static void markFirstTimeUploadDone(TimerManager manager) {
        manager.setFirstTimeUploadDone();
    }

    private void setFirstTimeUploadDone() {
        // 第一次执行之后 重置延时间隔为标准时间
        hasUploadFirstTime = true;
        // Persisted so the first-delay path is used only until one first upload has been recorded.
        spUtil.putBoolean("has_upload_alive_times_first_time", true);
        LogUtils.logi(ActivityUsageTimeListener.LOG_TAG, "第一次上报心跳埋点完成");
    }

    /**
     * 停止并立即上报
     */
    public void stopAndUpload() {
        //停止定时任务
        pause();
        //立即执行上报
        scheduleTask.run();
        //标记第一次上报完成
        if (!hasUploadFirstTime) {
            // An immediate upload counts as the first one, so the next resume uses the standard
            // interval.
            setFirstTimeUploadDone();
        }
    }

    /**
     * 暂停定时任务
     */
    public void pause() {

        //移除待执行的上报消息
        handler.removeMessages(ACTION_EXECUTE);
        // Start messages are removed too, so a start posted but not yet handled cannot restart the
        // chain after a pause.
        handler.removeMessages(ACTION_START_FIRST_TIME);
        handler.removeMessages(ACTION_START_DURATION);
        LogUtils.logi(ActivityUsageTimeListener.LOG_TAG, "计时暂停");
        isPaused = true;
    }

    /**
     * 开始或者恢复定时任务
     */
    public void resume() {
        // Posting only when paused keeps a second resume from starting a parallel chain of execute
        // messages.
        if (isPaused) {
            if (!hasUploadFirstTime) {
                //第一次执行，按首次延时执行
                handler.sendEmptyMessage(ACTION_START_FIRST_TIME);
            } else {
                //根据原来的时间间隔开始执行
                handler.sendEmptyMessage(ACTION_START_DURATION);
            }
        }
        LogUtils.logi(ActivityUsageTimeListener.LOG_TAG, "计时开始/恢复");
        isPaused = false;
    }

    /**
     * 开始定时任务
     *
     * @param scheduleTask   执行任务
     * @param firstTimeDelay 首次执行延时时间 ms
     * @param duration       每次执行间隔时间 ms
     */
    public void schedule(Runnable scheduleTask, long firstTimeDelay, long duration) {
        this.scheduleTask = scheduleTask;
        this.firstTimeDelay = firstTimeDelay;
        this.duration = duration;
        // Starts the chain, because a new TimerManager is paused.
        resume();
    }

    public class DurationHandler extends Handler {
        private DurationHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ACTION_START_DURATION:
                    // Standard path: the first run comes after one full duration.
                    sendEmptyMessageDelayed(ACTION_EXECUTE, getDuration(TimerManager.this));
                    break;
                case ACTION_START_FIRST_TIME:
                    Message message = Message.obtain();
                    message.what = ACTION_EXECUTE;
                    // arg1 tags this as the first-delay run; with a 60,000 ms delay this execute
                    // message carries 60,000, while later execute messages are empty and carry 0.
                    message.arg1 = (int) getFirstTimeDelay(TimerManager.this);
                    sendMessageDelayed(message, getFirstTimeDelay(TimerManager.this));
                    break;
                case ACTION_EXECUTE:
                    getScheduleTask(TimerManager.this).run();
                    // Only the tagged first run marks the first upload as done.
                    if (msg.arg1 == getFirstTimeDelay(TimerManager.this)) {
                        //第一次调用这个调用之后 下次就用用标准时间
                        markFirstTimeUploadDone(TimerManager.this);
                    }
                    //继续发送执行消息
                    sendEmptyMessageDelayed(ACTION_EXECUTE, getDuration(TimerManager.this));
                    break;
                case ACTION_RESET:
                    removeMessages(ACTION_EXECUTE);
                    sendEmptyMessageDelayed(ACTION_EXECUTE, getDuration(TimerManager.this));
                default:
                    break;
            }

        }
    }

}
