/*
 * Shows and removes the full-screen incoming-call overlay, which plays a contact's theme or the
 * globally set theme as video or image, and opens the after-call screen. show takes the vivo path
 * for a few listed models and the normal path otherwise; both choose the media the same way, build
 * window parameters and add their view through the WindowManager, and hide removes whichever
 * overlay views exist. One shared instance holds the views and the mIsShow and mIsShowIdle flags,
 * so an overlay must be hidden before another can appear. The static context is replaced by the
 * application context on every getInstance call.
 */
package com.quavafen.wallpaper.call;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.wallpaper.activity.CallEndedActivity;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.model.bean.CallEndedData;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.FloatWindowUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.tools.base.util.DisplayUtil;
import com.obraren.xmoss.utils.RomUtils;

public class CallFloatWindow {

    private static final String TAG = CallFloatWindow.class.getSimpleName();

    /**
     * Static, and overwritten with the application context on every getInstance call; the
     * WindowManager field is taken from whichever context was stored when the instance was first
     * built.
     */
    private static Context mContext;
    private static CallFloatWindow sInstance;

    private CallView mCallView;
    private IdleView mIdleView;
    private VivoCallView mVivoCallView;
    private WindowManager mWindowManager;
    /**
     * Set only after addView returns and cleared by hide; while it is true both show paths return
     * at once, so a second show never adds a second overlay.
     */
    private boolean mIsShow = false;
    private boolean mIsShowIdle = false;

    private CallFloatWindow() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The context is stored before the double-checked creation because the private constructor
     * reads mContext to get the WindowManager.
     */
    public static CallFloatWindow getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (sInstance == null) {
            synchronized (CallFloatWindow.class) {
                if (sInstance == null) {
                    sInstance = new CallFloatWindow();
                }
            }
        }

