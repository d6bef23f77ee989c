/*
 * Keeps live activities on a stack in creation order, so callers can read the title and screen URL
 * of the current page and of the page opened before it. Activities must report themselves through
 * onCreate and onDestroy. Each getter returns an empty string unless at least two activities are
 * tracked and the chosen one is a BaseActivity (for titles) or a ScreenAutoTracker (for URLs).
 */
package com.quavafen.wallpaper.manager;

import android.app.Activity;

import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.quavafen.base.ui.BaseActivity;

import java.util.Stack;

public class XmailiActivityManager {
    private static final String TAG = "XmailiActivityManager";
    private static XmailiActivityManager sInstance = new XmailiActivityManager();

    private XmailiActivityManager() {
        ;
    }

    /**
     * The top of the stack is the newest activity; onDestroy removes an activity wherever it sits
     * and keeps the order of the rest.
     */
    private Stack<Activity> mActivityStack = new Stack<>();

    public static XmailiActivityManager getInstance() {
        if (sInstance == null) {
            sInstance = new XmailiActivityManager();
        }
        return sInstance;
    }

    public void destroy() {
        // Until the next onCreate builds a new stack, every getter returns an empty string and
        // onDestroy does nothing.
        mActivityStack = null;
    }

    public String getCurrentPageTitle() {
        // Requiring more than one entry means a lone tracked activity yields an empty title even
        // though it is the current page.
        if (mActivityStack != null && !mActivityStack.empty() && mActivityStack.size() > 1) {
            Activity topActivity = mActivityStack.peek();
            if (topActivity instanceof BaseActivity) {
                if (topActivity.getTitle() != null) {
                    return topActivity.getTitle().toString();
                }
            }
        }
        return "";
    }

    public String getCurrentPageUrl() {
        if (mActivityStack != null && !mActivityStack.empty() && mActivityStack.size() > 1) {
            Activity topActivity = mActivityStack.peek();
            if (topActivity instanceof ScreenAutoTracker) {
                return ((ScreenAutoTracker) topActivity).getScreenUrl();
            }
        }
        return "";
    }

    public String getLastPageUrl() {
        if (mActivityStack != null && !mActivityStack.empty() && mActivityStack.size() > 1) {
            // Index size - 2 is the activity just under the top; with three tracked activities
            // that is index 1.
            Activity secondActivity = mActivityStack.get(mActivityStack.size() - 2);
            if (secondActivity instanceof ScreenAutoTracker) {
                return ((ScreenAutoTracker) secondActivity).getScreenUrl();
            }
        }
        return "";
    }

    public String getLastTitle() {
        if (mActivityStack != null && !mActivityStack.empty() && mActivityStack.size() > 1) {
            Activity secondActivity = mActivityStack.get(mActivityStack.size() - 2);
            if (secondActivity instanceof BaseActivity) {
                if (secondActivity.getTitle() != null) {
                    return secondActivity.getTitle().toString();
                }
            }
        }
        return "";
    }

    public void onCreate(Activity activity) {
        if (activity != null) {
            if (mActivityStack == null) {
                mActivityStack = new Stack<>();
            }
            // Activities that are not a BaseActivity or ScreenAutoTracker are still pushed, so
            // they count as current or previous page and make the getters return an empty string.
            mActivityStack.push(activity);

        }

    }

    public void onDestroy(Activity activity) {
        if (activity != null) {
            if (mActivityStack != null) {
                mActivityStack.remove(activity);
            }
        }
    }
}
