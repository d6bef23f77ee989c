/*
 * Tracks whether the user has agreed to the privacy agreement and whether Android ID use is
 * disabled. The agreement flag is read from the "scenesdkother" preferences in the constructor and
 * saved once the user agrees. prejudgePrivacyAgreement runs the caller's callback at once when
 * agreement exists or attribution is not the nature channel. Otherwise it shows the dialog, first
 * asking DeviceActivateManagement for attribution when none is stored locally. The dialog waits
 * for AppOperationController to report that the app is not stopped, and agreeing re-enables
 * Android ID before the callback runs.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationController;
import com.obraren.sceneadsdk.privacyAgreement.IPrivacyAgreementCallback;
import com.obraren.sceneadsdk.privacyAgreement.PrivacyAgreementDialog;
import com.obraren.sceneadsdk.sensorsdata.StatisticsDataApi;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

/**
 * 隐私声明管理，比如是否显示隐私协议弹框、是否允许使用AndroidId等
 */
public class PrivacyManager {

    /**
     * In-memory copy of "key_has_agree_privacy", read once in the constructor; only
     * onPrivacyAgreed changes it, and only to true.
     */
    private boolean mHasAgreePrivacy;

    /**
     * 运行是否会停用AndroidId，true 是， false 否
     */
    private boolean mDisableAndroidId = false;

    private SharePrefenceUtils mSharePrefenceUtils;

    private DeviceActivateManagement mDeviceActivateManagement;

    /**
     * Private, so instances come only from getInstance; needs SceneAdSdk.getApplication to return
     * the application by the first call.
     */
    private PrivacyManager() {
        mDeviceActivateManagement = DeviceActivateManagement.getInstance();
        Application application = SceneAdSdk.getApplication();
        mSharePrefenceUtils = new SharePrefenceUtils(application, "scenesdkother");
        mHasAgreePrivacy = mSharePrefenceUtils.getBoolean("key_has_agree_privacy", false);
    }

    /**
     * volatile lets double-checked locking publish a fully constructed instance to other threads.
     */
    private static volatile PrivacyManager sIns;

    /**
     * The lock is taken only while sIns is null, and the second check inside it stops two racing
     * threads from each constructing one.
     */
    public static PrivacyManager getInstance() {
        if (sIns == null) {
            synchronized (PrivacyManager.class) {
                if (sIns == null) {
                    sIns = new PrivacyManager();
                }
            }
        }
        return sIns;
    }