        return sInstance;
    }

    /**
     * 判断Activity状态
     */
    private boolean isFinishing() {
        // Returns true only when the stored context is an Activity that is finishing or destroyed;
        // for any other context the result is false.
        if (mContext == null) {
            return false;
        }
        if (mContext instanceof Activity) {
            return ((Activity) mContext).isFinishing()  || ((Activity) mContext).isDestroyed();
        }

        return false;
    }

    /**
     * 判断是否为需要特殊适配的vivo机型
     */
    private boolean isSpecialVivo() {
        if (!RomUtils.isVivo()) {
            return false;
        }

        // Build.MODEL must equal one of these seven strings exactly; a vivo device reporting any
        // other model string uses showNormal.
        switch (Build.MODEL) {
            case "vivo X9":
            case "vivo X7":
            case "vivo Y55A":
            case "vivo Y66":

            case "vivo Y67":
            case "vivo V3M A":
            case "vivo V3M":
                return true;
        }

        return false;
    }

    /**
     * 除了vivo特殊机型之外的机型显示来电秀
     */
    private void showNormal(String phoneNumber) {
        // Returns without showing when an overlay is already up, the stored Activity context is
        // finishing, or SpUtil.isUseCallShow is false.
        if (mIsShow || isFinishing() || !SpUtil.isUseCallShow()) {
            return;
        }

        Log.d(TAG, "show");
        String videoPath = null;
        int type = 0;
        ThemeData themeData = null;
        // A per-contact theme is looked up only for a non-empty number; a hidden or empty number
        // goes straight to the globally set theme.
        if (!TextUtils.isEmpty(phoneNumber)) {
            themeData = ThemeDataUtil.getSingleContactTheme(phoneNumber);
        }

        // A found contact theme decides alone: if neither its video nor its image has finished
        // downloading, videoPath stays null and the global theme is not tried. Video wins over
        // image, so a video theme whose video did not finish but whose image did gives type 1 with
        // the image path.
        if (themeData != null) {
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                videoPath = ThemeDataUtil.getContactThemeVideoPath(themeData.getId());

            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                videoPath = ThemeDataUtil.getContactThemeImagePath(themeData.getId());

            }

        } else {
            themeData = ThemeDataUtil.getCurrentSettingTheme();

            if (themeData == null) {
                //没有数据
            } else if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                videoPath = ThemeDataUtil.getCurrentSettingThemeVideoPath();

            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                videoPath = ThemeDataUtil.getCurrentSettingThemeImagePath();
            }
        }

        // With no media path the overlay still shows, but only when this app is the default
        // dialer, and then as type 1 with a null source.
        if (TextUtils.isEmpty(videoPath)) {
            if (!SystemUtil.isDefaultDialerApp(mContext)) {
                return;
            }

            type = 1;
        }

        mCallView = new CallView(mContext);
        mCallView.setPhoneNumber(phoneNumber);
        mCallView.setType(type);
        mCallView.setVideoSource(videoPath);
        // Accept and reject both go through CallManager's API-level strategy and then remove the
        // overlay, whatever the strategy returned.
        mCallView.setOnUserActionListener(new CallView.OnUserActionListener() {
            @Override
            public void actionAccept() {
                CallManager.getInstance().acceptCall(CallFloatWindow.getContext());

                hide();
            }

            @Override
            public void actionReject() {
                CallManager.getInstance().rejectCall(CallFloatWindow.getContext());

                hide();
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置window type 参数
        params.type = FloatWindowUtil.getParamsType();
        // Keeps the screen on, hides the status bar, lets the window extend past screen bounds and
        // shows it above the lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        params.format = PixelFormat.RGBA_8888;
        //设置窗口初始停靠位置
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        // The window starts one status bar height above the top and is that much taller, so it
        // covers the status bar area too; for example a 72 px status bar on a 2000 px screen gives
        // y = -72 and height 2072.
        params.y = 0 - StatusBarUtil.getStatusBarHeightFit(mContext.getResources());
        //设置悬浮窗口长宽数据
        params.width = DisplayUtil.getScreenWidth(mContext);
        params.height = DisplayUtil.getScreenHeight(mContext) + StatusBarUtil.getStatusBarHeightFit(mContext.getResources());

        // If addView throws, mIsShow stays false and a later show will try again.
        mWindowManager.addView(mCallView, params);
        mIsShow = true;
    }

    /**
     * vivo特殊机型显示来电秀
     */
    private void showVivo(String phoneNumber) {
        // Uses the same guards and media choice as showNormal; it differs in the VivoCallView, its
        // window flags, and attaching no accept or reject listener.
        if (mIsShow || isFinishing() || !SpUtil.isUseCallShow()) {
            return;
        }

        Log.d(TAG, "show");
        String videoPath = null;
        int type = 0;
        ThemeData themeData = null;
        if (!TextUtils.isEmpty(phoneNumber)) {
            themeData = ThemeDataUtil.getSingleContactTheme(phoneNumber);
        }

        if (themeData != null) {
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                videoPath = ThemeDataUtil.getContactThemeVideoPath(themeData.getId());

            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                videoPath = ThemeDataUtil.getContactThemeImagePath(themeData.getId());

            }

        } else {
            themeData = ThemeDataUtil.getCurrentSettingTheme();

            if (themeData == null) {
                //没有数据
            } else if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                videoPath = ThemeDataUtil.getCurrentSettingThemeVideoPath();

            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                videoPath = ThemeDataUtil.getCurrentSettingThemeImagePath();
            }
        }

        if (TextUtils.isEmpty(videoPath)) {
            if (!SystemUtil.isDefaultDialerApp(mContext)) {
                return;
            }

            type = 1;
        }

        mVivoCallView = new VivoCallView(mContext);
        mVivoCallView.setPhoneNumber(phoneNumber);
        mVivoCallView.setType(type);
        mVivoCallView.setVideoSource(videoPath);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        //设置window type 参数
        params.type = FloatWindowUtil.getParamsType();
        // On a vivo X9 where PermissionHelper.checkPermissionByType returns anything but 3,
        // FLAG_SHOW_WHEN_LOCKED is left out; every other listed model always gets it.
        if (Build.MODEL.equals("vivo X9") && (PermissionHelper.checkPermissionByType(Utils.getApp(), 32, 4)) != 3) {
            // NOT_FOCUSABLE, NOT_TOUCHABLE and NOT_TOUCH_MODAL make this overlay display-only: it
            // takes no key focus and touches go to the windows beneath it.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }
        params.format = PixelFormat.RGBA_8888;
        //设置窗口初始停靠位置
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = 0;
        params.y = 0 - StatusBarUtil.getStatusBarHeightFit(mContext.getResources());
        //设置悬浮窗口长宽数据
        params.width = DisplayUtil.getScreenWidth(mContext);
        params.height = DisplayUtil.getScreenHeight(mContext) + StatusBarUtil.getStatusBarHeightFit(mContext.getResources());

        mWindowManager.addView(mVivoCallView, params);
        mIsShow = true;
    }

    public void hide() {
        // Returns early only when nothing is shown and the context is not finishing; a finishing
        // Activity context forces the removal attempt even with mIsShow false.
        if (!mIsShow && !isFinishing()) {
            return;
        }

        Log.d(TAG, "hide");
        // Whichever kind of overlay view has been created is removed synchronously; the references
        // themselves stay set.
        if (mVivoCallView != null) {
            mWindowManager.removeViewImmediate(mVivoCallView);
        }

        if (mCallView != null) {
            mWindowManager.removeViewImmediate(mCallView);
        }

        mIsShow = false;
    }

    /**
     * 隐藏空闲悬浮窗
     */
    public void hideIdle() {
        // Does nothing unless showIdle has set the flag; the flag is cleared whether or not a view
        // was there to remove.
        if (mIsShowIdle) {
            if (mIdleView != null) {
                mWindowManager.removeView(mIdleView);
            }
            mIsShowIdle = false;
        }
    }

    /**
     * 显示悬浮窗
     */
    public void show(String phoneNumber) {
        // Dispatches on device model only; each path applies its own guards, so a call here can
        // add nothing.
        if (isSpecialVivo()) {
            showVivo(phoneNumber);

        } else {
            showNormal(phoneNumber);
        }
    }

    /**
     * 显示空闲悬浮窗
     */
    public void showIdle(String phoneNumber, long timeTamp) {
        Log.d(TAG, "showIdle");

        // 首次来电完成的标志置为false
        if (SpUtil.isFirstCallComplete()) {
            SpUtil.setKeyFirstCallComplete(false);
        }

        // The idle flag is set whether or not the after-call screen below is actually started.
        mIsShowIdle = true;
        // The after-call card opens where this ROM lets the app start a screen from the background.
        if (CallEndedActivity.canShow()) {
            CallEndedActivity.start(mContext, new CallEndedData(phoneNumber, timeTamp));
        }
    }
}
