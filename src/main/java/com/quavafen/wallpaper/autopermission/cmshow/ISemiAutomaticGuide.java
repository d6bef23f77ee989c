package com.quavafen.wallpaper.autopermission.cmshow;

import android.content.Context;
import android.graphics.Rect;

/**
 * A hint shown over a settings screen next to the switch the user has to turn on.
 */
public interface ISemiAutomaticGuide {

    void initView(Context context);

    void show(Rect rect, int type);

    void cancel();

    void release();
}
