/*
 * Singleton that takes report records from a background queue, loads the format table when the
 * first record arrives, then encodes each record and routes it by type. Batch records are cached
 * and uploaded in groups over Wi-Fi. Urgent records are posted at once and cached if they fail.
 * Type 5 records are encrypted with AES-GCM, framed with a header and sent over a socket. A
 * broadcast receiver posts a delayed task that runs reportCacheData, which uploads the urgent
 * cache, then the encrypted cache, then the batch cache through a chain of callbacks. context must
 * be set before records can be encoded or saved, and uploadMode decides whether data is dropped,
 * only cached, or also uploaded.
 */
package com.cm.base.infoc.base;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.cm.base.infoc.InfocConfig;
import com.cm.base.infoc.crypto.CryptoContext;
import com.cm.base.infoc.crypto.KeyMaterial;
import com.cm.base.infoc.crypto.SessionKeyManager;
import com.cm.base.infoc.model.FormatLoader;
import com.cm.base.infoc.model.ReportRecord;
import com.cm.base.infoc.model.UploadMode;
import com.cm.base.infoc.callback.BatchCallback;
import com.cm.base.infoc.callback.ReportResultCallback;
import com.cm.base.infoc.util.CacheFiles;
import com.cm.base.infoc.util.InfocLog;
import com.cm.base.infoc.util.LruMap;
import com.cm.base.infoc.util.NetworkUtil;
import com.cm.base.infoc.util.PrefStore;
import com.cm.base.infoc.util.SessionIds;
import com.cm.base.infoc.upload.PostTask;
import com.cm.base.infoc.upload.Uploader;

import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 功能：KInfoc 数据处理单元，读取dat文件，处理上报数据，响应网络状态变化
 */

public class InfocReporter {

    /**
     * volatile so that double-checked locking in getInstance never hands out a partly built
     * object.
     */
    private static volatile InfocReporter instance;

    /**
     * Type 2 records are also encoded into this table, but only when the name is non-empty and the
     * format table has loaded; otherwise they go to table 84 alone.
     */
    public String tableNameA;//表A
    /**
     * Type 3 records go to this table under the same conditions as tableNameA; otherwise they go
     * to table 83 alone.
     */
    public String tableNameB;//表B,服务活跃表

    /**
     * volatile because handleRecord polls it from the queue thread while another thread assigns
     * it.
     */
    public volatile Context context;

    /**
     * When false, reportCacheData finishes at once, and saveBatch still stores records but never
     * triggers a batch upload.
     */
    public boolean cacheEnabled = true;
    /**
     * When true, every record gets uptime2 in seconds; when false, only types 2 and 3 add it.
     */
    public boolean addUptime = false;
    /**
     * Set before a cache run starts and cleared only when the callback chain completes, so
     * overlapping triggers skip instead of starting a second run.
     */
    private boolean cacheRunning = false;

    /**
     * Generated once per instance and written into the sessionid field of every record.
     */
    public String sessionId;
    /**
     * Source of the format table. The first handleRecord call that finds a context reads it,
     * closes it and clears it.
     */
    public InputStream datStream;
    /**
     * While this is null, the receiver schedules no cache checks.
     */
    public Handler handler;
    /**
     * Set only after the format table has loaded, so a record that arrives while context is still
     * null makes the next record retry the load.
     */
    private boolean datLoaded = false;
    /**
     * Format table, which stays null until loaded; types 2 and 3 skip their named table while it
     * is null.
     */
    private LruMap<String, FormatLoader> cacheMap;
    /**
     * Number of batch records saved since the last batch upload trigger.
     */
    private int batchCount;
    /**
     * CLOSED drops records, SAVE_ONLY caches them without sending, and OPEN caches or sends them
     * and also triggers cache uploads.
     */
    public UploadMode uploadMode = UploadMode.OPEN;
    /**
     * These three timestamps start at 0, so the first time check of each kind always passes.
     */
    private long lastCacheCheck;
    private long lastUrgentCheck;
    private long lastBatchTime;

