package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for FileDownloader's task: downloads the URL over HTTP(S) with HttpURLConnection on
 * its own thread, into "path.temp" first and renamed to the path once complete, and reports to
 * the listener on the main thread or, with setSyncCallback(true), on the download thread.
 */
public class DownloadTask implements BaseDownloadTask {

    private static final int TIMEOUT_MILLIS = 15000;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** Paths that a running task is downloading to. */
    private static final Set<String> RUNNING_PATHS = new HashSet<>();

    private static Handler sMainHandler;

    private final String mUrl;
    private final ArrayList<FinishListener> mFinishListenerList = new ArrayList<>();
    private String mPath;
    private Object mTag;
    private int mProgressMinInterval;
    private boolean mSyncCallback;
    private int mAutoRetryTimes;
    private volatile FileDownloadListener mListener;
    private volatile boolean mRunning;
    private volatile boolean mPaused;
    private volatile HttpURLConnection mConnection;
    private int mId;
    private int mSoFarBytes;
    private int mTotalBytes = -1;

    DownloadTask(String url) {
        mUrl = url;
    }

    @Override
    public BaseDownloadTask setPath(String path) {
        mPath = path;
        return this;
    }

    @Override
    public BaseDownloadTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    @Override
    public Object getTag() {
        return mTag;
    }

    @Override
    public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
        mProgressMinInterval = minIntervalMillis;
        return this;
    }

    @Override
    public BaseDownloadTask setSyncCallback(boolean syncCallback) {
        mSyncCallback = syncCallback;
        return this;
    }

    @Override
    public BaseDownloadTask setAutoRetryTimes(int autoRetryTimes) {
        mAutoRetryTimes = autoRetryTimes;
        return this;
    }

    @Override
    public BaseDownloadTask setListener(FileDownloadListener listener) {
        mListener = listener;
        return this;
    }

    @Override
    public BaseDownloadTask addFinishListener(FinishListener finishListener) {
        synchronized (mFinishListenerList) {
            mFinishListenerList.add(finishListener);
        }
        return this;
    }

    public ArrayList<FinishListener> getFinishListenerList() {
        return mFinishListenerList;
    }

    @Override
    public synchronized int start() {
        if (mRunning) {
            return mId;
        }
        mId = NEXT_ID.getAndIncrement();
        synchronized (RUNNING_PATHS) {
            if (!RUNNING_PATHS.add(mPath)) {
                report(listener -> listener.k(this));
                return mId;
            }
        }
        mRunning = true;
        mPaused = false;
        Thread thread = new Thread(this::run, "FileDownloader-" + mId);
        thread.setDaemon(true);
        thread.start();
        return mId;
    }

    @Override
    public boolean pause() {
        if (!mRunning) {
            return false;
        }
        mPaused = true;
        HttpURLConnection connection = mConnection;
        if (connection != null) {
            connection.disconnect();
        }
        return true;
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public String getPath() {
        return mPath;
    }

    private void run() {
        int retryingTimes = 0;
        while (true) {
            try {
                download();
                finish();
                report(listener -> listener.b(this));
                reportOver();
                return;
            } catch (IOException e) {
                if (mPaused) {
                    int soFarBytes = mSoFarBytes;
                    int totalBytes = mTotalBytes;
                    finish();
                    report(listener -> listener.f(this, soFarBytes, totalBytes));
                    return;
                }
                if (retryingTimes < mAutoRetryTimes) {
                    retryingTimes++;
                    int times = retryingTimes;
                    int soFarBytes = mSoFarBytes;
                    report(listener -> listener.i(this, e, times, soFarBytes));
                } else {
                    finish();
                    report(listener -> listener.d(this, e));
                    reportOver();
                    return;
                }
            }
        }
    }

    private void download() throws IOException {
        File target = new File(mPath);
        File temp = new File(mPath + ".temp");
        File parent = target.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        mSoFarBytes = 0;
        mTotalBytes = -1;
        URLConnection urlConnection = new URL(mUrl).openConnection();
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new IOException("not an HTTP URL: " + mUrl);
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        mConnection = connection;
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (mPaused) {
                throw new IOException("paused");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            mTotalBytes = connection.getContentLength();
            report(listener -> listener.j(this));
            long lastProgress = 0;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (mPaused) {
                        throw new IOException("paused");
                    }
                    out.write(buffer, 0, read);
                    mSoFarBytes += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastProgress >= mProgressMinInterval) {
                        lastProgress = now;
                        int soFarBytes = mSoFarBytes;
                        int totalBytes = mTotalBytes;
                        report(listener -> listener.h(this, soFarBytes, totalBytes));
                    }
                }
            }
            if (mPaused) {
                throw new IOException("paused");
            }
        } finally {
            mConnection = null;
            connection.disconnect();
        }
        if (mTotalBytes >= 0 && mSoFarBytes != mTotalBytes) {
            throw new IOException("incomplete: " + mSoFarBytes + " of " + mTotalBytes + " bytes");
        }
        if ((target.exists() && !target.delete()) || !temp.renameTo(target)) {
            throw new IOException("cannot move " + temp + " to " + target);
        }
    }

    /** The task stops running before its last report, so the report may start it again. */
    private void finish() {
        synchronized (RUNNING_PATHS) {
            RUNNING_PATHS.remove(mPath);
        }
        mRunning = false;
    }

    private void reportOver() {
        ArrayList<FinishListener> finishListeners;
        synchronized (mFinishListenerList) {
            finishListeners = new ArrayList<>(mFinishListenerList);
        }
        deliver(() -> {
            for (FinishListener finishListener : finishListeners) {
                finishListener.over(this);
            }
        });
    }

    /** Calls the listener unless it has been cleared meanwhile. */
    private void report(ListenerCall call) {
        deliver(() -> {
            FileDownloadListener listener = mListener;
            if (listener != null) {
                call.on(listener);
            }
        });
    }

    private void deliver(Runnable runnable) {
        if (mSyncCallback) {
            runnable.run();
        } else {
            mainHandler().post(runnable);
        }
    }

    private static synchronized Handler mainHandler() {
        if (sMainHandler == null) {
            sMainHandler = new Handler(Looper.getMainLooper());
        }
        return sMainHandler;
    }

    private interface ListenerCall {
        void on(FileDownloadListener listener);
    }
}
