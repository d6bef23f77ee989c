/*
 * Sends report data to a server either over a raw TCP socket to the configured host on port 6508
 * or as an HTTP(S) POST, and reports each outcome through a callback. A lazily created singleton
 * reads the server URL from InfocConfig once and owns a thread pool that runs the socket sends and
 * batch uploads. uploadBatch walks a cache directory under a shared lock. In a directory whose
 * path contains "encrypt", each file is sent on its own over the socket. In any other directory,
 * file contents are joined up to 64 KB, gzipped and posted in one bulk request. Uploaded files are
 * deleted on success and marked as failed otherwise.
 */
package com.cm.base.infoc.upload;

import android.text.TextUtils;

import com.cm.base.infoc.InfocConfig;
import com.cm.base.infoc.callback.BatchCallback;
import com.cm.base.infoc.callback.ReportResultCallback;
import com.cm.base.infoc.util.CacheFiles;
import com.cm.base.infoc.util.InfocLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * 数据上传类
 * 
 */
public class Uploader {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile Uploader instance;
    /**
     * Two core threads and at most six; with the unbounded queue, tasks beyond the running threads
     * wait in the queue. Stays null when the constructor finds no server URL.
     */
    public ThreadPoolExecutor executor;
    /**
     * Base URL from InfocConfig; endpoint paths such as "/c/v2/" and "/bulk/v2/" are appended to
     * it.
     */
    private String serverUrl;
    /**
     * Text after the first "://" of the server URL, used as the socket host name.
     */
    private String host;
    /**
     * Per-instance monitor that uploadBatch holds for a whole directory, so batch uploads run one
     * at a time.
     */
    private final Object lock = new Object();

    /**
     * 发送tcp数据到服务端
     * 
     * @param data
     */
    public final void sendOverSocket(final byte[] data, final ReportResultCallback callback) {
        // Queued on the pool, so this method returns before anything is sent, and the callback
        // later runs on a pool thread.
        executor.execute(new Runnable() {

            @Override
            public void run() {
                boolean result = false;

                Socket socket = null;
                OutputStream out = null;
                InputStream in = null;
                try {
                    socket = new Socket(host, 6508);
                    // Reads block for at most 60 seconds; a timeout throws and is handled as a
                    // failure.
                    socket.setSoTimeout(60000);
                    out = socket.getOutputStream();
                    out.write(data);
                    out.flush();
                    in = socket.getInputStream();

                    // The reply is framed as one length byte followed by that many bytes of UTF-8
                    // text.
                    byte rlen[] = new byte[1];
                    in.read(rlen);

                    // Masking with 0xFF makes the length 0 to 255; a length byte of 0x90 gives 144
                    // rather than -112.
                    byte r[] = new byte[rlen[0] & 0xFF];
                    // readFully waits until every byte of the stated length has arrived, or throws
                    // when the stream ends first.
                    new DataInputStream(in).readFully(r);
                    String rs = new String(r, Charset.forName("UTF-8"));
                    InfocLog.debug("result： " + rs);
                    ResponseParser parser = ResponseParser.parse(rs);
                    // Success only when the reply parses and its status is 1; any exception above
                    // leaves result false.
                    if (parser != null && parser.status == 1) {
                        result = true;
                    }
                } catch (Exception e) {
                    InfocLog.logException(e);
                } finally {
                    // Runs on every path so the streams and socket are closed whatever the
                    // outcome; close errors are only logged.
                    try {
                        if (out != null) {
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (Exception e) {
                        InfocLog.logException(e);
                    }
                }
                // Called after cleanup; on failure the original payload is handed back so the
                // caller can keep or retry it.
                if (callback != null) {
                    if (result) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure(data);
                    }
                }
            }
        });
    }

    /**
     * Reads the configuration once. With an empty URL it logs and returns early, so host and
     * executor stay null.
     */
    private Uploader() {
        serverUrl = InfocConfig.getServerUrl();
        if (TextUtils.isEmpty(serverUrl)) {
            InfocLog.error("请设置服务器地址");
            return;
        }
        // Takes the piece after the first "://", so a port or path in the URL stays part of the
        // host string.
        host = InfocConfig.getServerUrl().split("://")[1];
        LinkedBlockingQueue<Runnable> mThreadQueue = new LinkedBlockingQueue<Runnable>();
        executor = new ThreadPoolExecutor(2, 6, 60, TimeUnit.SECONDS, mThreadQueue);
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check stops two threads from each building one.
     */
    public static Uploader getInstance() {
        if (instance == null) {
            synchronized (Uploader.class) {
                if (instance == null) {
                    instance = new Uploader();
                }
            }
        }
        return instance;
    }

    /**
     * Runs synchronously on the calling thread. Returns true only when the parsed response has
     * status 1, and calls the callback, if one is given, before returning.
     */
    private static boolean postOverHttp(String url, byte[] data, ReportResultCallback callback) {
        boolean result = false;
        // A null payload returns false at once, without calling the callback.
        if (data == null) return false;
        HttpURLConnection urlConn = null;
        try {
            URL uri = null;
            // Both branches open the URL the same way; the https branch only casts to
            // HttpsURLConnection.
            if(url.startsWith("https:")){
                uri = new URL(url);
                urlConn = (HttpsURLConnection) uri.openConnection();
            }else{
                uri = new URL(url);
                urlConn = (HttpURLConnection) uri.openConnection();
            }

            urlConn.setRequestMethod("POST");
            //参数设置
            urlConn.setConnectTimeout(60 * 1000);// 超时
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setInstanceFollowRedirects(true);
            // The body is written as raw bytes under a form content type; nothing here encodes it.
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            //模拟表单提交

            urlConn.connect();

            //利用输出流的write方法传递数据
            OutputStream os = urlConn.getOutputStream();
            os.write(data);
            os.flush();
            os.close();

            //服务器端响应的内容，有BufferedReader读入
            BufferedReader in = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));

            String inputLine = "";
            String result_ = "";
            // Reads at most five lines: the counter reaches 5 after the fifth line and the loop
            // breaks. Each kept line ends with CRLF.
            int limiter = 0;
            try {
                while ((inputLine = in.readLine()) != null) {//读取返回的内容
                    result_ += inputLine;
                    result_ += "\r\n";
                    limiter++;
                    if (limiter > 4) break;
                }
            } finally {
                in.close();
            }
            ResponseParser parser = ResponseParser.parse(result_);
            if (parser != null && parser.status == 1) {
                result = true;
                InfocLog.debug("result： " + result_);
            } else {
                InfocLog.warn("result： " + result_);
            }
        } catch (Exception e) {
            // An error status makes getInputStream throw an IOException, so it lands here and the
            // upload counts as failed.
            InfocLog.logException(e);
        } finally {
            // Always releases the connection, on success and on error.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        if (callback != null) {
            if (result) {
                callback.onSuccess();
            } else {
                callback.onFailure(data);
            }
        }
        return result;
    }

