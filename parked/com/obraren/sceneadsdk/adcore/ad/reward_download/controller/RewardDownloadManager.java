/*
 * Keeps one process-wide registry of reward download tasks keyed by task ID, and turns progress
 * callbacks from per-source notifiers into status changes on those tasks. recordNewTask stores a
 * task and, the first time a source type is seen, registers the shared progress callback with that
 * source's notifier. The callbacks and handleInstall then set the task's status, post it to status
 * listeners on the UI thread and upload a statistics event. Task-count listeners get a snapshot of
 * all tasks whenever a task is added or removed. When the app returns to the foreground, a
 * downloaded but uninstalled task may trigger an install prompt, at most twice per package.
 */
package com.obraren.sceneadsdk.adcore.ad.reward_download.controller;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.ISummary;
import com.obraren.sceneadsdk.adcore.ad.reward_download.listener.IProgressListener;
import com.obraren.sceneadsdk.adcore.ad.reward_download.listener.IStatusUpdateListener;
import com.obraren.sceneadsdk.adcore.ad.reward_download.listener.ITaskCountChangeListener;
import com.obraren.sceneadsdk.adcore.ad.reward_download.notify.BaseProgressNotify;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 下载任务管理
 *
 */
public class RewardDownloadManager {
    private final static String TAG = "RewardDownloadManager";

    /**
     * Volatile so that the double-checked creation in getIns publishes a fully built instance to
     * other threads.
     */
    private volatile static RewardDownloadManager sIns;

    // 任务列表
    private Map<String, ISummary> mTaskMap = new HashMap<>();
    // 各进度提供者通知对象，注册之后，每个任务从开始到结束的各种状态都有通知
    private Map<String, BaseProgressNotify> mProgressNotifyMap = new HashMap<>();
    // 任务状态更新监听，任务状态变化后分发给各个监听者
    private List<IStatusUpdateListener> mProgressListeners = new LinkedList<>();
    /**
     * One callback object is registered with each source notifier in recordNewTask; each event
     * becomes a status code through notifyStatusUpdate, which ignores task IDs that are not in the
     * task map.
     */
    private IProgressListener mProgressListener = new IProgressListener() {

        @Override
        public void onDownloadFailed(String taskId) {
            notifyStatusUpdate(taskId, -1);
        }

        @Override
        public void onDownloadStart(String taskId) {
            notifyStatusUpdate(taskId, 0);
            LogUtils.logi("lfff", "开始下载，请等待奖励发放");
            Map<String, ISummary> taskMap = getTaskMap();
            ISummary iSummary = taskMap.get(taskId);
            if(iSummary != null) {
                LogUtils.logi("lfff", "开始下载，请等待奖励发放 =============");
                // The status is already set to 0 above; the toast is posted to the UI thread 250
                // ms later and only for tasks that are tracked.
                ThreadUtils.runInUIThreadDelayed(() -> ToastUtils.makeText(SceneAdSdk.getApplication(), "开始下载，请等待奖励发放", Toast.LENGTH_LONG).show(), 250);

            }
        }

        @Override
        public void onDownloadSuccess(String taskId) {
            // Status -2 marks a finished download, and autoNotifyInstall looks for exactly this
            // status when choosing whether to prompt for installation.
            notifyStatusUpdate(taskId, -2);
            Map<String, ISummary> taskMap = getTaskMap();
            ISummary iSummary = taskMap.get(taskId);
            if(iSummary != null) {
                ThreadUtils.runInUIThread(() -> ToastUtils.makeText(SceneAdSdk.getApplication(), "下载完成，请安装领取奖励", Toast.LENGTH_SHORT).show());
            }
        }

        // Left empty; the installed status 1 is set by handleInstall instead.
        @Override
        public void onInstall(String taskId) {

        }
    };
    // 任务数量变化监听
    private List<ITaskCountChangeListener> mTaskCountChangeListeners = new LinkedList<>();
    /**
     * Counts install prompts per package name so autoNotifyInstall shows at most two for each;
     * nothing clears these counts, not even removeTask.
     */
    private Map<String, Integer> mAutoNotifyInstallTimes = new HashMap<>();