    /**
     * 由sdk需要展示隐私政策的地方调用，同意后sdk内部需要自动设置同意标识
     */
    private void showPrivacyAgreementDialog(Activity activity, IPrivacyAgreementCallback callback) {
        // appOperationStatus may hold this lambda until activation data arrives; when it reports
        // stopped, callback.doAfterAgreed is never run.
        AppOperationController.getInstance().appOperationStatus(stopped -> {
            if (stopped) {
                // 已经停服或者已经注销账号了，不展示隐私政策弹窗了
                return;
            }

            PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity);
            // onPrivacyAgreed runs only from this lambda, so the flag is saved and the callback
            // runs only when the dialog invokes it.
            dialog.show(() -> {
                onPrivacyAgreed(callback);
            });
        });
    }

    /**
     * The flag is set before the callback so the caller already sees hasAgreePrivacy() as true
     * inside doAfterAgreed.
     */
    private void onPrivacyAgreed(IPrivacyAgreementCallback callback) {
        mHasAgreePrivacy = true;
        mSharePrefenceUtils.putBoolean("key_has_agree_privacy", true);
        // When Android ID was disabled, this true-to-false switch notifies the statistics SDKs and
        // re-requests attribution; when already false it changes nothing.
        setDisableAndroidId(false);
        callback.doAfterAgreed();
    }

    /**
     * 检测是否需要停用AndroidId：
     * 非主进程不停用；
     * 主进程中，已同意隐私声明则不停用，否则已归因为自然量或尚未归因时停用
     */
    public void checkAndroidIdInner() {
        final Context application = SceneAdSdk.getApplication();

        // The main process is the one whose name equals the package name.
        if (TextUtils.equals(AppUtils.getCurProcessName(application), application.getPackageName())) {
            // Starts as disabled; stays true when not agreed and no channel is stored yet
            // (unattributed).
            mDisableAndroidId = true;

            if (mHasAgreePrivacy) {
                mDisableAndroidId = false;
                return;
            }

            // Example: not agreed, stored channel non-empty, isNatureChannel() false, so
            // mDisableAndroidId ends false.
            if (!TextUtils.isEmpty(mDeviceActivateManagement.getActivityChannel())) {
                // 本地已记录归因结果，自然量时停用AndroidId
                mDisableAndroidId = mDeviceActivateManagement.isNatureChannel();
            }
        } else {
            // 非主进程，不停用AndroidId
            mDisableAndroidId = false;
        }
    }

    /**
     * 返回是否同意隐私声明
     *
     * @return 是否同意隐私声明
     */
    public boolean hasAgreePrivacy() {
        return mHasAgreePrivacy;
    }

    /**
     * 运行是否会停用AndroidId，true 是， false 否
     *
     * @return 运行是否会停用AndroidId
     */
    public boolean isDisableAndroidId() {
        return mDisableAndroidId;
    }

    /**
     * 提前判断是否应该展示隐私政策。应该展示的话，就展示隐私政策
     *
     * @param callback 隐私政策 同意后 的回调
     */
    public void prejudgePrivacyAgreement(Activity activity, IPrivacyAgreementCallback callback) {
        if (mHasAgreePrivacy){
            // 已同意，不需要再次弹出隐私政策
            callback.doAfterAgreed();
            return;
        }

        // Empty or null means no attribution is stored locally.
        String activityChannel = mDeviceActivateManagement.getActivityChannel();

        if (!TextUtils.isEmpty(activityChannel)) {
            // 本地存储的已归因，读取下是否自然量普通量
            boolean isNatureChannel = mDeviceActivateManagement.isNatureChannel();
            if (isNatureChannel) {
                showPrivacyAgreementDialog(activity, callback);
            } else {
                callback.doAfterAgreed();
            }
            return;
        }

        // 本地存储未归因，先请求服务端判断归因结果
        mDeviceActivateManagement.prejudgeNatureChannel(new IPrejudgeNatureCallback() {
            @Override
            public void attributionCallback(PrejudgeNatureBean bean) {
                // Same decision as the local branch, made on the server's attribution result.
                if (bean.isNatureChannel) {
                    showPrivacyAgreementDialog(activity, callback);
                } else  {
                    callback.doAfterAgreed();
                }
            }
        }, false);
    }

    /**
     * 设置是否停用AndroidId
     *
     * @param disableAndroidId true 停用；false 不停用
     *
     */
    public void setDisableAndroidId(boolean disableAndroidId) {
        // The old value is kept so the transition, not just the new value, decides whether
        // anything is notified.
        boolean disableAndroidIdOldValue = this.mDisableAndroidId;
        this.mDisableAndroidId = disableAndroidId;

        // 由停用改为不停用时，通知统计相关的SDK恢复使用AndroidId，并重新请求归因
        if (disableAndroidIdOldValue && !disableAndroidId) {
            StatisticsDataApi.getInstance().disableAndroidId(disableAndroidId);
            StatisticsManager.getIns(SceneAdSdk.getApplication()).disableAndroidId(disableAndroidId);

            // The attribution result is ignored here; this call passes true where
            // prejudgePrivacyAgreement passes false.
            DeviceActivateManagement.getInstance().prejudgeNatureChannel(new IPrejudgeNatureCallback() {
                    @Override
                    public void attributionCallback(PrejudgeNatureBean bean) {
                    }
                }, true);

        }

    }
}
