package com.quavafen.base.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 页面生命周期监听
 * Keeps the activity in front, held weakly so a finished page can be collected.
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static WeakReference<Activity> sTopActivity = new WeakReference<>(null);

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver());
    }

    /**
     * The last resumed activity that has not been destroyed since; null when there is none.
     */
    public static Activity getTopActivity() {
        return sTopActivity.get();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sTopActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (sTopActivity.get() == activity) {
            sTopActivity = new WeakReference<>(null);
        }
    }
}
