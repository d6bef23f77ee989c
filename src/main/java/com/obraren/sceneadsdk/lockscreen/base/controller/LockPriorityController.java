/*
 * Keeps a process-wide list of lock-screen priority entries and answers priority lookups by
 * package name. The constructor starts a background load from the SharedPreferences cache and a
 * network request. A successful response replaces the list, saves it back to the cache and marks
 * online data as ready. Both sources fill the list through setPriorityBeen under
 * mPriorityBeenLock. An entry for the host app's own package also sets the lock screen interval.
 */
package com.obraren.sceneadsdk.lockscreen.base.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.WorkThreadManager;
import com.obraren.sceneadsdk.lockscreen.LockScreenManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解锁优先级管理器
 *
 */

public class LockPriorityController {
    private final String TAG = "LockPriorityController";

    private static volatile LockPriorityController sIns;
    private static final String SP_LOCK_PRIORITY = "sp_lock_priority";
    private Context mContext;
    /**
     * The list is a synchronized list, and clearing and refilling it is also guarded by
     * mPriorityBeenLock so the two steps happen as one.
     */
    private List<LockPriorityBean> mPriorityBeen;
    private final byte[] mPriorityBeenLock = new byte[0];
    /**
     * This flag is set only in handlePriorityResponse, once a response carried a priorities array.
     * It is volatile because lookups read it from other threads.
     */
    private volatile boolean mIsOnlineDataPrepared;
    private LockPriorityNetController mNetController;
    public SharedPreferences sharedPreferences;

    private LockPriorityController(Context context) {
        mContext = context.getApplicationContext();
        mNetController = new LockPriorityNetController(mContext);
        // SP_LOCK_PRIORITY serves as both the preferences file name and the key of the cached JSON
        // string.
        sharedPreferences = context.getSharedPreferences(SP_LOCK_PRIORITY, Context.MODE_PRIVATE);
        mPriorityBeen = Collections.synchronizedList(new ArrayList<LockPriorityBean>());
        initPriorityBeenFromCache();
        // Loading from the cache never sets this flag, so the constructor always sends a network
        // request.
        if (!mIsOnlineDataPrepared) {
            requestData();
        }
    }

    private void loadPriorityBeenFromCache() {
        // The default empty string means nothing has been cached yet, so the list is left empty.
        String jsonCache = sharedPreferences.getString(SP_LOCK_PRIORITY, "");
        if (!TextUtils.isEmpty(jsonCache)) {
            try {
                JSONArray jsonArray = new JSONArray(jsonCache);
                synchronized (mPriorityBeenLock) {
                    // A response that arrived first is not replaced by the older cache.
                    if (mPriorityBeen.isEmpty()) {
                        setPriorityBeen(jsonArray);
                    }
                }
            } catch (JSONException e) {
                // A malformed cache string is only printed, and the list is left unchanged.
                e.printStackTrace();
            }
        }
    }

    private void handlePriorityResponse(JSONObject jsonObject) {
        JSONArray jsonArray = null;
        try {
            // If the response has no prioritys key, jsonArray stays null and nothing changes, so
            // later lookups keep asking for data.
            jsonArray = jsonObject.getJSONArray("prioritys");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonArray != null) {
            // The list is replaced before it is cached, so the cache holds exactly the entries
            // just parsed.
            setPriorityBeen(jsonArray);
            cachePriorityBeen();
            mIsOnlineDataPrepared = true;
        }
    }

    private void cachePriorityBeen() {
        // An empty list is not written, so an empty response keeps the earlier cached entries.
        if (mPriorityBeen != null && !mPriorityBeen.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (LockPriorityBean priorityBean : mPriorityBeen) {
                jsonArray.put(priorityBean.writeToJson());
            }
            sharedPreferences.edit().putString(SP_LOCK_PRIORITY, jsonArray.toString()).apply();
        }
    }

    private void logRequestError(VolleyError error) {
        LogUtils.logi(TAG, error.getMessage());
    }

    /**
     * This is double-checked locking on the volatile sIns field. Only the context from the first
     * call is used.
     */
    public static LockPriorityController getInstance(Context context) {
        if (sIns == null) {
            synchronized (LockPriorityController.class) {
                if (sIns == null) {
                    sIns = new LockPriorityController(context);
                }
            }
        }
        return sIns;
    }

    private void initPriorityBeenFromCache() {
        // The cache is read on a worker thread, so the constructor returns before the list is
        // filled.
        WorkThreadManager.getInstance().createDefaultPool().execute(() -> loadPriorityBeenFromCache());
    }

    private void setPriorityBeen(JSONArray array) {
        if (array == null) {
            return;
        }
        // Each call replaces the previous entries. getLockPriority returns the first match.
        synchronized (mPriorityBeenLock) {
            mPriorityBeen.clear();
            // Elements that are not objects are skipped. An object without priority or pkgName
            // throws inside parseFromJson, is caught below and is left out.
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                try {
                    LockPriorityBean lockPriorityBean = new LockPriorityBean();
                    lockPriorityBean.parseFromJson(jsonObject);
                    mPriorityBeen.add(lockPriorityBean);
                    if (TextUtils.equals(mContext.getPackageName(), lockPriorityBean.getPkgName())) {
                        // The interval is converted from seconds to milliseconds, so an
                        // intervalSeconds of 30 becomes 30000.
                        LockScreenManager.getInstance(mContext).setLockScreenInterval(lockPriorityBean.getIntervalSeconds() * 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public Integer getLockPriority(String pkgName) {
        // Until a response has been handled, each call sends a new request and returns null. A
        // failed request is only logged, so calls keep retrying.
        if (!mIsOnlineDataPrepared) {
            requestData();
            return null;
        }

        Integer priority = null;
        LockPriorityBean lockPriorityBean;
        for (int i = 0; i < mPriorityBeen.size(); i++) {
            lockPriorityBean = mPriorityBeen.get(i);
            if (lockPriorityBean.getPkgName().equals(pkgName)) {
                priority = lockPriorityBean.getPrioirty();
                break;
            }
        }
        // This is null when no entry has the given package name.
        return priority;
    }

    public void requestData() {
        mNetController.requestPriority((response) -> handlePriorityResponse(response), (error) -> logRequestError(error));
    }
}
