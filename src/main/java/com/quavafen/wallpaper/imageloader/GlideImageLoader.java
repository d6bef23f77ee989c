/*
 * Turns an ImageOptions description into a Glide request and runs it into an ImageView, with a
 * shorter path for a plain URL string. The path of the last requested image is kept as a view tag
 * under glideimageloader_path_id, and the options-based load returns early when that tag already
 * equals the new path, so binding the same URL again starts no new request. Exactly one source is
 * loaded, picked by a fixed precedence; the other options then adjust size, caching, placeholder,
 * error image and corner rounding.
 */
package com.quavafen.wallpaper.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.quavafen.wallpaper.R;

import java.util.Objects;

public class GlideImageLoader implements IImageLoader {

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(ImageView view, ImageOptions imageOptions, Context context) {
        String currentUrl = imageOptions.getOptions().path;
        // Skip reloading when the view already shows this path
        if (currentUrl != null && Objects.equals(currentUrl, view.getTag(R.id.glideimageloader_path_id))) {
            return;
        }
        view.setTag(R.id.glideimageloader_path_id, currentUrl);

        if (view == null || imageOptions == null || context == null) {
            return;
        }
        ImageOptions.Options opts = imageOptions.getOptions();
        if (opts == null) {
            return;
        }

        RequestBuilder builder = null;

        // Source precedence: resId, then drawable, bitmap, non-empty bytes, path, uri, file. For
        // example, options holding both a path and a resId load the resource, and an empty byte
        // array falls through to the path.
        if (opts.resId != null) {
            builder = Glide.with(context.getApplicationContext()).load(opts.resId);
        } else {
            if (opts.drawable != null) {
                builder = Glide.with(context.getApplicationContext()).load(opts.drawable);
            } else if (opts.bitmap != null) {
                builder = Glide.with(context.getApplicationContext()).load(opts.bitmap);
            } else if (opts.resBytes != null && opts.resBytes.length > 0) {
                builder = Glide.with(context.getApplicationContext()).load(opts.resBytes);
            } else if (opts.path != null) {
                builder = Glide.with(context.getApplicationContext()).load(opts.path);
            } else if (opts.uri != null) {
                builder = Glide.with(context.getApplicationContext()).load(opts.uri);
            } else if (opts.file != null) {
                builder = Glide.with(context.getApplicationContext()).load(opts.file);
            } else {
                // No source is set at all, so nothing is loaded and the view keeps whatever it
                // already shows.
                return;
            }
        }

        if (opts.imageSize != null) {
            builder.override(opts.imageSize.width, opts.imageSize.height);
        }
        // Caching stays on unless the builder turned it off; ImageOptions.Builder starts both
        // flags as true.
        if (!opts.memoryCache) {
            builder.skipMemoryCache(true);
        }
        if (!opts.diskCache) {
            builder.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        // A resource id placeholder wins over a drawable one; the error image below follows the
        // same rule.
        if (opts.placeHolderResId != null) {
            builder.placeholder(opts.placeHolderResId);
        } else if (opts.placeHolderDrawable != null) {
            builder.placeholder(opts.placeHolderDrawable);
        }
        if (opts.errResId != null) {
            builder.error(opts.errResId);
        } else if (opts.errDrawable != null) {
            builder.error(opts.errDrawable);
        }
        // A radius of 0 means square corners; any other value is applied as a RoundedCorners
        // bitmap transform, measured in pixels.
        if (opts.cornerRadius != 0) {
            RoundedCorners cornerTransform = new RoundedCorners(opts.cornerRadius);
            builder.apply(RequestOptions.bitmapTransform(cornerTransform));
        }

        builder.addListener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e,
                                        Object model,
                                        Target target,
                                        boolean isFirstResource) {
                if (opts.requestListener != null) {
                    opts.requestListener.onLoadFailed();
                }
                // Returning false lets Glide go on to update the target, so the error image still
                // appears; the listener only observes the failure.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource,
                                           Object model,
                                           Target target,
                                           DataSource dataSource,
                                           boolean isFirstResource) {
                if (opts.requestListener != null) {
                    opts.requestListener.onResourceReady();
                }
                // False again, so Glide still sets the loaded image on the view.
                return false;
            }
        });

        if (builder != null) {
            builder.into(view);
        }
    }

    /**
     * Loads a URL or path with Glide defaults and records it as the view's path tag, so a later
     * options-based load of the same path is skipped; an empty path or a null context leaves both
     * the view and the tag untouched.
     */
    @Override
    public void loadImage(ImageView view, String path, Context context) {
        if (!TextUtils.isEmpty(path) && context != null) {
            view.setTag(R.id.glideimageloader_path_id, path);
            Glide.with(context.getApplicationContext()).load(path).into(view);
        }
    }
}
