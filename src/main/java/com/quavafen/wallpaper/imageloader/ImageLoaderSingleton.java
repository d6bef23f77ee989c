/*
 * Process-wide entry point for image loading: static loadImage helpers wrap their arguments in
 * ImageOptions where needed and forward them to the default IImageLoader, which is a
 * GlideImageLoader. One helper calls Glide directly instead, and the instance also exposes
 * clearing Glide's disk cache and locating its cache directory.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quavafen.wallpaper.R;

import java.io.File;
import java.util.Objects;

public class ImageLoaderSingleton {

    private static ImageLoaderSingleton sInstance;

    private IImageLoader mDefaultImageLoader;
    private IImageLoader mGlideImageLoader;

    private ImageLoaderSingleton() {
        mDefaultImageLoader = new GlideImageLoader();
    }

    /**
     * Created lazily on first call; the second null check under the class lock stops two threads
     * that both saw null from building two instances.
     */
    public static ImageLoaderSingleton getInstance() {
        if (sInstance == null) {
            synchronized (ImageLoaderSingleton.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoaderSingleton();
                }
            }
        }
        return sInstance;
    }

    public static void loadImage(ImageView imageView, String path, Context context) {
        getInstance().getImageLoader().loadImage(imageView, path, context);
    }

    public static void loadImage(ImageView imageView, int path, Context context) {
        ImageOptions imageOptions = new ImageOptions.Builder().source(path).build();
        getInstance().getImageLoader().loadImage(imageView, imageOptions, context);
    }

    public static void loadImage(ImageView view, Drawable drawable, Context context) {
        ImageOptions imageOptions = new ImageOptions.Builder()
                .source(drawable)
                .build();
        getInstance().getImageLoader().loadImage(view, imageOptions, context);
    }

    /**
     * Calls Glide directly with the caller's context rather than the application context, and
     * accepts any model Glide can load. colorRes is handed to ColorDrawable as the color value
     * itself, and DiskCacheStrategy.RESOURCE stores the decoded result rather than the original
     * download.
     */
    public static void loadImage(Context context, ImageView imageView, Object path, int colorRes) {
        // Skip reloading when the view already shows this source
        if (path != null && Objects.equals(path, imageView.getTag(R.id.glideimageloader_path_id))) {
            return;
        }
        imageView.setTag(R.id.glideimageloader_path_id, path);
        Glide.with(context).load(path).placeholder(new ColorDrawable(colorRes)).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void loadImage(Context context, ImageView imageView, String path, int colorRes) {
        // One color drawable serves as both the placeholder and the error image.
        ColorDrawable colorDrawable = new ColorDrawable(colorRes);
        ImageOptions imageOptions = new ImageOptions.Builder()
                .placeHolder(colorDrawable)
                .errorHolder(colorDrawable)
                .source(path)
                .build();
        getInstance().getImageLoader().loadImage(imageView, imageOptions, context);
    }

    public void cleanDiskCache(Context context) {
        // Glide requires this call to run off the main thread.
        Glide.get(context).clearDiskCache();
    }

    public String getCacheDir(Context context) {
        File file = Glide.getPhotoCacheDir(context);
        return file.getAbsolutePath();
    }

    public IImageLoader getImageLoader() {
        return mDefaultImageLoader;
    }

    /**
     * Only GLIDE gets a separate, lazily created loader; every other name, including null and the
     * other LoaderType values, falls back to the default loader.
     */
    public IImageLoader getImageLoader(String loader) {
        if (LoaderType.GLIDE.equals(loader)) {
            if (mGlideImageLoader == null) {
                mGlideImageLoader = new GlideImageLoader();
            }
            return mGlideImageLoader;
        }
        return mDefaultImageLoader;
    }

    public interface LoaderType {

        String GLIDE = "glide";
        String UNIVERSAL = "universal";
        String PICASSO = "picasso";
        String FRESCO = "fresco";
    }

}
