/*
 * Shows app toasts in several forms: a shared text toast limited to one showing per five seconds,
 * custom-layout toasts, and a repeating permission hint. The shared mToast and its last-shown time
 * toastTime are static, so toast, forceToast and showAccessibilityToast all act on the same
 * instance. toastPermission sets up a main-thread handler, a task that reposts itself and feeds
 * its text through toast, and a one-minute timeout that clears them through
 * destoryPermissionToast. toastAccessibility is gated by two static flags: a true argument arms it
 * until resetAccessibilityToast, and forceStopToast silences it until that same reset.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.Utils;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.R;
import com.tools.base.util.DisplayUtil;
import com.obraren.wallpapersdk.utils.RomUtils;

public class ToastUtils {

    /**
     * Sticky: once set by toastAccessibility(true) it stays set until resetAccessibilityToast, so
     * later calls with false still show the hint.
     */
    private static boolean isAccessibilityForce;

    private static boolean isForceStop;

    private static Runnable mPermissionToastTask;//toast轮询任务

    private static Handler mPermissionToastHandler;//toast轮询Handler

    private static Runnable mPermissionTimeOutTask;

    public static Runnable getPermissionToastTask() {
        return mPermissionToastTask;
    }

    public static Handler getPermissionToastHandler() {
        return mPermissionToastHandler;
    }

    /**
     * Callbacks are removed only when both the handler and the repeating task exist. All three
     * fields are then nulled, so the next toastPermission builds new runnables that capture its
     * own text.
     */
    public static void destoryPermissionToast() {
        if (mPermissionToastHandler != null && mPermissionToastTask != null) {
            mPermissionToastHandler.removeCallbacks(mPermissionTimeOutTask);
            mPermissionToastHandler.removeCallbacks(mPermissionToastTask);
        }
        mPermissionTimeOutTask = null;
        mPermissionToastHandler = null;
        mPermissionToastTask = null;
    }

    public static void forceStopToast(){
        isForceStop = true;
    }

    /**
     * Skips the five-second gate but still stamps toastTime, so a toast() call within the next
     * five seconds is dropped.
     */
    public static void forceToast(CharSequence text){
        toastTime = System.currentTimeMillis();
        mToast.setText(text);
        mToast.setGravity(Gravity.CENTER,0,0);
        mToast.show();
    }

    public static void resetAccessibilityToast(){
        isAccessibilityForce = false;
        isForceStop = false;
    }

    /**
     * Builds a fresh toast whose root view is sized to the full screen and cancels the shared
     * mToast before showing it, all on the UI thread.
     */
    public static void showAccessibilityToast(){
        ThreadUtils.runInUIThread(() -> {
            View layout = LayoutInflater.from(Utils.getApp()).inflate(R.layout.toast_auto_permissioning, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
            layout.findViewById(R.id.root).setLayoutParams(params);
            layout.requestLayout();
            Toast toast = new Toast(Utils.getApp());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            mToast.cancel();
            toast.show();
        });
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Created during class initialization from the application context, so Utils must already be
     * initialized when this class is first used.
     */
    private static Toast mToast = Toast.makeText(Utils.getApp(), "", Toast.LENGTH_LONG);
    private static long toastTime;
    static {
        mToast.setDuration(Toast.LENGTH_LONG);
    }

    public static void toast(CharSequence text) {
        toast(text, false);
    }

    public static void toastAccessibility(boolean toast) {
        if(toast){
            isAccessibilityForce = true;
        }
        // forceStopToast overrides the armed flag. The hint text is chosen by the RomUtils checks
        // and goes through the throttled toast, so repeats within five seconds show nothing new.
        if(isAccessibilityForce && !isForceStop){
            if (RomUtils.isFlyme()) {
                toast("进入【无障碍】，打开【"+Utils.getApp().getResources().getString(R.string.app_name)+"】");
            } else if (RomUtils.isMiui() && "V11".equals(RomUtils.getVersion())) {
                toast("进入【下载服务】，打开【"+Utils.getApp().getResources().getString(R.string.app_name)+"】");
            } else {
                toast("下滑找到【下载服务】中的【"+Utils.getApp().getResources().getString(R.string.app_name)+"】");
            }
        }
    }

    public static void toastPermission(CharSequence text) {
        toastPermission(text, false);
    }

    /**
     * Inflates a new layout on each call and shows it centered; unlike toast, it has no throttle
     * and does not touch mToast.
     */
    public static void showToast(CharSequence text, int duration) {
        View layout = LayoutInflater.from(Utils.getApp()).inflate(R.layout.toast_mine_sync, null);
        TextView textView = layout.findViewById(R.id.tv_message);
        textView.setText(text);
        Toast toast = new Toast(Utils.getApp());
        Display display = ((WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int height = display.getHeight();
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Shows only when more than 5000 ms have passed since toastTime. Example: shown at t=10000, a
     * call at t=13000 is dropped, and one at t=15001 is shown. toastTime starts at 0, so the first
     * call passes.
     */
    public static void toast(CharSequence text, boolean force) {
        long curTime = System.currentTimeMillis();
        if(curTime - toastTime > 1000*5){
            toastTime = curTime;
            mToast.setText(text);
            mToast.setGravity(Gravity.TOP, 0, DisplayUtil.dp2px(Utils.getApp(), 140));
            mToast.show();
        }
    }

    public static void toastPermission(CharSequence text, boolean force) {
        // The handler and tasks are created only when null, so while a cycle is alive the task
        // keeps the text of the call that created it.
        if (mPermissionToastHandler == null) {
            mPermissionToastHandler = new Handler(Looper.getMainLooper());
        }
        if (mPermissionToastTask == null) {
            mPermissionToastTask = new Runnable() {
                @Override
                public void run() {
                    toast(text, force);
                    // Reposts every 5050 ms, just over the 5000 ms gate in toast, so each repeat
                    // is shown instead of dropped.
                    getPermissionToastHandler().postDelayed(getPermissionToastTask(), 5050);
                }
            };
        }
        if (mPermissionTimeOutTask == null) {
            mPermissionTimeOutTask = new Runnable() {
                @Override
                public void run() {
                    destoryPermissionToast();
                }
            };
        }
        // Each call posts another copy of both tasks; the first hint appears after 600 ms.
        mPermissionToastHandler.postDelayed(mPermissionToastTask, 600);
        mPermissionToastHandler.postDelayed(mPermissionTimeOutTask, 60000L);
    }
}
