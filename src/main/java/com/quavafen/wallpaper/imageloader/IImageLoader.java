/*
 * Two ways to load into an ImageView: from a full ImageOptions description, or from a URL string.
 */
package com.quavafen.wallpaper.imageloader;

import android.content.Context;
import android.widget.ImageView;

public interface IImageLoader {

    void loadImage(ImageView view, ImageOptions imageOptions, Context context);

    void loadImage(ImageView view, String imgUrl, Context context);

}
