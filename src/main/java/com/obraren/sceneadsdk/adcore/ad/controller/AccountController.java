/*
 * Tracks whether the account is flagged as logged out and, when asked from an Activity, whether to
 * show LogoutHintActivity. The state lives in two places: a boolean under "ACCOUNT_IS_LOGOUT" in
 * the "scene_adk_account" preferences, and the server's checkStatus answer, which is fetched
 * through AccountNetController only while that local flag is false. accountCheckStatus(Activity)
 * first asks AppOperationController, then hands off to the callback form of accountCheckStatus,
 * which may start the hint screen.
 */
package com.obraren.sceneadsdk.adcore.ad.controller;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.adcore.logout.LogoutHintActivity;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationController;

import org.json.JSONObject;

public class AccountController {

    private static final String TAG = "AccountController";
    /**
     * The single shared instance; it is volatile so that the double-checked locking in getInstance
     * hands other threads a fully built object.
     */
    private static volatile AccountController sIns;

    /**
     * Built from the application context, so the controller does not keep the Activity or Context
     * that was passed first.
     */
    private final AccountNetController accountNetController;

    private AccountController(Context context) {
        accountNetController = new AccountNetController(context.getApplicationContext());
    }

    /**
     * Receives the result from AppOperationController. A true result stops here and shows no hint.
     * A false result calls accountCheckStatus and starts LogoutHintActivity only when that reports
     * true, which happens without a network call when the local flag is already set.
     */
    private void showLogoutHintIfNeeded(Activity activity, boolean result) {
        if (result) {
            return;
        }

        accountCheckStatus(status -> {
            if (status) {
                LogoutHintActivity.start(activity);
            }
        });
    }

    public interface AccountCheckStatusCallBack {

        /**
         * 状态返回
         *
         * @param isStatus
         */
        void accountCheckStatus(boolean isStatus);
    }

    /**
     * Only the Context from the first call is used; later calls get the same instance whatever
     * context they pass.
     */
    public static AccountController getInstance(Context context) {
        if (sIns == null) {
            synchronized (AccountController.class) {
                if (sIns == null) {
                    sIns = new AccountController(context);
                }
            }
        }
        return sIns;
    }

    /**
     * 是否显示注销账号提示
     */
    public void accountCheckStatus(Activity activity) {
        // Starts the chain: the operation-status answer goes to showLogoutHintIfNeeded, so a hint
        // can appear only after both that callback and the status check have replied.
        AppOperationController.getInstance().appOperationStatus(isLogout -> showLogoutHintIfNeeded(activity, isLogout));
    }

    /**
     * 读取本地保存的账号注销状态
     */
    public boolean checkAccountIsLogout() {
        return new SharePrefenceUtils(SceneAdSdk.getApplication(), "scene_adk_account")
                .getBoolean("ACCOUNT_IS_LOGOUT", false);
    }

    /**
     * 撤销当前注销状态
     */
    public void restoreAccount(Response.Listener<JSONObject> responseListener, Response.ErrorListener errorListener) {
        // The server's answer goes to the listeners; the local ACCOUNT_IS_LOGOUT flag is left
        // unchanged.
        accountNetController.requestRestoreAccount(responseListener, errorListener);
    }

    /**
     * 设置当前场景的账号为注销状态
     */
    public void setAccountIsLogout() {
        SharePrefenceUtils sharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), "scene_adk_account");
        sharePrefenceUtils.putBoolean("ACCOUNT_IS_LOGOUT", true);
    }

    /**
     * 本地已注销时直接回调true,
     * 否则请求checkStatus接口，请求成功后才会回调
     */

    public void accountCheckStatus(final AccountCheckStatusCallBack accountCheckStatusCallBack) {

        // This uses the same preference file and key as checkAccountIsLogout and
        // setAccountIsLogout, so all three read and write one flag.
        SharePrefenceUtils sharePrefenceUtils = new SharePrefenceUtils(SceneAdSdk.getApplication(), "scene_adk_account");
        boolean isLogout = sharePrefenceUtils.getBoolean("ACCOUNT_IS_LOGOUT", false);

        if (isLogout) {
            accountCheckStatusCallBack.accountCheckStatus(true);
        } else {

            accountNetController.requestCheckStatus(response -> {
                    // A reply without "status" counts as false.
                    boolean accountStatus = response.optBoolean("status", false);
                    if(accountStatus) {
                        // Saving true here means later checks answer from the flag and skip the
                        // request; nothing in this class sets the flag back to false.
                        setAccountIsLogout();
                    }
                    accountCheckStatusCallBack.accountCheckStatus(accountStatus);
            }, null);
        }
    }

}
