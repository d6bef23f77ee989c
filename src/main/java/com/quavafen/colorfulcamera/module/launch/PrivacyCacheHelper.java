/*
 * Stores two launch flags: whether the privacy agreement was accepted, kept in its own preferences
 * file, and whether this is the first app launch, kept through SharedPreferenceUtils in a separate
 * store. The presenter reads the agreement flag to decide whether the consent dialog is needed.
 */
package com.quavafen.colorfulcamera.module.launch;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.base.utils.SharedPreferenceUtils;

public class PrivacyCacheHelper {
    public static final String KEY_PROTOCOL_AGREE_STATUS = "protocol_agree_status";
    private static final String FILE_PRIVACY = "FILE_PRIVACY";
    private static final String KEY_IS_FIRST_LAUNCH_APP = "is_first_launch_app";
    private static final String APP_INFO_SHARED_FILE = "app_info_shared_file";
    private static PrivacyCacheHelper mHelper = null;
    private SharedPreferences mSharedPreference;

    private PrivacyCacheHelper(Context context) {
        this.mSharedPreference = context.getSharedPreferences(FILE_PRIVACY, Context.MODE_MULTI_PROCESS | Context.MODE_PRIVATE);
    }

    /**
     * Creates the instance on the first call and keeps that call's context; later calls return the
     * same object and ignore their argument.
     */
    public static PrivacyCacheHelper getInstance(Context context) {
        if (mHelper == null) {
            synchronized (PrivacyCacheHelper.class) {
                mHelper = new PrivacyCacheHelper(context);
                return mHelper;
            }
        }
        return mHelper;
    }

    public boolean hasAgreeProtocol() {
        // Defaults to false, so a fresh install counts as not having agreed.
        return mSharedPreference.getBoolean(KEY_PROTOCOL_AGREE_STATUS, false);
    }

    public void setAgreeProtocolStatus(boolean status) {
        mSharedPreference.edit().putBoolean(KEY_PROTOCOL_AGREE_STATUS, status).apply();
    }

    /**
     * Returns true until setFirstLaunchApp has written false.
     */
    public boolean isFirstLaunchApp(){
        return SharedPreferenceUtils.readBoolean(KEY_IS_FIRST_LAUNCH_APP,true);
    }
    public void setFirstLaunchApp(){
        SharedPreferenceUtils.writeBoolean(KEY_IS_FIRST_LAUNCH_APP,false);
    }
}