    private InfocReporter() {
        sessionId = SessionIds.generate();
        AsyncQueue.AsyncQueueBuilder builder = new AsyncQueue.AsyncQueueBuilder<>();
        // The queue thread delivers each record here; null items are skipped, and every other item
        // is processed serially by handleRecord.
        builder.consumer = new AsyncQueue.QueueConsumer() {
            @Override
            public final void consume(Object o) {
                ReportRecord job = (ReportRecord) o;
                if (job != null) {
                    handleRecord(job);
                }
            }
        };
        reportQueue = new AsyncQueue<>(builder, (byte) 0);
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that raced
     * past the first check from each creating an instance.
     */
    public static InfocReporter getInstance() {
        if (instance == null) {
            synchronized (InfocReporter.class) {
                if (instance == null) {
                    instance = new InfocReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Static accessor that lets the callback classes in this package reach the reporter's context.
     */
    public static Context getContext(InfocReporter reporter) {
        return reporter.context;
    }

    /**
     * A connectivity change schedules a cache check in 20 s and the timer broadcast schedules one
     * in 60 s, but neither does so while a run is in progress; a locale change flushes the
     * encoder.
     */
    public BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, final Intent intent) {
            final String action = intent.getAction();
            InfocLog.log("广播监听：" + action);
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (handler != null) {
                    InfocLog.log("网络状态发生变化");
                    if (!isCacheRunning()) {
                        InfocLog.log("20秒后触发网络事件");
                        handler.postDelayed(cacheCheckTask, 20000L);
                    }
                }
            } else if (action.equals("com.cm.base.infoc.kinfoc.ActivityTimer")) {
                if (handler != null && !isCacheRunning()) {
                    InfocLog.log(" 60秒后执行定时触发：" + System.currentTimeMillis());
                    handler.postDelayed(cacheCheckTask, 60000L);
                }
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
                InfocLog.log("本地环境发生变化");
                RecordEncoder.getInstance().flush();
            }
        }
    };

    /**
     * Several broadcasts can post this task more than once, so it checks the running flag again;
     * the flag is cleared in onComplete, which may fire later from the upload chain.
     */
    private Runnable cacheCheckTask = new Runnable() {
        @Override
        public final void run() {
            if (!isCacheRunning()) {
                long start = System.currentTimeMillis();
                InfocLog.log("自动线程缓存上报检查:" + start);
                setCacheRunning(true);
                reportCacheData(new BatchCallback() {
                    @Override
                    public final void onComplete() {
                        InfocLog.log("完成自动上报");
                        setCacheRunning(false);
                    }
                });
                // Measures only the synchronous part of reportCacheData, not the asynchronous
                // uploads.
                InfocLog.log("自动线程缓存上报检查所用时间:" + (System.currentTimeMillis() - start));
            }
        }
    };

    public long startTime = System.currentTimeMillis();
    public long lastReportTime = System.currentTimeMillis();

    private final AsyncQueue<ReportRecord> reportQueue;

    /**
     * Returns at once; handleRecord runs later on the queue's consumer thread, in insertion order.
     */
    public final void enqueue(ReportRecord record) {
        reportQueue.put(record);
    }

    /**
     * Loads the format table lazily, adds the session fields, encodes the values with
     * RecordEncoder, and dispatches by record.type to batch, urgent or encrypted handling.
     */
    private void handleRecord(final ReportRecord record) {
        if (!datLoaded) {
            // Polls for the context every 200 ms. Trace: i goes 20, 19, ... 0, and the sleep made
            // with i at 0 breaks, so the loop sleeps at most 21 times, about 4.2 s. An interrupt
            // sets i to 0, so the loop breaks right after that sleep.
            int i = 20;
            while (context == null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    InfocLog.logException(e);
                    i = 0;
                }
                int i2 = i - 1;
                if (i <= 0) {
                    break;
                }
                i = i2;
            }
            // The encoder receives the table and is flushed only after loading, so records it held
            // before the table existed can now be encoded.
            if (context != null) {
                cacheMap = new DatFileLoader(context, datStream).formats;
                InfocLog.log("加载.dat文件");
                if (datStream != null) {
                    try {
                        datStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    datStream = null;
                }
                RecordEncoder loader = RecordEncoder.getInstance();
                loader.cache = cacheMap;
                loader.flush();
                datLoaded = true;
            } else {
                InfocLog.logError("KInfocClient loadDat error, context is null");
            }
        }
        InfocLog.log("消费了：" + record.tableName);

        String firstTable = record.tableName;
        ContentValues values = record.values;

        if (values == null) {
            values = new ContentValues();
        }

        // This writes into the record's own ContentValues object, or into a new one when the
        // record had none.
        values.put("sessionid", sessionId);
        if (addUptime) {
            values.put("uptime2", System.currentTimeMillis() / 1000);
        }
        RecordEncoder loader = RecordEncoder.getInstance();
        switch (record.type) {
            // Type 0 is logged as an error and nothing is saved or sent.
            case 0:
                InfocLog.logWarn("数据类型错误");
                break;
            case 1:
                saveBatch(firstTable, loader.encode(firstTable, values));
                break;
            // The shared values are encoded for tableNameA before extra is set, so only the table
            // 84 copy carries extra="0".
            case 2:
                if (!addUptime) {
                    values.put("uptime2", System.currentTimeMillis() / 1000);
                }
                if (!TextUtils.isEmpty(tableNameA) && cacheMap != null) {
                    sendUrgent(tableNameA, loader.encode(tableNameA, values));
                }
                values.put("extra", "0");
                sendUrgent("84", loader.encodeById(84, values));
                break;
            // uptime2 is added before the analytics check; when analytics is disabled the record
            // is dropped without being cached.
            case 3:
                if (!addUptime) {
                    values.put("uptime2", System.currentTimeMillis() / 1000);
                }
                if (!InfocConfig.isAnalyticsEnabled()) {
                    InfocLog.log("分析功能被关闭，不自动上报服务活跃");
                    return;
                }
                if (!TextUtils.isEmpty(tableNameB) && cacheMap != null) {
                    sendUrgent(tableNameB, loader.encode(tableNameB, values));
                }
                values.put("extra", "0");
                sendUrgent("83", loader.encodeById(83, values));
                break;
            case 4:
                sendUrgent(firstTable, loader.encode(firstTable, values));
                break;
            case 5:
                // Encoded before the CLOSED check, so a closed mode still costs one encoding.
                final byte[] eData = loader.encode(firstTable, values);
                // 加密上报
                if (uploadMode == UploadMode.CLOSED) {
                    InfocLog.log("上报被关闭");
                    return;
                }
                byte[] encryptData = null;
                try {
                    CryptoContext cryptoContext = CryptoContext.Holder.getInstance();
                    if (cryptoContext.initError != null) {
                        // An initialization error stored in the crypto context is rethrown here,
                        // so the catch block logs it and the record is dropped with encryptData
                        // still null.
                        throw cryptoContext.initError;
                    }
                    KeyMaterial keyMaterial = cryptoContext.keyManager.getSessionKey();
                    SecretKey key = keyMaterial.secretKey;
                    byte[] keyId = keyMaterial.keyId;
                    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                    byte[] nonce, encrypted;
                    // Above API 20 a random 12-byte nonce is used with a 128-bit tag; on older
                    // versions the provider picks the IV, which is read back after encryption.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                        nonce = new byte[12];
                        cryptoContext.random.nextBytes(nonce);
                        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, nonce));
                        encrypted = cipher.doFinal(eData);
                    } else {
                        cipher.init(Cipher.ENCRYPT_MODE, key);
                        encrypted = cipher.doFinal(eData);
                        nonce = cipher.getIV();
                    }
                    // Frame layout: byte 0 is 1, byte 1 is 1, bytes 2-3 hold the keyId length low
                    // byte first, byte 4 holds the nonce length, byte 5 is 16, bytes 6-7 hold the
                    // payload length low byte first, then keyId, nonce and ciphertext. Example: a
                    // 16-byte keyId, 12-byte nonce and 100-byte ciphertext give a payload of 128
                    // and a frame of 136, with bytes 6-7 set to 0x80 and 0x00. Only the low 16
                    // bits of each length are stored.
                    int tagPayloadLength = keyId.length + nonce.length + encrypted.length;
                    encryptData = new byte[tagPayloadLength + 8];
                    encryptData[0] = 1;
                    SessionKeyManager.getVersion();
                    encryptData[1] = 1;
                    encryptData[2] = (byte) (keyId.length & 0xff);
                    encryptData[3] = (byte) (keyId.length >> 8 & 0xff);
                    encryptData[4] = (byte) nonce.length;
                    encryptData[5] = (byte) (12 + 4);
                    encryptData[6] = (byte) (tagPayloadLength & 0xff);
                    encryptData[7] = (byte) (tagPayloadLength >> 8 & 0xff);
                    System.arraycopy(keyId, 0, encryptData, 8, keyId.length);
                    System.arraycopy(nonce, 0, encryptData, 8 + keyId.length, nonce.length);
                    System.arraycopy(encrypted, 0, encryptData, 8 + keyId.length + nonce.length, encrypted.length);
                } catch (Exception e) {
                    InfocLog.logError("reportEncryptData:加密数据失败，" + "tableName：" + firstTable + "errorMsg:" + e.getMessage());
                    InfocLog.logException(e);
                }
                // Sent over the socket only when online and not in SAVE_ONLY mode; otherwise the
                // frame goes straight to the "encrypt" cache.
                if (encryptData != null) {
                    if (NetworkUtil.isNetworkAvailable(context) && uploadMode != UploadMode.SAVE_ONLY) {
                        Uploader.getInstance().sendOverSocket(encryptData, new EncryptSendCallback(this, firstTable));
                    } else {
                        CacheFiles.save(context, "encrypt", firstTable, encryptData);
                    }
                }
                break;
            // Types 6 to 8 encode with fixed format ids 85, 86 and 87 but file the result under
            // the record's table name; types 6 and 7 are batched and type 8 is sent urgently.
            case 6:
                int tableA = 85;
                saveBatch(firstTable, loader.encodeById(tableA, values));
                break;
            case 7:
                int tableB = 86;
                saveBatch(firstTable, loader.encodeById(tableB, values));
                break;
            case 8:
                int tableC = 87;
                sendUrgent(firstTable, loader.encodeById(tableC, values));
                break;
            default:
                break;
        }
    }

    /**
     * Always caches the record first, then decides on an upload. An upload is triggered once 50
     * records have been counted or more than 10 minutes have passed since the last trigger. The
     * counter resets to 0 and is then incremented to 1, so the triggering record counts toward the
     * next group. Because lastBatchTime starts at 0, the first save triggers an upload, and the
     * counter resets even when the upload is skipped off Wi-Fi.
     */
    private void saveBatch(String firstTable, byte[] eData) {

        if (uploadMode == UploadMode.CLOSED) {
            InfocLog.log("上报被关闭");
            return;
        }

        CacheFiles.save(context, "batch", firstTable, eData);//存放各个点的二进制数据
        if (uploadMode == UploadMode.OPEN && cacheEnabled) {
            long start = System.currentTimeMillis();
            if (batchCount >= 50 || start - lastBatchTime > 600000L) {
                uploadBatchCache(null);
                batchCount = 0;
                lastBatchTime = start;
            }
            batchCount++;
        }
    }

    private void sendUrgent(final String firstTable, final byte[] eData) {

        if (uploadMode == UploadMode.CLOSED) {
            InfocLog.log("上报被关闭");
            return;
        }

        // A null encoding is rejected only on the online path; offline, the bytes are passed to
        // the cache unchecked.
        if (NetworkUtil.isNetworkAvailable(context) && uploadMode != UploadMode.SAVE_ONLY) {
            if (eData == null) {
                InfocLog.logWarn(firstTable + " 埋点序列化为空，请检查传入数据和kfmt.dat中埋点对应字段是否一致");
                return;
            }
            final ReportResultCallback callback = null;
            Uploader uploader = Uploader.getInstance();
            uploader.executor.execute(new PostTask(uploader, eData, new ReportResultCallback() {
                @Override
                public final void onSuccess() {
                    InfocLog.log("上报数据成功：" + firstTable);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public final void onFailure(byte[] eData) {
                    InfocLog.log("上报数失败：" + firstTable);
                    if (callback != null) {
                        callback.onFailure(eData);
                    }
                    // Failed posts are cached under "urgent" so that the next reportCacheData run
                    // retries them.
                    CacheFiles.save(context, "urgent", firstTable, eData);
                }
            }));
        } else {
            CacheFiles.save(context, "urgent", firstTable, eData);
        }
    }

    /**
     * callback must be non-null. Each path either calls onComplete itself or hands the callback
     * down the upload chain, which is how cacheCheckTask gets its running flag cleared.
     */
    public final void reportCacheData(final BatchCallback callback) {

        if (context == null) {
            InfocLog.logWarn("reportCacheData error , context is null ");
            callback.onComplete();
            return;
        }

        if (cacheEnabled && uploadMode != UploadMode.CLOSED) {
        } else {
            InfocLog.log("不符合缓存上报条件，不是服务进程，或者上报开关被关闭");
            callback.onComplete();
            return;
        }

        long systemTime = System.currentTimeMillis();

        // At most once every 6 hours, compares the stored service-active time with now. If more
        // than 6 hours have passed, it stores now and enqueues a type 3 record.
        if (systemTime - lastCacheCheck > 6 * 60 * 60 * 1000) { //距上次检查超过6小时,上报表B

            long reportTime = PrefStore.getLong("sactive_report_time");

            // A stored value of -1 ends the whole check, including the uploads below, and leaves
            // lastCacheCheck unchanged, so the next run reads the value again.
            if (reportTime == -1) {
                callback.onComplete();
                return;
            }

            if (systemTime - reportTime > 21600000L) {
                PrefStore.putLong("sactive_report_time", systemTime);
                ReportRecord record = new ReportRecord();
                record.type = 3;
                enqueue(record);
                InfocLog.log("产生服务活跃数据");
            }

            lastCacheCheck = systemTime;
        }

        // Cache uploads start at most once every 10 minutes, only in OPEN mode and only when
        // online.
        if (uploadMode == UploadMode.OPEN && systemTime - lastUrgentCheck > 600000L) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                InfocLog.log("符合缓存上报条件");
                lastUrgentCheck = systemTime;
                //先上报urgent缓存，再上报加密缓存，最后上报batch缓存
                Uploader uploader = Uploader.getInstance();

                // Chain order: the urgent cache first, then UrgentCacheCallback uploads the
                // encrypt cache, then UrgentCacheDoneCallback calls flushCache for the batch
                // cache, and finally the caller's callback runs.
                uploader.uploadBatch(CacheFiles.getFile(context, "urgent"), new UrgentCacheCallback(this, uploader, callback));
                return;
            }
        }
        InfocLog.log("不符合缓存上报条件，网络状态不用或者距离上次检查不到10分钟");
        callback.onComplete();
    }

    /**
     * Package-level entry that lets the final link of the callback chain start the batch cache
     * upload.
     */
    void flushCache(BatchCallback callback) {
        uploadBatchCache(callback);
    }

    /**
     * The batch cache is uploaded only on Wi-Fi; otherwise it completes at once. callback may be
     * null, as it is when saveBatch calls this.
     */
    private void uploadBatchCache(BatchCallback callback) {
        if (NetworkUtil.isWifi(context)) {
            Uploader.getInstance().uploadBatch(CacheFiles.getFile(context, "batch"), callback);
        } else {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Cancels job 345 first so only one request stays pending, then requires charging, an idle
     * device and any network. On N and later the job is one-shot after 50 minutes (3,000,000 ms);
     * earlier versions repeat it every 50 minutes. Nothing happens below Lollipop, and context
     * must already be set.
     */
    public final void scheduleUploadJob() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int JOB_ID = 345;
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            if (jobScheduler != null) {
                jobScheduler.cancel(JOB_ID);
            }
            JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, new ComponentName(context, MyJobService.class));
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresCharging(true);
            builder.setRequiresDeviceIdle(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                builder.setMinimumLatency(3000000L);
                builder.setOverrideDeadline(3000000L);
            } else {
                builder.setPeriodic(3000000L);
            }
            if (jobScheduler != null) {
                jobScheduler.schedule(builder.build());
                InfocLog.log("=============执行JobScheduler==========jobId:" + JOB_ID);
            }
        }
    }

    /**
     * Returns the value just stored.
     */
    private boolean setCacheRunning(boolean running) {
        return cacheRunning = running;
    }

    private boolean isCacheRunning() {
        return cacheRunning;
    }
}
