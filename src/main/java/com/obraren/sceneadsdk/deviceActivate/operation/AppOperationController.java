/*
 * Keeps the app's operation state: a stopped-service flag and an account-cancelled flag, both
 * loaded from preferences at construction and saved when changed. appOperationStatus answers
 * callers at once with true when either flag is set, opening the matching hint activity. It
 * answers false once activation data has arrived or Android ID is disabled, and otherwise queues
 * the callback. setDeviceActivateBean, fed by the activation response, records the new state and
 * flushes the queue, each queued callback being called once.
 */
package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.DeviceActivateBean;
import com.obraren.sceneadsdk.deviceActivate.PrivacyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于记录app的运营状态（正常运营，或停服、已注销等异常状态）
 */
public class AppOperationController {

    private static final String TAG = "xm_AppOperation";

    private static AppOperationController mAppOperationController = null;

    /**
     * Mirrors "ACCOUNT_IS_LOGOUT" in the "scene_adk_account" preferences.
     */
    private boolean isCancelAccount;
    /**
     * Mirrors "APP_IS_OPERATION" in "APP_OPERATION_STATUS"; true means stopped, as it is set from
     * isShowNotice.
     */
    private boolean stopOperation = false;
    /**
     * Null until a response with code 200 arrives; once set, appOperationStatus answers
     * immediately instead of queueing.
     */
    private DeviceActivateBean deviceActivateBean;

    /**
     * Also the lock that ties the readiness check and enqueue to the bean assignment, so a
     * callback cannot be queued after the bean is set and then left waiting.
     */
    private List<AppOperationStatusCallBack> callBackList;

    private AppOperationController() {
        Application context = SceneAdSdk.getApplication();
        SharePrefenceUtils sp = new SharePrefenceUtils(context, "APP_OPERATION_STATUS");
        stopOperation = sp.getBoolean("APP_IS_OPERATION", false);
        isCancelAccount = new SharePrefenceUtils(context, "scene_adk_account").getBoolean("ACCOUNT_IS_LOGOUT", false);
        callBackList = Collections.synchronizedList(new ArrayList<AppOperationStatusCallBack>());
    }

    /**
     * Snapshot and clear happen under the lock so each callback is taken once; callbacks then run
     * outside the lock, and any they queue again are kept for the next flush.
     */
    private void forEach(final boolean isStopTheOperation) {
        List<AppOperationStatusCallBack> pending;
        synchronized (callBackList) {
            pending = new ArrayList<AppOperationStatusCallBack>(callBackList);
            callBackList.clear();
        }
        for (AppOperationStatusCallBack callBack : pending) {
            callBack.appOperationStatus(isStopTheOperation);
        }
    }

    public static AppOperationController getInstance() {
        if (mAppOperationController == null) {
            synchronized (AppOperationController.class) {
                if (mAppOperationController == null) {
                    mAppOperationController = new AppOperationController();
                }
            }
        }
        return mAppOperationController;
    }

    /**
     * Updates only the flag and preference; queued callbacks are not notified here.
     */
    public void setAccountIsLogout() {
        isCancelAccount = true;
        new SharePrefenceUtils(SceneAdSdk.getApplication(), "scene_adk_account")
                .putBoolean("ACCOUNT_IS_LOGOUT", true);
    }

    /**
     * 账号已恢复：清除注销状态，app 可以继续使用
     */
    public void setAccountRestored() {
        // Clears only the cancel state; a set stopOperation still makes the app unusable.
        isCancelAccount = false;
        new SharePrefenceUtils(SceneAdSdk.getApplication(), "scene_adk_account")
                .putBoolean("ACCOUNT_IS_LOGOUT", false);
    }

    /**
     * Needs deviceActivateBean already assigned, since the notice title and content are read from
     * it.
     */
    private void setAppOperationStatus(boolean isStopTheOperation) {
        stopOperation = isStopTheOperation;
        SharePrefenceUtils sp = new SharePrefenceUtils(SceneAdSdk.getApplication(), "APP_OPERATION_STATUS");
        sp.putBoolean("APP_IS_OPERATION", isStopTheOperation);
        sp.putString("APP_STOP_OPERATION_TITLE", deviceActivateBean.noticeTitle);
        sp.putString("APP_STOP_OPERATION_CONTENT", deviceActivateBean.noticeContent);
    }

