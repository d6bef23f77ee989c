package com.quavafen.wallpaper.utils;

import com.annimon.stream.function.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a theme's video or image to a file on a worker thread. The callback gets the file, or
 * null when the download fails, on that worker thread.
 */
public class RequestUtil {

    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();

    public static void downLoadMap4(String url, String path, Consumer<File> callback) {
        downLoadMap4(url, path, callback, null);
    }

    public static void downLoadMap4(String url, String path, Consumer<File> callback, FileUtil.OnProgressListener progress) {
        download(url, path, callback, progress);
    }

    public static void downLoadImage(String url, String path, Consumer<File> callback, FileUtil.OnProgressListener progress) {
        download(url, path, callback, progress);
    }

    private static void download(String url, String path, Consumer<File> callback, FileUtil.OnProgressListener progress) {
        DOWNLOADS.execute(() -> {
            File file = fetch(url, path, progress);
            if (callback != null) {
                callback.accept(file);
            }
        });
    }

    private static File fetch(String url, String path, FileUtil.OnProgressListener progress) {
        if (url == null || path == null) {
            return null;
        }
        File file = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            long total = connection.getContentLengthLong();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long current = 0;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (progress != null) {
                        progress.onDataReceive(current, total);
                    }
                }
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
