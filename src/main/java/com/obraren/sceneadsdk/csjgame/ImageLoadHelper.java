/*
 * Loads images for the mini-game host with Picasso by turning one BdpLoadImageOptions into one
 * request. A single lazily built Picasso instance uses a static LRU memory cache created from
 * AppbrandContext's application context when the class loads. The options choose the source, size,
 * scale mode, placeholders, corner rounding and cache policy. The request runs only when the
 * target view is an ImageView, and the outcome goes to the options' BdpBitmapLoadCallback.
 */
package com.obraren.sceneadsdk.csjgame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.tt.miniapphost.AppbrandContext;

import java.util.Objects;

public class ImageLoadHelper {

    /**
     * volatile lets the double-checked locking in getPicasso publish a fully built instance to
     * other threads.
     */
    private static volatile Picasso sPicassoSingleton;

    /**
     * Evaluated when the class loads, so AppbrandContext's application context is read at that
     * moment.
     */
    private static LruCache sLruCache = new LruCache(AppbrandContext.getInst().getApplicationContext());

    private static Picasso getPicasso() {
        if (sPicassoSingleton == null) {
            synchronized (ImageLoadHelper.class) {
                if (sPicassoSingleton == null) {
                    sPicassoSingleton = new Picasso.Builder(
                            AppbrandContext.getInst().getApplicationContext())
                            .memoryCache(sLruCache)
                            .build();
                }
            }
        }
        return sPicassoSingleton;
    }

    public static void loadImage(Context context, BdpLoadImageOptions options) {
        if (options == null) {
            return;
        }
        RequestCreator requestCreator = null;
        // Source priority is url, then file, then a non-zero drawable id, then uri; only the first
        // one present is used.
        if (options.url != null) {
            requestCreator = getPicasso().load(options.url);
        } else if (options.file != null) {
            requestCreator = getPicasso().load(options.file);
        } else if (options.drawableResId != 0) {
            requestCreator = getPicasso().load(options.drawableResId);
        } else if (options.uri != null) {
            requestCreator = getPicasso().load(options.uri);
        }

        // If no source was set, this throws NullPointerException with the given message.
        Objects.requireNonNull(requestCreator, "requestCreator must not be null");

        // Resize applies only when both dimensions are positive; for example, 200x0 leaves the
        // image at its own size.
        if (options.targetWidth > 0 && options.targetHeight > 0) {
            requestCreator.resize(options.targetWidth, options.targetHeight);
        }

        // Only one scale mode applies: centerInside wins over centerCrop, which wins over fitXY.
        if (options.isCenterInside) {
            requestCreator.centerInside();
        } else if (options.isCenterCrop) {
            requestCreator.centerCrop();
        } else if (options.isFitXY) {
            requestCreator.fit();
        }

        if (options.config != null) {
            requestCreator.config(options.config);
        }

        if (options.errorResId != 0) {
            requestCreator.error(options.errorResId);
        }

        if (options.placeholderResId != 0) {
            requestCreator.placeholder(options.placeholderResId);
        }

        if (options.placeholder != null) {
            requestCreator.placeholder(options.placeholder);
        }

        // A non-zero angle is used as the corner radius in pixels by PicassoTransformation.
        if (options.bitmapAngle != 0) {
            requestCreator.transform(new PicassoTransformation(options.bitmapAngle));
        }

        // Skips both reading from and writing to the memory cache for this request.
        if (options.skipMemoryCache) {
            requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
        }

        if (options.skipDiskCache) {
            requestCreator.networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE);
        }

        // Any other target type gets no load and no callback.
        if (options.targetView instanceof ImageView) {
            requestCreator.into(((ImageView) options.targetView), new MyBitmapLoadCallback(options.bitmapLoadCallBack));
        }
    }

    /**
     * 自定义 bitmap add round corner transformer
     */
    public static class PicassoTransformation implements Transformation {
        private float bitmapAngle;

        public PicassoTransformation(float bitmapAngle) {
            this.bitmapAngle = bitmapAngle;
        }

        @Override
        public Bitmap transform(Bitmap source) {
            // Draws an opaque rounded rectangle, then paints the source with SRC_IN so the source
            // shows only inside it. For example, radius 12 on a 100x100 image makes each corner a
            // transparent curve of radius 12 pixels.
            Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = bitmapAngle;

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
            // Picasso expects the source to be recycled when transform returns a different bitmap.
            source.recycle();

            return output;
        }

        @Override
        public String key() {
            // The radius is part of the key, so cached results are kept separately for each
            // radius.
            return "bitmapAngle(" + bitmapAngle + ")";
        }

    }

    /**
     * Adapts Picasso's Callback to the mini-game callback; if that callback is null, success and
     * error are both ignored.
     */
    public static class MyBitmapLoadCallback implements Callback {
        public BdpBitmapLoadCallback callback;

        public MyBitmapLoadCallback(BdpBitmapLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onError(Exception e) {
            if (callback != null) {
                // The original exception is dropped, and the callback always receives a new one
                // with the message "load fail".
                callback.onFail(new Exception("load fail"));
            }
        }
    }


}
