/*
 * Decides at launch whether the user must see the privacy consent dialog and drives the
 * ILaunchView through that choice. checkProtocolDialog goes straight to permission requests when
 * consent is already stored. Otherwise, an ad SDK check of whether the install is a natural
 * channel picks between showing the dialog and consenting automatically. reqProtocolDialog is a
 * second route where a server switch makes that choice. Automatic consent stores agreement, starts
 * the third-party SDKs and then requests permissions. Results from the asynchronous checks are
 * posted to the UI thread before they touch the view.
 */
package com.quavafen.colorfulcamera.module.launch.presenter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.quavafen.base.channel.ChannelUtils;
import com.quavafen.base.test.TestUtils;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.utils.LogUtils;
import com.quavafen.colorfulcamera.module.launch.ILaunchView;
import com.quavafen.colorfulcamera.module.launch.LaunchModel;
import com.quavafen.colorfulcamera.module.launch.PrivacyCacheHelper;
import com.quavafen.colorfulcamera.scenead.SceneAdSdkInitHandle;
import com.quavafen.launch.LaunchHandler;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.PrejudgeNatureBean;

import org.json.JSONObject;

public class LaunchPresenter {
    private Context mContext;
    private ILaunchView mCallback;

    public LaunchPresenter(Context context, ILaunchView launchView) {
        mContext = context;
        mCallback = launchView;
    }

    /**
     * Callback from the SDK's prejudge check. A code of 200 first updates the launch service's
     * channel record with the returned activity channel and natural flag. The dialog decision uses
     * isNatureChannel whatever the code is, so a non-200 result with the flag false still consents
     * automatically.
     */
    private void onPrejudgeResult(PrejudgeNatureBean natureBean) {
        if (natureBean.code == 200) {
            LaunchHandler.getLaunchService().updateActivityChannel(mContext, true, natureBean.activityChannel,
                    natureBean.isNatureChannel, null);
        }
        if (natureBean.isNatureChannel) {
            ThreadUtils.runInUIThread(this::promptProtocolDialog);
        } else {
            //非自然量就直接初始化
            ThreadUtils.runInUIThread(this::agreeProtocolAndInit);
        }
    }

    private void promptProtocolDialog() {
        LogUtils.d("弹出隐私协议弹窗","弹出隐私协议弹窗");
        mCallback.showProtocolDialog();
    }

    /**
     * Consent is saved before initSDK so a later launch takes the hasAgreeProtocol shortcut;
     * permissions are requested last.
     */
    private void agreeProtocolAndInit() {
        PrivacyCacheHelper.getInstance(mContext).setAgreeProtocolStatus(true);
        initSDK();
        LogUtils.d("弹出隐私协议弹窗","同意   不不不不弹出隐私协议弹窗");
        mCallback.requestPermission();
    }

    private void showProtocolDialogForBox() {
        mCallback.showProtocolDialog();
    }

    private void agreeAndInitSdk() {
        PrivacyCacheHelper.getInstance(mContext).setAgreeProtocolStatus(true);
        initSDK();
        mCallback.requestPermission();
    }

    private void requestPermissionFallback() {
        mCallback.requestPermission();
    }

    /**
     * openBox stays false unless data is present and carries openBox true. For example,
     * {"data":{"openBox":true}} shows the dialog, while {"data":null}, a missing key or a parse
     * exception all lead to automatic consent. The finally block posts exactly one of the two
     * branches whenever a view is attached.
     */
    private void onProtocolConfigResponse(JSONObject response) {
        boolean openBox = false;
        try {
            if (response != null && !response.isNull("data")) {
                openBox = response.optJSONObject("data").optBoolean("openBox", false);
            }
        } catch (Exception e) {
            // 解析失败时按不弹窗处理
        } finally {
            if (mCallback != null) {
                if (openBox) {
                    ThreadUtils.runInUIThread(this::showProtocolDialogForBox);
                } else {
                    ThreadUtils.runInUIThread(this::agreeAndInitSdk);
                }
            }
        }

    }

    /**
     * A failed request neither shows the dialog, stores consent nor starts SDKs; it only moves on
     * to permission requests.
     */
    private void onProtocolConfigError(VolleyError error) {
        if (mCallback != null) {
            ThreadUtils.runInUIThread(this::requestPermissionFallback);
        }
    }

    /**
     * With consent already saved, the view is asked for permissions directly on the calling
     * thread, without posting.
     */
    public void checkProtocolDialog() {
        if (PrivacyCacheHelper.getInstance(mContext).hasAgreeProtocol()) {
            mCallback.requestPermission();
            LogUtils.d("弹出隐私协议弹窗","同意   不不不不弹出隐私协议弹窗");
        } else {
            SceneAdSdk.prejudgeNatureChannel(this::onPrejudgeResult);
        }
    }

    /**
     * Starts analytics with logging off and the APK's channel name, then the scene ad SDK, then
     * crash reporting tagged with the APK channel and the debug flag. Both automatic-consent paths
     * call it after consent is saved.
     */
    public void initSDK() {
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(mContext.getApplicationContext(), "YOUR_UMENG_APP_KEY",
                ChannelUtils.getChannelNameFromApk(mContext.getApplicationContext()), UMConfigure.DEVICE_TYPE_PHONE, "");
        SceneAdSdkInitHandle.INSTANCE.init(Utils.getApp(), false);
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext.getApplicationContext());
        strategy.setAppChannel(ChannelUtils.getChannelFromApk(mContext.getApplicationContext()));
        CrashReport.initCrashReport(mContext.getApplicationContext(), "", TestUtils.isDebug(), strategy);
    }

    /**
     * Each call builds a new LaunchModel; the response and error handlers above run when the
     * request completes.
     */
    public void reqProtocolDialog() {
        LaunchModel launchModel = new LaunchModel(mContext);
        launchModel.reqProtocolConfig(this::onProtocolConfigResponse, this::onProtocolConfigError);
    }

    /**
     * Only writes the stored flag; unlike the automatic-consent paths, it neither calls initSDK
     * nor requests permissions.
     */
    public void setAgreeProtocolStatus(boolean isAgree) {
        PrivacyCacheHelper.getInstance(mContext).setAgreeProtocolStatus(isAgree);
    }
}