    private void startAppStopActivity() {
        LogUtils.logi(TAG, "弹出停服公告Activity");
        AppStopOperationActivity.start(SceneAdSdk.getApplication());
    }

    private void startLogoutedActivity() {
        LogUtils.logi(TAG, "弹出已注销Activity");
        LogoutHintActivity.start(SceneAdSdk.getApplication());
    }

    /**
     * 获取app是否正常运营的真实状态（获取状态时，会根据记录的app正常运营的状态，决定是否会弹出异常状态的弹窗）
     */
    public void appOperationStatus(AppOperationStatusCallBack callBack) {
        // The stop check comes before the cancel check, so with both set only the stop activity
        // opens; each call while stopped opens it again.
        LogUtils.logi(TAG, "appOperationStatus " + stopOperation);
        if (stopOperation) {
            startAppStopActivity();
            callBack.appOperationStatus(true);
            return;
        }
        if (isCancelAccount) {
            startLogoutedActivity();
            callBack.appOperationStatus(true);
            return;
        }
        boolean ready;
        synchronized (callBackList) {
            // With Android ID disabled, callers do not wait for activation data and are told
            // false.
            ready = deviceActivateBean != null || PrivacyManager.getInstance().isDisableAndroidId();
            if (!ready) {
                // A queued callback gets its answer only from setDeviceActivateBean.
                callBackList.add(callBack);
            }
        }
        if (ready) {
            LogUtils.logi(TAG, "正常运营，没有停服");
            callBack.appOperationStatus(false);
            return;
        }
        // The callback stays pending; nothing here times it out.
        LogUtils.logi(TAG, "等待归因结果");
    }

    /**
     * 离线判断运营状态，若为true，则需要提示用户【异常状态】，并阻止用户离线操作
     */
    public boolean checkAppUnusableOffline() {
        // Uses only the stored flags without any request, so right after launch it reflects the
        // previous run's data.
        return stopOperation || isCancelAccount;
    }

    /**
     * 在拿到激活数据接口后，会调用该方法，用于发现是否有停服公告/注销状态
     *
     * @param deviceActivateBean 激活接口返回的数据
     */
    public void setDeviceActivateBean(DeviceActivateBean deviceActivateBean) {
        LogUtils.logi(TAG, "setDeviceActivateBean");
        // On failure queued callbacks get false, and the bean stays null, so later callers queue
        // again until a good response comes.
        if (deviceActivateBean == null || deviceActivateBean.code != 200) {
            forEach(false);
            LogUtils.logi(TAG, "获取归因结果出现空或者 code = "
                    + (deviceActivateBean == null ? "null" : String.valueOf(deviceActivateBean.code)));
            return;
        }

        synchronized (callBackList) {
            this.deviceActivateBean = deviceActivateBean;
        }
        // Must follow the assignment; it also saves isShowNotice, so false clears an earlier stop.
        setAppOperationStatus(deviceActivateBean.isShowNotice);

        // The cancel flag is only set here, never cleared, so a later response with
        // isCancelAccount false leaves it true.
        if (deviceActivateBean.isCancelAccount) {
            setAccountIsLogout();
        }

        // Activities open only when someone is waiting; otherwise the saved flags open them on the
        // next appOperationStatus call. Example: isShowNotice false and isCancelAccount true open
        // the logout activity, and the callbacks get true.
        if (callBackList != null && !callBackList.isEmpty()) {
            if (deviceActivateBean.isShowNotice) {
                startAppStopActivity();
            } else if (deviceActivateBean.isCancelAccount) {
                startLogoutedActivity();
            }

            forEach(deviceActivateBean.isShowNotice || deviceActivateBean.isCancelAccount);
        }

    }
}
