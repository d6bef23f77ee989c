/**
 * Stand-in for the TuiA ad SDK's custom (self-rendered) ad (not served): loadAd answers on the main
 * Looper with a placeholder ad as JSON, its title and description naming the slot id and its
 * "imageUrl" a file URI of a solid image reading "AD", or with onFailedToReceiveAd when there is
 * no slot id (0 or less). Exposure and clicks the app reports go nowhere.
 */
package com.mediamain.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mediamain.android.view.interfaces.FoxNsTmListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FoxCustomerTm {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int ERROR_NO_SLOT_ID = -1;

    private final Context context;
    private FoxNsTmListener listener;
    private boolean destroyed;

    public FoxCustomerTm(Context context) {
        this.context = context;
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(int slotId, String userId) {
        MAIN.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (slotId <= 0) {
                listener.onFailedToReceiveAd(ERROR_NO_SLOT_ID, "no slot id");
                return;
            }
            Map<String, String> ad = new HashMap<>();
            ad.put("title", "Ad " + slotId);
            ad.put("description", "Placeholder ad for slot " + slotId);
            ad.put("imageUrl", placeholderImageUrl());
            ad.put("activityUrl", "about:blank");
            listener.onReceiveAd(new JSONObject(ad).toString());
        });
    }

    /** Nothing to report to: the placeholder ad is not served. */
    public void adExposed() {
    }

    /** Nothing to report to: the placeholder ad is not served. */
    public void adClicked() {
    }

    public void destroy() {
        destroyed = true;
    }

    /** Draws the solid "AD" image into the cache once; "" if it cannot be written. */
    private String placeholderImageUrl() {
        File file = new File(context.getCacheDir(), "fox_placeholder_ad.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(750, 200, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(0xFF2E7D32);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(120);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("AD", 375, 145, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return "";
            }
        }
        return Uri.fromFile(file).toString();
    }
}
