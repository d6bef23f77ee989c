/*
 * Describes one image request: where the image comes from and how it should be shown. Builder
 * fills a single Options object and build wraps that same object, so calls made on the builder
 * after build still change the ImageOptions it returned. Several sources may be set at once;
 * GlideImageLoader loads only the first one in its precedence order.
 */
package com.quavafen.wallpaper.imageloader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class ImageOptions {

    private Options mOptions;

    public ImageOptions(Options options) {
        mOptions = options;
    }

    public Options getOptions() {
        return mOptions;
    }

    /**
     * Plain public fields read directly by GlideImageLoader; a null source or holder, a null
     * imageSize and a cornerRadius of 0 each mean that option is not used.
     */
    public static class Options {
        public boolean isGif;
        public Bitmap bitmap;
        public Integer resId;
        public Drawable drawable;
        public String path;
        public Uri uri;
        public File file;
        public byte[] resBytes;

        public Integer errResId;
        public Drawable errDrawable;
        public Integer placeHolderResId;
        public Drawable placeHolderDrawable;
        /**
         * Passed to Glide's override, so the image is decoded at this width and height in pixels
         * rather than at the view's size.
         */
        public ImageSize imageSize;
        /**
         * Told about the outcome of the request without being able to change how Glide handles it.
         */
        public RequestListener requestListener;
        public boolean memoryCache;
        public boolean diskCache;
        public int cornerRadius;
    }

    public static class ImageSize {
        public int width;
        public int height;
    }

    public interface RequestListener {
        void onResourceReady();
        void onLoadFailed();
    }

    public static class Builder {

        private Options options;

        /**
         * Both caches start on, so a caller turns them off only explicitly, with
         * memoryCache(false) or diskCache(false).
         */
        public Builder() {
            options = new Options();
            options.memoryCache = true;
            options.diskCache = true;
        }

        public Builder errorHolder(Integer errorHolder) {
            this.options.errResId = errorHolder;
            return this;
        }

        public Builder errorHolder(Drawable errorHolder) {
            this.options.errDrawable = errorHolder;
            return this;
        }

        public Builder placeHolder(Integer placeHolder) {
            this.options.placeHolderResId = placeHolder;
            return this;
        }

        public Builder placeHolder(Drawable placeHolder) {
            this.options.placeHolderDrawable = placeHolder;
            return this;
        }

        /**
         * Takes Integer rather than int, so a null clears an earlier resource id and lets a
         * lower-precedence source load.
         */
        public Builder source(Integer resId) {
            this.options.resId = resId;
            return this;
        }

        public Builder source(Drawable drawable) {
            this.options.drawable = drawable;
            return this;
        }

        public Builder source(Bitmap bitmap) {
            this.options.bitmap = bitmap;
            return this;
        }

        public Builder source(byte[] resBytes) {
            this.options.resBytes = resBytes;
            return this;
        }

        public Builder source(String path) {
            this.options.path = path;
            return this;
        }

        public Builder source(Uri uri) {
            this.options.uri = uri;
            return this;
        }

        public Builder source(File file) {
            this.options.file = file;
            return this;
        }

        public Builder requestListener(RequestListener requestListener) {
            this.options.requestListener = requestListener;
            return this;
        }

        public Builder memoryCache(boolean memoryCache) {
            this.options.memoryCache = memoryCache;
            return this;
        }

        public Builder diskCache(boolean diskCache) {
            this.options.diskCache = diskCache;
            return this;
        }

        /**
         * For example, size(300, 200) makes GlideImageLoader call override(300, 200).
         */
        public Builder size(int width, int height) {
            ImageSize size = new ImageSize();
            size.width = width;
            size.height = height;
            this.options.imageSize = size;
            return this;
        }

        public Builder cornerRadius(int radius) {
            this.options.cornerRadius = radius;
            return this;
        }

        public ImageOptions build() {
            return new ImageOptions(options);
        }
    }
}
