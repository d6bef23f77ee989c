package com.obraren.sceneadsdk.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's worker threads.
 */
public class WorkThreadManager {

    private static final WorkThreadManager sInstance = new WorkThreadManager();
    private ExecutorService mDefaultPool;

    public static WorkThreadManager getInstance() {
        return sInstance;
    }

    /**
     * One shared pool, made on first use.
     */
    public synchronized ExecutorService createDefaultPool() {
        if (mDefaultPool == null) {
            mDefaultPool = Executors.newCachedThreadPool();
        }
        return mDefaultPool;
    }
}
