/** Stand-in for the mini-game host SDK (not served): an image the host asks the app to load. */
package com.bytedance.bdp.serviceapi.defaults.ui.model;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import com.bytedance.bdp.serviceapi.defaults.ui.listener.BdpBitmapLoadCallback;

import java.io.File;

public class BdpLoadImageOptions {

    public String url;
    public File file;
    public int drawableResId;
    public Uri uri;
    public int targetWidth;
    public int targetHeight;
    public boolean isCenterInside;
    public boolean isCenterCrop;
    public boolean isFitXY;
    public Bitmap.Config config;
    public int errorResId;
    public int placeholderResId;
    public Drawable placeholder;
    public float bitmapAngle;
    public boolean skipMemoryCache;
    public boolean skipDiskCache;
    public View targetView;
    public BdpBitmapLoadCallback bitmapLoadCallBack;
}
