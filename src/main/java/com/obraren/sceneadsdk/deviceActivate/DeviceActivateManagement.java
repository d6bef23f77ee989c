/*
 * Decides whether the install counts as an organic ("nature") channel and activates the device
 * with the attribution backend, through one shared singleton. Activation runs only once login, the
 * IMEI step and the OAID step have all been flagged, and the steps may finish in any order.
 * handleRequestStep and hasLogin each re-check the flags, and whichever sets the last one starts
 * the request. Prejudge callers are queued while the inputs are missing and are all answered by
 * notifyPredugeResult. Results update the in-memory channel, the SDK params, and sometimes shared
 * preferences, and each network call is retried once on error.
 */
package com.obraren.sceneadsdk.deviceActivate;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.core.SceneInnerImpl;
import com.obraren.sceneadsdk.base.utils.device.Machine;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.deviceActivate.controller.DeviceActivateNetController;
import com.obraren.sceneadsdk.deviceActivate.controller.DevicePrejudgeNetController;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 *     设备激活管理类
 * </p>
 */
public class DeviceActivateManagement {

    /**
     * Counts retries of the OAID-only prejudge request. It is only ever incremented, so at most
     * one retry happens during the life of the instance.
     */
    private int mPrejudgeOaidRetryCount = 0;

    /**
     * Counts retries of the login-based prejudge request, allowing at most one retry per instance,
     * the same as the OAID counter.
     */
    private int mPrejudgeRetryCount = 0;

    /**
     * Counts retries of the activation request, allowing at most one retry per instance.
     */
    private int mActivateRetryCount = 0;

    /**激活调用接口是否请求中**/
    private boolean mIsActivateRequesting;
    /**预判归因调用接口是否请求中**/
    private boolean mIsPrejudgeRequesting;
    /**纯预判归因(oaid+ip+ua)调用接口是否请求中**/
    private boolean mIsPrejudgeOaidRequesting;

    /**
     * 设备激活是否成功
     */
    private boolean isActivateSuccess;
    /**
     * Holds the wall-clock millis of the last successful activation. deviceActivate compares it by
     * calendar day to skip repeat requests.
     */
    private long lastActivateTime;
    /**
     * Sdk 是否登录成功
     */
    private boolean isLogin;
    /**
     * Sdk 登录是否失败
     */
    private boolean isLoginFail;
    /**
     * 激活接口是否已经请求填充imei
     */
    private boolean isRequestIMEI;
    /**
     * 是否已经获取oaid
     */
    private boolean isRequestOAID;
    /**
     * 是否自然量渠道
     */
    private boolean mIsNatureChannel;
    /**
     * 下载渠道
     */
    private String mActivityChannel;
    /**
     * 是否等待预判(请求oaid中等情况)
     */
    private boolean mIsWaitPrejudge;
    /**
     * Holds the prejudge callers waiting for a result. notifyPredugeResult answers all of them
     * once and then empties the list.
     */
    private List<IPrejudgeNatureCallback> mPrejudageCallbacks;

    /**
     * Holds only one pending activation caller, so a later deviceActivate(int, callback) replaces
     * an earlier one that has not been answered. It is nulled after each answer.
     */
    private IDeviceAttributionCallback mActivateCallback;

    private SharePrefenceUtils mSharePrefenceUtils;

    /**
     * Holds the last successful activation response and stays null until one arrives.
     * deviceActivate(int, callback) returns it directly once activation has succeeded.
     */
    private DeviceActivateBean deviceActivateBean;

    private static volatile DeviceActivateManagement sIns;