    /**
     * Double-checked locking: the first call builds the instance under the class lock, and later
     * calls return it without locking.
     */
    public static RewardDownloadManager getIns() {
        if (sIns == null) {
            synchronized (RewardDownloadManager.class) {
                if (sIns == null) {
                    sIns = new RewardDownloadManager();
                }
            }
        }
        return sIns;
    }

    /**
     * Construction registers the install receiver and subscribes to EventBus, so foreground events
     * reach handleChangeForeground from the first getIns call onward.
     */
    private RewardDownloadManager() {
        SceneAdSdk.registerInstallReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * Shows at most one TaskDialog per call. It scans tasks in map order, skips any not at status
     * -2, without a package name, or already prompted twice, and stops after the first prompt.
     * Example: a package prompted at counts 0 and 1 is skipped on the third foreground event, so
     * the next downloaded task's package gets the prompt instead.
     */
    private synchronized void autoNotifyInstall() {
        Activity topActivity = SceneAdSdk.getTopActivity();
        // With no visible activity there is nothing to attach the dialog to, and no prompt count
        // is used up.
        if (topActivity == null) {
            return;
        }

        Collection<ISummary> taskDatas = getTaskDatas();
        if (taskDatas == null) {
            return;
        }

        for (ISummary summary: taskDatas) {
            if (summary.getStatus() != -2) {
                continue;
            }

            String packageName = summary.getPackageName();
            if (TextUtils.isEmpty(packageName)) {
                continue;
            }

            Integer times = mAutoNotifyInstallTimes.get(packageName);
            if (times == null) {
                times = 0;
            }

            if (times >= 2) {
                continue;
            }

            new TaskDialog(topActivity).show();
            // The count is stored after showing, so a package goes 0, 1, 2 across foreground
            // events before the cap of 2 stops further prompts.
            times += 1;
            mAutoNotifyInstallTimes.put(packageName, times);
            return;
        }
    }

    private Map<String, ISummary> getTaskMap() {
        return mTaskMap;
    }

    /**
     * Copies the tasks and listeners under the lock, then calls the listeners outside it, so a
     * listener can add or remove tasks or listeners without disturbing the loop that is calling
     * it.
     */
    private void notifyTaskCountListeners() {
        List<ISummary> datas;
        List<ITaskCountChangeListener> listeners;
        synchronized (this) {
            datas = new LinkedList<>(mTaskMap.values());
            listeners = new LinkedList<>(mTaskCountChangeListeners);
        }
        for (ITaskCountChangeListener listener : listeners) {
            listener.onChange(datas);
        }
    }

    /**
     * Its only caller is the runnable that notifyStatusUpdate posts, so status listeners are
     * always called on the UI thread.
     */
    private void notifyProgressListeners(ISummary summary) {
        for (IStatusUpdateListener listener : mProgressListeners) {
            listener.onUpdate(summary);
        }
    }

    /**
     * 通知数量的变化
     */
    private void notifyDownloadTaskCountChange() {
        // Always hops to the UI thread, so task-count listeners run on the main thread even when a
        // task is added from a worker thread.
        ThreadUtils.runInUIThread(() -> notifyTaskCountListeners());
    }

    /**
     * Changes the shared ISummary in place, so anyone holding it sees the new status before
     * listeners are called. The listener call is posted to the UI thread, while the statistics
     * upload runs on the caller's thread inside the lock.
     */
    private void notifyStatusUpdate(String taskId, int status) {
        synchronized (RewardDownloadManager.this) {
            ISummary summary = mTaskMap.get(taskId);
            if (summary != null) {
                summary.setStatus(status);
                ThreadUtils.runInUIThread(() -> notifyProgressListeners(summary));

                uploadEvent(summary.getAppName(), status);
            }
        }
    }

    /**
     * Turns the status code into a label for the guide_download_task statistics event: -2 is
     * download finished, 1 is install finished, 2 is app opened, and any other code gets the
     * start-download label.
     */
    private void uploadEvent(String appName, int status) {
        HashMap<String, String> map = new HashMap<>();
        map.put("task_name", appName);
        String statusName;
        switch (status) {
            case -2:
                statusName = "下载完成";
                break;
            case 1:
                statusName = "安装完成";
                break;
            case 2:
                statusName = "打开应用完成";
                break;
            default:
                statusName = "开始下载";
                break;
        }
        map.put("task_state", statusName);

        StatisticsManager.getIns(SceneAdSdk.getApplication()).doStatistics("guide_download_task", map);
    }

    /**
     * Ignores null and duplicates, so a listener added twice is still called once per update, and
     * a single removeDownloadListener call removes it.
     */
    public void addDownloadListener(IStatusUpdateListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (this) {
            if (!mProgressListeners.contains(listener)) {
                mProgressListeners.add(listener);
            }
        }
    }

    /**
     * Uses the same null and duplicate rules as addDownloadListener; the listener hears only later
     * count changes and is not given the current tasks on registration.
     */
    public void addTaskCountChangeListener(ITaskCountChangeListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (this) {
            if (!mTaskCountChangeListeners.contains(listener)) {
                mTaskCountChangeListeners.add(listener);
            }
        }
    }

    /**
     * @return 任务
     */
    public ISummary getSummary(String taskId) {
        return mTaskMap.get(taskId);
    }

    /**
     * Returns the map's live values view, not a copy, so it keeps reflecting adds and removals
     * after the lock is released.
     */
    public Collection<ISummary> getTaskDatas() {
        synchronized (this) {
            return mTaskMap.values();
        }
    }

    /**
     * The MAIN thread mode delivers the event on the main thread, where autoNotifyInstall builds
     * and shows its dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if (event == null) {
            return;
        }

        if (event.getWhat() == 1) {
            // 如果有任务已下载完成待安装，且提示次数不足两次，显示安装提示
            autoNotifyInstall();
        }
    }

    /**
     * Marks every task whose package name matches as installed (status 1) and shows one toast per
     * match, so a package with several tasks produces several toasts. The nested
     * notifyStatusUpdate takes the same monitor again, which Java's reentrant locks allow.
     */
    public void handleInstall(String packageName) {
        synchronized (RewardDownloadManager.this) {
            for (Map.Entry<String, ISummary> entry : mTaskMap.entrySet()) {
                ISummary summary = entry.getValue();
                if (summary != null && TextUtils.equals(summary.getPackageName(), packageName)) {
                    notifyStatusUpdate(entry.getKey(), 1);
                    ISummary iSummary = mTaskMap.get(entry.getKey());
                    if(iSummary != null) {
                        ThreadUtils.runInUIThread(() -> ToastUtils.makeText(SceneAdSdk.getApplication(), "安装完成，可领取试玩奖励", Toast.LENGTH_SHORT).show());
                    }
                }
            }
        }
    }

    /**
     * Creates and registers a notifier only once per source type and keeps it in
     * mProgressNotifyMap, so later tasks of that type reuse it. A task ID that is already present
     * keeps its first summary, but count listeners are notified either way.
     */
    public void recordNewTask(ISummary summary) {
        if (summary == null) {
            return;
        }

        synchronized (RewardDownloadManager.this) {
            String key = summary.getSourceType();
            if (mProgressNotifyMap.get(key) == null) {
                BaseProgressNotify notifyEntry = ProgressNotifyEntryFactory.create(key);
                notifyEntry.registerToSource(mProgressListener);
                mProgressNotifyMap.put(key, notifyEntry);
            }

            if (!mTaskMap.containsKey(summary.getTaskId())) {
                mTaskMap.put(summary.getTaskId(), summary);
            }

            // 通知界面，任务数量发生了变化
            notifyDownloadTaskCountChange();
        }
    }

    public void removeDownloadListener(IStatusUpdateListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (this) {
            mProgressListeners.remove(listener);
        }
    }

    public void removeTask(ISummary summary) {
        if (summary == null) {
            return;
        }

        String taskId = summary.getTaskId();
        removeTask(taskId);
    }

    /**
     * Count listeners are notified even when the ID was not in the map.
     */
    public void removeTask(String taskId) {
        synchronized (this) {
            mTaskMap.remove(taskId);
            notifyDownloadTaskCountChange();
        }
    }

    public void removeTaskCountChangeListener(ITaskCountChangeListener listener) {
        if (listener == null) {
            return;
        }

        synchronized (this) {
            mTaskCountChangeListeners.remove(listener);
        }
    }

    public void requestFinishTask(ISummary summary) {
        if (summary == null) {
            return;
        }

        if (TextUtils.isEmpty(summary.getTaskId())) {


        }
    }
}
