/*
 * Shows toast guidance on the main thread while PermissionFixMgr works through permissions. The
 * permission id and target rectangle are static, set through the static setters and shared by
 * every instance. onActionExecute reads them when state 114 or 20 arrives, then creates and shows
 * a guide at that spot. onSinglePermissionFixed hides the current guide, onFixFinished builds a
 * fresh one, and backWindowTimeout cancels and releases every guide and drops the context. The
 * static get and set helpers expose an instance's guide, context and guide factory to other code.
 */
package com.quavafen.wallpaper.autopermission.cmshow;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import com.quavafen.wallpaper.autopermission.model.PermissionRuleBean;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionFixMgr;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.device.VivoHelper;
import com.quavafen.wallpaper.utils.IMLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * DESCRIPTION: 半自动引导控制器
 */
public class SemiAutomaticGuideController implements PermissionFixMgr.OnPermissionFixMgrCallback {

    /**
     * Bound to the main looper, so guides are created and shown on the UI thread whichever thread
     * delivers the callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Static and volatile: written by the synchronized setters and read without locking by the
     * callbacks and getRect.
     */
    private volatile static Rect mRect;

    private volatile static int mPermissionId;

    private Context mContext;

    /**
     * The guide most recently made current; volatile because it is written on the main thread and
     * may be read from callback threads.
     */
    private volatile ISemiAutomaticGuide mISemiAutomaticGuide;

    private Map<Integer, ISemiAutomaticGuide> mHashMap = new HashMap<>();

    public SemiAutomaticGuideController(Context context) {
        mContext = context;
    }

    /**
     * 获取ISemiAutomaticGuide
     */
    private ISemiAutomaticGuide getISemiAutomaticGuideByType(int type) {
        // type is not used: each call builds a new SemiAutomaticToastGuide with mContext, so the
        // result is never null. After backWindowTimeout clears mContext, initView skips setup and
        // the guide's show does nothing.
        ISemiAutomaticGuide semiAutomaticGuide = new SemiAutomaticToastGuide();
        semiAutomaticGuide.initView(mContext);
        return semiAutomaticGuide;
    }


    /**
     * 设置当前的PermissionId
     */
    public static synchronized void setPermissionId(int permissionId) {
        mPermissionId = permissionId;
    }

    /**
     * 设置矩形区域
     */
    public static synchronized void setRect(Rect rect) {
        mRect = rect;
    }

    /**
     * 返回页面之后Timeout
     */
    public void backWindowTimeout() {
        // Cancels and releases every guide in the map before clearing it.
        if (mHashMap != null) {
            Iterator iterator = mHashMap.keySet().iterator();
            while (iterator.hasNext()) {
                ISemiAutomaticGuide semiAutomaticGuide = mHashMap.get(iterator.next());
                if (semiAutomaticGuide == null) {
                    continue;
                }

                semiAutomaticGuide.cancel();
                semiAutomaticGuide.release();
            }
            mHashMap.clear();
        }

        mContext = null;
        // Read once into a local, so a concurrent write to the volatile field cannot change which
        // guide is cancelled and released.
        ISemiAutomaticGuide currentGuide = mISemiAutomaticGuide;
        if (currentGuide != null) {
            currentGuide.cancel();
            currentGuide.release();
        }
        mISemiAutomaticGuide = null;
    }


    @Override
    public void onActionExecute(int nState) {
        // State 114 shows a guide at the stored rectangle and permission id with no further
        // checks, and makes it current before calling show.
        if (nState == 114) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mISemiAutomaticGuide = getISemiAutomaticGuideByType(3);
                    if (mISemiAutomaticGuide == null) {
                        return;
                    }
                    mISemiAutomaticGuide.show(mRect,mPermissionId);
                }
            });
            return;
        }

        if (nState != 20) {
            return;
        }


        // State 20 shows a guide only when a permission id is set and PermissionHelper's check of
        // that id with type 3 returns something other than 3.
        if (mPermissionId == 0) {
            return;
        }

        if (PermissionHelper.checkPermissionByType(mContext,mPermissionId, 3) == 3) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ISemiAutomaticGuide semiAutomaticGuide;
                // Picks type 2 when the float window permission is held, else 1 or 4 by
                // VivoHelper's background start check. Since the factory ignores type, every
                // branch yields a toast guide.
                if (PermissionHelper.checkFloatWindowPermission(mContext)) {
                    semiAutomaticGuide = getISemiAutomaticGuideByType(2);
                } else {
                    if (VivoHelper.checkStartBgActivityPermission(mContext)) {
                        semiAutomaticGuide = getISemiAutomaticGuideByType(1);
                    } else {
                        semiAutomaticGuide = getISemiAutomaticGuideByType(4);
                    }
                }

                if (semiAutomaticGuide == null) {
                    return;
                }
                // Shown first, then stored, so the current guide only changes to one that has been
                // asked to show.
                semiAutomaticGuide.show(mRect,mPermissionId);
                mISemiAutomaticGuide = semiAutomaticGuide;
            }
        });
        // Logged when the post is queued, before the runnable runs, so the printed rect may differ
        // from the one used.
        IMLog.d(SemiAutomaticGuideController.class.getSimpleName(), "---------------- dismiss ----------" + nState + ", rect = " + mRect);
    }




    @Override
    public void onSinglePermissionFixed(PermissionRuleBean ruleBean, boolean fixResult,int deviceId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only cancels; the guide stays current and can be shown again.
                if (mISemiAutomaticGuide != null) {
                    mISemiAutomaticGuide.cancel();
                }
            }
        });
    }

    @Override
    public void onFixFinished(boolean isSemiAutoSetting) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ISemiAutomaticGuide semiAutomaticGuide = getISemiAutomaticGuideByType(0);
                if(semiAutomaticGuide == null) {
                    return;
                }
                // Passes a null rectangle, and SemiAutomaticToastGuide.show returns at once for
                // null, so the toast guide built here is not displayed.
                semiAutomaticGuide.show(null,mPermissionId);
            }
        });
    }

    @Override
    public void onSinglePermissionFixStart(PermissionRuleBean ruleBean) {

    }

    /**
     * These static accessors give outside code the instance's private guide, context and factory.
     */
    public static ISemiAutomaticGuide getGuide(SemiAutomaticGuideController semiAutomaticGuideController) {
        return semiAutomaticGuideController.mISemiAutomaticGuide;
    }

    public static ISemiAutomaticGuide getGuideForType(SemiAutomaticGuideController semiAutomaticGuideController, int type) {
        return semiAutomaticGuideController.getISemiAutomaticGuideByType(type);
    }

    public static Rect getRect() {
        return mRect;
    }

    public static int getPermissionId() {
        return mPermissionId;
    }

    public static Context getContext(SemiAutomaticGuideController semiAutomaticGuideController) {
        return semiAutomaticGuideController.mContext;
    }

    public static ISemiAutomaticGuide setGuide(SemiAutomaticGuideController semiAutomaticGuideController, ISemiAutomaticGuide semiAutomaticGuide) {
        semiAutomaticGuideController.mISemiAutomaticGuide = semiAutomaticGuide;
        return semiAutomaticGuide;
    }
}