    /**
     * If READ_PHONE_STATE is already granted, the IMEI step counts as done, so handleRequestStep's
     * first stage has nothing left to wait for.
     */
    private DeviceActivateManagement() {
        if (ContextCompat.checkSelfPermission(SceneAdSdk.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            isRequestIMEI = true;
        }
        mSharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), "scenesdkother");
        mPrejudageCallbacks = new ArrayList<>();
    }

    /**
     * Ignores null callbacks. It recreates the list if it was nulled, though the shown code never
     * nulls it.
     */
    private void addPrejudageCallback(IPrejudgeNatureCallback callback) {
        if (callback == null) {
            return;
        }

        if (mPrejudageCallbacks == null) {
            mPrejudageCallbacks = new ArrayList<>();
        }
        mPrejudageCallbacks.add(callback);
    }

    /**
     * Double-checked lazy creation. The volatile field keeps a half-built instance from being seen
     * by another thread.
     */
    public static DeviceActivateManagement getInstance() {
        if (sIns == null) {
            synchronized (DeviceActivateManagement.class) {
                if (sIns == null) {
                    sIns = new DeviceActivateManagement();
                }
            }
        }
        return sIns;
    }

    /**
     * Compares both instants as yyyy-MM-dd strings in the default time zone. For example, 23:50
     * and 00:10 the next morning give different strings and return false, even 20 minutes apart.
     */
    private boolean isDaySame(long time1, long time2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (dateFormat.format(time1).equals(dateFormat.format(time2))) {
            return true;
        }

        return false;
    }

    private void notifyPredugeResult(PrejudgeNatureBean bean) {
        // 非自然量时恢复 Android ID 的使用
        if (bean.code == 200 && !bean.isNatureChannel) {
            PrivacyManager.getInstance().setDisableAndroidId(false);
        }
        if (mPrejudageCallbacks != null) {
            for (IPrejudgeNatureCallback callback : mPrejudageCallbacks) {
                callback.attributionCallback(bean);
            }
            // Clearing makes each registered callback fire at most once. Later callers must
            // register again.
            mPrejudageCallbacks.clear();
        }
        // Clearing the wait flag stops handleRequestStep and hasLogin from starting another
        // prejudge request for callers that are already answered.
        mIsWaitPrejudge = false;
    }

    /**
     * 请求纯预判归因oaid+ip+ua接口
     */
    private void prejudgeByOaid() {
        // Drops overlapping calls while a request is in flight, so callers who register meanwhile
        // are answered by the running request.
        if (mIsPrejudgeOaidRequesting) {
            return;
        }
        mIsPrejudgeOaidRequesting = true;
        new DevicePrejudgeNetController(SceneAdSdk.getApplication().getApplicationContext())
                .prejudgeByOaid(new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject object) {
                        LogUtils.logd("xmscenesdk", "纯预判接口(oaid+ip+ua)成功 " + object);
                        // fastjson maps the response fields onto the bean. code is set locally
                        // because the response is treated as a success only by reaching this
                        // listener.
                        PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(object.toString(), PrejudgeNatureBean.class);
                        prejudgeNatureBean.code = 200;
                        // 已同意隐私或非自然量时可直接执行
                        prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() || !prejudgeNatureBean.isNatureChannel;
                        // Only a non-organic result is written to preferences. An organic result
                        // updates the in-memory fields and params but is not persisted, so init
                        // after a restart will not see it.
                        save(prejudgeNatureBean.activityChannel, prejudgeNatureBean.isNatureChannel, !prejudgeNatureBean.isNatureChannel);
                        notifyPredugeResult(prejudgeNatureBean);
                        mIsPrejudgeOaidRequesting = false;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错 " + e.getMessage());
                        // On the first error, the flag is cleared before re-entering, or the guard
                        // above would drop the retry. On the second error, the waiting callers get
                        // code 500.
                        if (mPrejudgeOaidRetryCount == 0) {
                            mPrejudgeOaidRetryCount++;
                            LogUtils.loge("xmscenesdk", "纯预判接口(oaid+ip+ua)报错重试一次");
                            mIsPrejudgeOaidRequesting = false;
                            prejudgeByOaid();
                        } else {
                            PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
                            prejudgeNatureBean.code = 500;
                            notifyPredugeResult(prejudgeNatureBean);
                            mIsPrejudgeOaidRequesting = false;
                        }
                    }
                });
    }

    /**
     * Advances setup by stage. retryTimes 1 or 2 completes the IMEI step once, and 3 or 4
     * completes the OAID step once. Any other value is ignored, and repeat calls after a step is
     * flagged do nothing.
     */
    private void handleRequestStep(int retryTimes) {
        if (retryTimes == 1 || retryTimes == 2) {
            if (!isRequestIMEI) {
                isRequestIMEI = true;
                deviceActivate();
            }
        } else if ((retryTimes == 3 || retryTimes == 4) && !isRequestOAID) {
            isRequestOAID = true;
            // Resumes a prejudge that prejudgeNatureChannel deferred while OAID was missing. If
            // Android ID is allowed but login has not finished, hasLogin starts it later.
            if (mIsWaitPrejudge) {
                if (PrivacyManager.getInstance().isDisableAndroidId()) {
                    prejudgeByOaid();
                } else if (isLogin) {
                    // 此时已登录成功
                    prejudgeNatureChannel();
                }
            }
            // Tries activation now that OAID is flagged. It still does nothing unless login and
            // the IMEI step are also done.
            deviceActivate();
        }
    }

    /**
     * Posts the step to the UI thread, so the flag checks and follow-up calls run there rather
     * than on the caller's thread.
     */
    public void deviceActivate(final int retryTimes) {
        ThreadUtils.runInUIThread(() -> handleRequestStep(retryTimes));
    }

    /**
     * Updates the in-memory channel fields and the SDK params, and writes to preferences only when
     * apply is true. An empty channel string never overwrites the stored one, but the organic flag
     * is always written when apply is true.
     */
    private void save(String activityChannel, boolean isNatureChannel, boolean apply) {
        mActivityChannel = activityChannel;
        mIsNatureChannel = isNatureChannel;
        if (!TextUtils.isEmpty(mActivityChannel) && SceneAdSdk.getParams() != null) {
            SceneAdSdk.getParams().setActivityChannel(activityChannel);
        }
        if (apply) {
            if (!TextUtils.isEmpty(activityChannel)) {
                mSharePrefenceUtils.putString("key_source_activity_channel", activityChannel);
            }
            mSharePrefenceUtils.putBoolean("key_source_is_nature_channel", isNatureChannel);
        }
    }

    public DeviceActivateBean getDeviceActivateBean() {
        return deviceActivateBean;
    }

    /**
     * 设备激活成功
     */
    public void hasActivateSuccess() {
        isActivateSuccess = true;
        lastActivateTime = System.currentTimeMillis();
    }

    /**
     * sdk登录结果
     * @param bLogin
     */
    public void hasLogin(boolean bLogin) {
        if (bLogin) {
            isLogin = true;
            // If a prejudge was deferred only because login was missing, and OAID is already
            // flagged, it starts now. Otherwise handleRequestStep starts it when OAID arrives.
            if (mIsWaitPrejudge && isRequestOAID) {
                prejudgeNatureChannel();
            }
            deviceActivate();
        } else {
            // After a login failure, queued prejudge callers and the pending activation caller get
            // code -2. Later requests answer -2 immediately through the isLoginFail checks.
            isLoginFail = true;
            PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
            prejudgeNatureBean.code = -2;
            notifyPredugeResult(prejudgeNatureBean);

            DeviceActivateBean bean = new DeviceActivateBean();
            bean.code = -2;
            if (mActivateCallback != null) {
                mActivateCallback.attributionCallback(bean);
                mActivateCallback = null;
            }
        }
    }

    /**
     * Restores the channel saved by an earlier run. A non-empty saved channel lets
     * prejudgeNatureChannel answer from cache without a network call.
     */
    public void init() {
        String activityChannel = mSharePrefenceUtils.getString("key_source_activity_channel");
        boolean isNatureChannel = mSharePrefenceUtils.getBoolean("key_source_is_nature_channel");
        if (!TextUtils.isEmpty(activityChannel)) {
            SceneAdSdk.getParams().setActivityChannel(activityChannel);
        }
        mActivityChannel = activityChannel;
        mIsNatureChannel = isNatureChannel;
    }

    /**
     * 获得下载渠道
     * @return
     */
    public String getActivityChannel() {
        return mActivityChannel;
    }

    public boolean isNatureChannel() {
        return mIsNatureChannel;
    }

    /**
     * Answers with code 200 from the cached channel when one is known and isLimitAA is false. With
     * no network it answers -1, and after a failed login it answers -2. Otherwise it queues the
     * callback for a network prejudge. When inner attribution is disabled, the callback is never
     * called.
     */
    public void prejudgeNatureChannel(IPrejudgeNatureCallback callback, boolean isLimitAA) {
        if (SceneAdSdk.getParams() != null
                && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
            LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走预判流程");
            return;
        }
        if (isLimitAA || TextUtils.isEmpty(mActivityChannel)) {
            if (Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
                // With Android ID disabled, prejudge uses the OAID-only request, which needs OAID
                // but not login.
                if (PrivacyManager.getInstance().isDisableAndroidId()) {
                    // 获取oaid时机晚于预判接口调用时机，所以可能需要等待oaid
                    addPrejudageCallback(callback);
                    if (isRequestOAID) {
                        prejudgeByOaid();
                    } else {
                        // 等待oaid
                        mIsWaitPrejudge = true;
                    }
                } else {
                    // This path needs login, so a known login failure is answered at once instead
                    // of queuing a callback that would never be served.
                    if (isLoginFail) {
                        PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
                        prejudgeNatureBean.code = -2;
                        callback.attributionCallback(prejudgeNatureBean);
                    } else {
                        addPrejudageCallback(callback);
                        if (isLogin && isRequestOAID) {
                            prejudgeNatureChannel();
                        } else {
                            mIsWaitPrejudge = true;
                        }
                    }
                }
            } else {
                PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
                prejudgeNatureBean.code = -1;
                callback.attributionCallback(prejudgeNatureBean);
            }
        } else {
            PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
            prejudgeNatureBean.code = 200;
            prejudgeNatureBean.activityChannel = mActivityChannel;
            prejudgeNatureBean.isNatureChannel = mIsNatureChannel;
            // 未同意隐私且为自然量时，需同意后再执行
            prejudgeNatureBean.doAfterAgreed = !(!PrivacyManager.getInstance().hasAgreePrivacy() && mIsNatureChannel);
            callback.attributionCallback(prejudgeNatureBean);
        }
    }

    /**
     * 行为上报
     */
    public void requestBehavior(int type) {
        // Reporting is skipped silently when the SDK has no Application yet.
        Application application = SceneAdSdk.getApplication();
        if (application == null) {
            return;
        }
        new DevicePrejudgeNetController(application).requestBehavior(type);
    }

    /**
     * 通用行为上报
     */
    public void requestCommonBehavior(int type, String actType) {
        Application application = SceneAdSdk.getApplication();
        if (application == null) {
            return;
        }
        new DevicePrejudgeNetController(application).requestCommonBehavior(type, actType);
    }

    /**
     * Returns the cached bean when activation already succeeded, even on a later day. It answers
     * -1 without network and -2 after login failure. Otherwise it stores the callback and runs the
     * staged setup, which answers it once activation completes or finally fails.
     */
    public void deviceActivate(int retryTimes, IDeviceAttributionCallback callback) {
        if (isActivateSuccess) {
            callback.attributionCallback(deviceActivateBean);
        } else {
            if (Machine.isNetworkOK(SceneAdSdk.getApplication().getApplicationContext())) {
                if (isLoginFail) {
                    DeviceActivateBean bean = new DeviceActivateBean();
                    bean.code = -2;
                    callback.attributionCallback(bean);
                } else {
                    mActivateCallback = callback;
                    deviceActivate(retryTimes);
                }
            } else {
                DeviceActivateBean bean = new DeviceActivateBean();
                bean.code = -1;
                callback.attributionCallback(bean);
            }
        }
    }


    public void deviceActivate() {
        if (SceneAdSdk.getParams() != null
                && !SceneAdSdk.getParams().isEnableInnerAttribution()) {
            LogUtils.loge("xmscenesdk", "sdk被设置不开启归因，不走激活流程");
            return;
        }

        // Only one activation request runs at a time. The error listener clears this flag before
        // its retry.
        if (mIsActivateRequesting) {
            return;
        }

        // 激活成功后，同一天则不再发送请求
        if (isActivateSuccess) {
            // Once the success timestamp is from an earlier day, the success flag is reset so
            // activation is requested again.
            if (isDaySame(System.currentTimeMillis(), lastActivateTime)) {
                return;
            } else {
                isActivateSuccess = false;
            }
        }

        // If any of the three flags is missing, nothing is sent and a stored callback keeps
        // waiting until a later step calls this method again.
        if (isLogin && isRequestIMEI && isRequestOAID) {
            mIsActivateRequesting = true;
            new DeviceActivateNetController(SceneAdSdk.getApplication().getApplicationContext()).requestDeviceActivate(true, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    LogUtils.logd("xmscenesdk", "设备激活归因成功 " + object);
                    getInstance().hasActivateSuccess();
                    deviceActivateBean = JSON.parseObject(object.toString(), DeviceActivateBean.class);
                    deviceActivateBean.code = 200;
                    AppOperationController.getInstance().setDeviceActivateBean(deviceActivateBean);
                    // Unlike the prejudge paths, an activation result is always persisted, whether
                    // organic or not.
                    save(deviceActivateBean.activityChannel, deviceActivateBean.isNatureChannel, true);
                    if (mActivateCallback != null) {
                        mActivateCallback.attributionCallback(deviceActivateBean);
                        mActivateCallback = null;
                    }
                    mIsActivateRequesting = false;
                    // 非自然量时刷新外部广告配置
                    if (deviceActivateBean != null && !deviceActivateBean.isNatureChannel) {
                        SceneAdSdk.refreshOutAdConfig();
                    }
                    // status from the activation response is handed to the SDK to update its audit
                    // mode.
                    SceneInnerImpl.getInstance().updateAuditModeFromNet(deviceActivateBean.status);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    LogUtils.loge("xmscenesdk", "设备激活归因失败 " + e.getMessage());
                    // Clearing the flag first lets the single retry pass the in-flight guard.
                    // After the retry also fails, only a stored callback hears of it, with code
                    // 500.
                    mIsActivateRequesting = false;
                    if (mActivateRetryCount == 0) {
                        mActivateRetryCount++;
                        LogUtils.loge("xmscenesdk", "设备激活归因失败重试一次");
                        DeviceActivateManagement.this.deviceActivate();
                    } else {
                        if (mActivateCallback != null) {
                            DeviceActivateBean deviceActivateBean = new DeviceActivateBean();
                            deviceActivateBean.code = 500;
                            mActivateCallback.attributionCallback(deviceActivateBean);
                            mActivateCallback = null;
                        }
                    }
                }
            });
        }
    }

    /**
     * 请求预判接口
     */
    private void prejudgeNatureChannel() {
        // Mirrors prejudgeByOaid but needs login. It uses the same controller call as activation
        // with false as the first argument.
        if (mIsPrejudgeRequesting) {
            return;
        }
        mIsPrejudgeRequesting = true;
        new DeviceActivateNetController(SceneAdSdk.getApplication().getApplicationContext()).requestDeviceActivate(false, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                LogUtils.logd("xmscenesdk", "预判归因接口成功 " + object);
                // The same response is parsed twice. The DeviceActivateBean copy goes to
                // AppOperationController, and the PrejudgeNatureBean copy is sent to callers.
                DeviceActivateBean deviceActivateBean = JSON.parseObject(object.toString(), DeviceActivateBean.class);
                deviceActivateBean.code = 200;
                AppOperationController.getInstance().setDeviceActivateBean(deviceActivateBean);

                PrejudgeNatureBean prejudgeNatureBean = JSON.parseObject(object.toString(), PrejudgeNatureBean.class);
                prejudgeNatureBean.code = 200;
                // 已同意隐私或非自然量时可直接执行
                prejudgeNatureBean.doAfterAgreed = PrivacyManager.getInstance().hasAgreePrivacy() || !deviceActivateBean.isNatureChannel;
                // As in the OAID path, only a non-organic result is persisted.
                save(prejudgeNatureBean.activityChannel, prejudgeNatureBean.isNatureChannel, !prejudgeNatureBean.isNatureChannel);
                notifyPredugeResult(prejudgeNatureBean);
                mIsPrejudgeRequesting = false;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                LogUtils.loge("xmscenesdk", "预判归因接口报错 " + e.getMessage());
                // On the first error it retries once after clearing the in-flight flag. On the
                // second error, all waiting callers get code 500.
                if (mPrejudgeRetryCount == 0) {
                    mPrejudgeRetryCount++;
                    LogUtils.loge("xmscenesdk", "预判归因接口报错重试一次");
                    mIsPrejudgeRequesting = false;
                    prejudgeNatureChannel();
                } else {
                    PrejudgeNatureBean prejudgeNatureBean = new PrejudgeNatureBean();
                    prejudgeNatureBean.code = 500;
                    notifyPredugeResult(prejudgeNatureBean);
                    mIsPrejudgeRequesting = false;
                }
            }
        });
    }
}
