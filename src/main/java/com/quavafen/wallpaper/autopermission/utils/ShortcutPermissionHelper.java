/*
 * Finds the shortcut-permission handler for this phone by matching the OS name and lowercased
 * version against each ShortcutPermissionSolver constant. It opens that handler's settings screen
 * and then polls once per second on a Handler to see whether permission has been granted.
 * Listeners sit in a CopyOnWriteArrayList, and the code locks on that list before changing it.
 * Adding the first listener starts polling, with isPosted keeping it to one pending run. When the
 * permission is granted, or the last listener is removed, interrupt cancels the pending run and
 * clears the list.
 */
package com.quavafen.wallpaper.autopermission.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;
import com.quavafen.wallpaper.utils.CommonUtils;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class ShortcutPermissionHelper {
    /**
     * Created lazily by getInstance from AutoPermissionHelper's context.
     */
    private static ShortcutPermissionHelper sInstance;
    private Context mContext;
    /**
     * Holds OnShortcutPermissionListener instances. Each is added at most once while the handler
     * is known.
     */
    private CopyOnWriteArrayList mCopyOnWriteArrayList;
    private Handler mHandler;
    /**
     * True while the polling runnable is scheduled. This makes postDelayed a no-op when polling is
     * already running and interrupt a no-op when it is idle.
     */
    private boolean isPosted;
    private Runnable mRunnable;
    private ShortcutPermissionSolver mShortcutPermissionSolver;

    /**
     * The solver is resolved once here. new Handler() binds to the Looper of the constructing
     * thread, so polling runs on that thread.
     */
    public ShortcutPermissionHelper(Context context) {
        mContext = context;
        mShortcutPermissionSolver = getShortcutPermissionSolver();
        mHandler = new Handler();
        mRunnable = new ShortcutPermissionRunnable();
        mCopyOnWriteArrayList = new CopyOnWriteArrayList();
    }

    public static ShortcutPermissionHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ShortcutPermissionHelper(AutoPermissionHelper.getInstance()
                    .getContext());
        }
        return sInstance;
    }

    /**
     * Cancels the next poll and drops every listener, but only if polling was started.
     */
    private void interrupt() {
        if (!isPosted)
            return;
        isPosted = false;
        mHandler.removeCallbacks(mRunnable);
        synchronized (mCopyOnWriteArrayList) {
            mCopyOnWriteArrayList.clear();
        }
    }

    /**
     * The first permission check runs 1000 ms after the first listener is added.
     */
    private void postDelayed() {
        if (isPosted)
            return;
        isPosted = true;
        mHandler.postDelayed(mRunnable, 1000);
    }

    /**
     * Returns whether the solver's settings activity could be started. A listener is registered
     * only on success.
     */
    public boolean startWithCallback(Context context, ShortcutPermissionSolver shortcutPermissionSolver, final OnShortcutPermissionListener listener) {
        boolean actFlag = CommonUtils.startActivityByIntent(context, shortcutPermissionSolver.getIntent());
        if (actFlag) {
            if (shortcutPermissionSolver.mOSName.equalsIgnoreCase("VIVO")) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                    }
                }, 500);
            }

            if (listener == null) {
                return actFlag;
            }
            // The add can be ignored when no solver matched or the listener is already present.
            // The later removal then finds nothing and does nothing.
            addOnShortcutPermissionListener(listener);
            // Drop the listener again after one minute
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    // If this was the last listener, removing it also stops polling through
                    // interrupt.
                    removeOnShortcutPermissionListener(listener);
                }
            }, TimeUnit.MINUTES.toMillis(1));
        }
        return actFlag;
    }

    /**
     * Skipped when no solver matched the device, so polling never starts there. Duplicates are
     * detected with contains, which uses equals.
     */
    public void addOnShortcutPermissionListener(OnShortcutPermissionListener onShortcutPermissionListener) {
        if (!isShortcutPermissionSolverExist()) {
            return;
        }
        if (onShortcutPermissionListener == null) {
            return;
        }
        synchronized (mCopyOnWriteArrayList) {
            if (mCopyOnWriteArrayList.contains(onShortcutPermissionListener)) {
                return;
            }
            mCopyOnWriteArrayList.add(onShortcutPermissionListener);
        }
        postDelayed();
    }

    /**
     * Returns the cached handler if there is one. Otherwise it picks the first constant, in
     * declaration order, whose name equals the OS name ignoring case and whose regex matches the
     * whole lowercased version. For example, "Funtouch OS_3.0" becomes "funtouch os_3.0", fails
     * VIVO_V2_5X and matches VIVO_V3X. With no match the field stays null, so a later call tries
     * again.
     */
    public ShortcutPermissionSolver getShortcutPermissionSolver() {
        if (mShortcutPermissionSolver != null) {
            return mShortcutPermissionSolver;
        }
        PhoneOSUtil.PhoneOSVersion phoneOSVersion = PhoneOSUtil.getPhoneOSVersion();
        for (ShortcutPermissionSolver value : ShortcutPermissionSolver.values()) {
            if (phoneOSVersion.getOSName().equalsIgnoreCase(value.mOSName)) {
                if (phoneOSVersion.getOSVersion().toLowerCase().matches(value.mOSVersion)) {
                    mShortcutPermissionSolver = value;
                    break;
                }
            }
        }
        return mShortcutPermissionSolver;
    }

    public boolean isShortcutPermissionSolverExist() {
        if (mShortcutPermissionSolver != null) {
            return true;
        }
        return false;
    }

    /**
     * Matches by identity (==), unlike add, which uses equals. If the removal empties the list,
     * polling stops.
     */
    public void removeOnShortcutPermissionListener(OnShortcutPermissionListener onShortcutPermissionListener) {
        if (onShortcutPermissionListener == null) {
            return;
        }
        OnShortcutPermissionListener found = null;
        synchronized (mCopyOnWriteArrayList) {
            Iterator it = mCopyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                OnShortcutPermissionListener listener = (OnShortcutPermissionListener) it.next();
                if (listener == null) {
                    continue;
                }
                if (listener == onShortcutPermissionListener) {
                    found = listener;
                }
            }
        }
        if (found != null) {
            synchronized (mCopyOnWriteArrayList) {
                mCopyOnWriteArrayList.remove(found);
                if (mCopyOnWriteArrayList.size() == 0) {
                    interrupt();
                }
            }
        }
    }

    /**
     * Each constant pairs an OS name, compared ignoring case, with a version regex, and gives its
     * own permission check and settings intent. MIUI_V8 and EMUI_V4_X report no permission and
     * give no intent.
     */
    public enum ShortcutPermissionSolver {
        MIUI_V8("MIUI", "v8") {
            @Override
            public boolean hasShortcutPermission() {
                return false;
            }

            @Override
            public Intent getIntent() {
                return null;
            }
        }, VIVO_V2_5X("VIVO", "funtouch os_2\\.[5-9](.*)") {
            @Override
            public boolean hasShortcutPermission() {
                return VivoHelper.hasShortcutPermission();
            }

            @Override
            public Intent getIntent() {
                return createIntent("com.bbk.launcher2", "com" +
                        ".bbk.launcher2.installshortcut.PurviewActivity");
            }
        }, VIVO_V3X("VIVO", "funtouch os_[3-9]\\.[0-9](.*)") {
            @Override
            public boolean hasShortcutPermission() {
                return VivoHelper.hasShortcutPermission();
            }

            @Override
            public Intent getIntent() {
                return createIntent("com.bbk.launcher2", "com" +
                        ".bbk.launcher2.installshortcut.PurviewActivity");
            }
        }, EMUI_V4_X("EMUI", "emotionui_4\\.[1|0](.*)") {
            @Override
            public boolean hasShortcutPermission() {
                return false;
            }

            @Override
            public Intent getIntent() {
                return null;
            }
        };
        /**
         * mOSName is compared ignoring case. mOSVersion is a regex applied to the lowercased
         * version.
         */
        public String mOSName;
        public String mOSVersion;

        /**
         * osVersion is matched with String.matches, so it must cover the full lowercased version; hence
         * the trailing (.*).
         */
        ShortcutPermissionSolver(String osName, String osVersion) {
            this.mOSName = osName;
            this.mOSVersion = osVersion;
        }

        /**
         * Targets an explicit component. FLAG_ACTIVITY_NEW_TASK lets the intent be started from a
         * non-Activity context.
         */
        private static Intent createIntent(String packageName, String className) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, className);
            return intent;
        }

        public abstract Intent getIntent();

        public abstract boolean hasShortcutPermission();
    }

    public interface OnShortcutPermissionListener {
        void callBack();
    }

    /**
     * On each run it checks the permission. If it is granted, every listener is called once and
     * interrupt clears them. If not, the same runnable is posted again 1000 ms later.
     */
    public class ShortcutPermissionRunnable implements Runnable {
        public void run() {
            // With no solver there is nothing to poll, so polling stops.
            if (mShortcutPermissionSolver == null) {
                interrupt();
                return;
            }
            boolean hasShortcutPermission = mShortcutPermissionSolver.hasShortcutPermission();
            boolean noListenersLeft = false;
            if (hasShortcutPermission) {
                synchronized (mCopyOnWriteArrayList) {
                    Iterator it = mCopyOnWriteArrayList.iterator();
                    while (it.hasNext()) {
                        OnShortcutPermissionListener onShortcutPermissionListener = (OnShortcutPermissionListener) it.next();
                        if (onShortcutPermissionListener == null) {
                            continue;
                        } else {
                            // The iterator works on a snapshot, so a callback that adds or removes
                            // listeners does not disturb this loop. The lock is reentrant for this
                            // thread.
                            onShortcutPermissionListener.callBack();
                        }
                    }
                    if (mCopyOnWriteArrayList.size() == 0) {
                        noListenersLeft = true;
                    }

                }
            }
            // Keep polling every second until the permission is granted
            if (!noListenersLeft && !hasShortcutPermission) {
                // Reposts directly and leaves isPosted true, so addOnShortcutPermissionListener
                // does not schedule a second chain.
                mHandler.postDelayed(mRunnable, 1000);
            } else {
                // Clearing the list here means each listener is called back at most once per
                // grant.
                interrupt();
            }
        }
    }
}