    /**
     * Public synchronous entry point, used by PostTask and by the bulk upload below.
     */
    public static boolean postData(String serverUrl,byte[] data, ReportResultCallback callback) {
        return postOverHttp(serverUrl, data, callback);
    }

    /**
     * 休眠线程
     */
    public static void sleepQuietly(long time) {
        // On interruption the exception is logged and the method returns early without sleeping
        // the full time.
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            InfocLog.logException(e);
        }
    }

    /**
     * 批量上报一个文件夹内的数据
     *
     * @param callback 上报结果回调
     */
    public final void uploadBatch(final File dir, final BatchCallback callback) {
        // The whole batch runs on the pool. The debug line before the lock marks time spent
        // waiting for an earlier batch.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                InfocLog.debug("等待批量上报：" + dir.getAbsolutePath());
                // Held for the whole pass, including the pauses, so a second call for any
                // directory waits until this one completes.
                synchronized (lock) {
                    InfocLog.debug("正在进行批量上报：" + dir.getAbsolutePath());
                    File[] files = dir.listFiles();
                    // listFiles returns null for a non-directory or an I/O error. Both cases are
                    // treated as empty, and onComplete is still called.
                    if (files == null || files.length == 0) {
                        InfocLog.debug("数据为空，无需上报");
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }
                    // Mode is chosen by the substring "encrypt" anywhere in the absolute path,
                    // parent folders included.
                    boolean isEncryptDir = dir.getAbsolutePath().contains("encrypt");
                    int expireDays = InfocConfig.getExpireDays();
                    int maxTotalFiles = InfocConfig.getMaxTotalFiles();
                    List<File> list = new ArrayList<File>();

                    // 64 KB budget for the plain-text batch; the buffer is sized to match, so put
                    // cannot overflow.
                    int maxBytes = 64 * 1024;
                    int leftBytes = maxBytes;
                    ByteBuffer buffer = ByteBuffer.allocate(maxBytes);
                    int totalReadSize = 0;
                    for (File ich : files) {
                        if (leftBytes <= 0) {
                            InfocLog.debug("数据已经达到32K，不再追加");
                            break;
                        }
                        if (ich.isFile()) {
                            // 若已过期，移除文件，停止上传
                            if (CacheFiles.isExpired(ich, expireDays, maxTotalFiles)) {
                                boolean delete = ich.delete();
                                InfocLog.debug(" 文件已过期: " + ich.getName() + "   ,delete :" + delete);
                                continue;
                            }
                            // 未过期继续
                            byte[] read = null;
                            try {
                                // A read error is logged and falls through to the empty-data check
                                // below.
                                read = CacheFiles.readFile(ich);
                            } catch (IOException e) {
                                InfocLog.logException(e);
                            }
                            // 空文件数据
                            if (read == null || read.length == 0) {
                                InfocLog.debug(ich.getName() + "文件数据为空");
                                continue;
                            }

                            // 如果是加密文件，直接上传
                            if (isEncryptDir) {
                                final byte[] data = read;
                                final File file = ich;

                                sendOverSocket(data, new ReportResultCallback() {
                                    @Override
                                    public void onSuccess() {

                                        boolean delete = file.delete();
                                        InfocLog.debug("上报缓存加密数据：" + file.getName() + "成功，删除：" + delete);
                                    }

                                    @Override
                                    public void onFailure(byte[] data) {
                                        CacheFiles.markUploadFailed(file);

                                        InfocLog.debug("上报缓存加密数据：" + file.getName() + "失败");
                                    }
                                });
                                // One-second gap between queued sends, taken while the lock is
                                // held.
                                sleepQuietly(1000);
                            } else {
                                // 上报数据拼接
                                if (read.length > leftBytes) {
                                    InfocLog.debug("数据已经达到32K，不再追加");
                                    if (list.isEmpty()) continue;
                                    break;
                                }
                                leftBytes -= read.length;
                                buffer.put(read);
                                totalReadSize += read.length;
                                list.add(ich);
                            }
                        } else {
                            InfocLog.debug("!ich.isFile()");
                        }

                    }
                    // Sets the position back to 0 so the get below copies from the first collected
                    // byte.
                    buffer.rewind();

                    // Encrypted mode has already queued its sends. It waits two seconds and then
                    // completes, without waiting for the socket results.
                    if (isEncryptDir) {//加密数据
                        sleepQuietly(2000);
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }

                    // Reached when every file was expired, empty, or too large.
                    if (totalReadSize == 0) {
                        InfocLog.debug("批量上报数据为空，无需上报");
                        if (callback != null) {
                            callback.onComplete();
                        }
                        return;
                    }

                    //上传明文文件，压缩之后，再进行上报
                    byte[] data = new byte[totalReadSize];
                    buffer.get(data);
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        GZIPOutputStream gout = new GZIPOutputStream(out);
                        gout.write(data);
                        // Closing the gzip stream writes its trailer; toByteArray must come after
                        // this or the archive would be incomplete.
                        gout.close();
                        final byte[] compressedData = out.toByteArray();
                        boolean success = false;
                        if(compressedData == null) {
                            InfocLog.debug("获取数据为null");
                        } else {
                            InfocLog.debug("批量上报数据条数：" + list.size()+ "  原始数据大小："
                            + totalReadSize + "  压缩后数据大小：" + compressedData.length);
                            // A synchronous post with no callback; its return value alone decides
                            // whether the batched files are deleted or marked.
                            success = Uploader.postData(getServerUrl(Uploader.this) + "/bulk/v2/", compressedData, null);
                        }
                        if (success) {//上报成功，移除本地缓存
                            InfocLog.debug("批量上报成功");
                            for (File aList : list) {
                                if (!aList.delete()) {
                                    InfocLog.debug("删除数据失败" + aList.getName());
                                }
                            }
                        } else {//上报失败
                            InfocLog.debug("批量上报失败");
                            for (File aList : list) {
                                CacheFiles.markUploadFailed(aList);
                            }
                        }
                        out.close();
                    } catch(IOException e) {
                        InfocLog.logException(e);
                    }

                    // 上报完成
                    sleepQuietly(1000);
                    if (callback != null) {
                        callback.onComplete();
                    }
                }
            }
        });

    }


    /**
     * Static accessors give other classes in the package, such as PostTask, the instance's private
     * URL, host and lock.
     */
    public static String getServerUrl(Uploader uploader) {
        return uploader.serverUrl;
    }

    public static String getHost(Uploader uploader) {
        return uploader.host;
    }

    public static Object getLock(Uploader uploader) {
        return uploader.lock;
    }
}
