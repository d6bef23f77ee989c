/**
 * Stand-in for ARouter (its route tables come from an annotation processor and a dex scan, neither of
 * which works here): a path resolves to the activity declared in the app's manifest whose @Route
 * carries it, and navigation starts that activity with the postcard's extras.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.HashMap;
import java.util.Map;

public final class ARouter {

    private static final String TAG = "ARouter";
    private static final ARouter INSTANCE = new ARouter();

    private static Application sApplication;
    private static boolean sLog;

    /** Path to activity class, read from the manifest on the first navigation. */
    private Map<String, Class<?>> routes;

    private ARouter() {
    }

    public static void init(Application application) {
        sApplication = application;
    }

    /** Logs each route found and each navigation. */
    public static void openLog() {
        sLog = true;
    }

    /** Debug mode switches nothing here: routes are always read from the running app's manifest. */
    public static void openDebug() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    /** Fills @Autowired fields in the real library; no class of this app has any, so nothing to do. */
    public void inject(Object target) {
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    public Object navigation(Postcard postcard) {
        if (sApplication == null) {
            Log.e(TAG, "ARouter.init was not called; cannot open " + postcard.getPath());
            return null;
        }
        Class<?> target = findRoutes().get(postcard.getPath());
        if (target == null) {
            Log.w(TAG, "No activity has @Route(path = \"" + postcard.getPath() + "\")");
            return null;
        }
        if (sLog) {
            Log.i(TAG, "Open " + postcard.getPath() + " -> " + target.getName());
        }
        Intent intent = new Intent(sApplication, target);
        intent.putExtras(postcard.getExtras());
        // The context is the Application, never an Activity, so the activity needs a task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sApplication.startActivity(intent);
        return null;
    }

    private synchronized Map<String, Class<?>> findRoutes() {
        if (routes != null) {
            return routes;
        }
        routes = new HashMap<>();
        ActivityInfo[] activities = null;
        try {
            activities = sApplication.getPackageManager()
                    .getPackageInfo(sApplication.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Cannot read the app's activities", e);
        }
        if (activities == null) {
            return routes;
        }
        for (ActivityInfo info : activities) {
            String name = info.targetActivity != null ? info.targetActivity : info.name;
            try {
                Class<?> cls = Class.forName(name, false, sApplication.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null && Activity.class.isAssignableFrom(cls)) {
                    routes.put(route.path(), cls);
                    if (sLog) {
                        Log.i(TAG, "Route " + route.path() + " -> " + name);
                    }
                }
            } catch (ClassNotFoundException | LinkageError e) {
                Log.w(TAG, "Cannot load declared activity " + name, e);
            }
        }
        return routes;
    }
}
