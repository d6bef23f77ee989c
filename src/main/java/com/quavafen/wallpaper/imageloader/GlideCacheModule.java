/*
 * Configures Glide's disk cache when the app module is applied. If external storage reports
 * mounted, it uses the factory that prefers the external cache directory. Otherwise it uses the
 * app's internal cache directory.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class GlideCacheModule extends AppGlideModule {
    private static final String TAG = GlideCacheModule.class.getSimpleName();
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Only the fully mounted state counts. A read-only or removed card falls through to the
        // internal cache.
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());//判断sd卡是否存在
        Log.d(TAG, "external = " + sdCardExist);
        //设置缓存路径
        if (sdCardExist) {
            builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context));
        } else {
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context));
        }
    }
}
