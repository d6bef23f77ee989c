/*
 * Preview screen for a picture taken in FilterCameraActivity. It decodes the static pictureResult
 * to a bitmap of at most 1000 by 1000, shows it, and can save it to the album after asking for
 * storage permission. The decoded bitmap is held in mBitmap for saving. onDestroy recycles it and
 * clears pictureResult. Every save attempt, whether it succeeds or fails, shows a toast and then
 * closes the screen.
 */
package com.quavafen.colorfulcamera.fakepage.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.ImageUtils;
import com.bytedance.applog.tracker.Tracker;
import com.otaliastudios.cameraview.PictureResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.utils.Permission;
import com.tools.base.design.ui.SimpleActivityEx;

import java.io.File;

import kotlin.Unit;

public class PicturePreviewActivity extends SimpleActivityEx implements View.OnClickListener {

    /**
     * The caller must set this before open. If it is null when flowOfData runs, the exception is
     * caught and a gray placeholder is shown.
     */
    public static PictureResult pictureResult;

    private Bitmap mBitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }

    @Override
    public void flowOfAppBar() {
    }

    @Override
    public void flowOfData() {
        ImageView imageView = findViewById(R.id.iv_picture);
        try {
            // Decoding is asynchronous, so mBitmap stays null until the callback runs. A save
            // tapped before then reports failure and closes the screen.
            pictureResult.toBitmap(1000, 1000
                    , bitmap -> showBitmap(imageView, bitmap));
        } catch (Exception e) {
            e.printStackTrace();
            imageView.setImageDrawable(new ColorDrawable(Color.GRAY));
        }
    }

    @Override
    public void flowOfSetup() {
        findViewById(R.id.ll_preview_save).setOnClickListener(this);
        findViewById(R.id.ll_preview_back).setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Tracker.onClick(view);
        switch (view.getId()) {
            case R.id.ll_preview_save:
                if (mBitmap == null) {
                    Toast.makeText(PicturePreviewActivity.this, "保存失败", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Closes once saved: onDestroy recycles the bitmap that the save still needs.
                    savePicture();
                }
                break;
            case R.id.ll_preview_back:
                finish();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void savePicture() {
        // The callback receives whether storage access was granted, and saveToAlbum handles both
        // outcomes.
        Permission.INSTANCE.requestStorage(this, aBoolean -> saveToAlbum(aBoolean));
    }

    /**
     * 展示图片
     */
    private void showBitmap(ImageView imageView, Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns a Unit-typed null so the lambda fits the Kotlin function type that requestStorage
     * takes. A null result from save2Album counts as a failed save.
     */
    private Unit saveToAlbum(Boolean aBoolean) {
        if (aBoolean) {
            if (ImageUtils.save2Album(mBitmap, Bitmap.CompressFormat.JPEG) == null) {
                Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "保存成功", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_LONG).show();
        }
        finish();
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mBitmap != null) {
            // Recycling frees the pixels at once, so mBitmap must not be drawn or saved after this
            // point.
            mBitmap.recycle();
        }
        // Clearing the static field drops the captured result when the preview closes, so the next
        // capture must set it again.
        pictureResult = null;
    }

    /**
     * Returns true if the path already exists. Otherwise it tries to create it, with any missing
     * parents, as a directory and reports whether that worked.
     */
    private boolean fileIsExist(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return file.mkdirs();
    }

    /**
     * delayTime is stored under the "delay" extra.
     */
    public static void open(Context context, long delayTime) {
        Intent intent = new Intent(context, PicturePreviewActivity.class);
        intent.putExtra("delay", delayTime);
        context.startActivity(intent);
    }
}
