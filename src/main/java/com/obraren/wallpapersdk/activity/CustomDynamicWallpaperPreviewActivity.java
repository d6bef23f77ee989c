/*
 * Shows a full-screen preview of the custom wallpaper image on a SurfaceView and lets the user
 * apply it or go back. onCreate builds the views and registers the activity as the surface
 * callback, and when the surface is created drawPicture loads the image and paints it once. Which
 * image is loaded depends on the static CustomWallpaperService.bUserSysSource flag, which
 * CustomDynamicWallpaperManger sets before opening this screen. Applying asks the service to
 * change the wallpaper and returns RESULT_OK to the caller that used startForResult.
 */
package com.obraren.wallpapersdk.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.obraren.wallpapersdk.R;
import com.obraren.wallpapersdk.manager.CustomDynamicWallpaperManger;
import com.obraren.wallpapersdk.service.CustomWallpaperService;
import com.quavafen.base.utils.StatusBarUtil;

/**
 * 自定义壁纸预览页
 */
public class CustomDynamicWallpaperPreviewActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback
{

    private SurfaceView mSurfaceView;

    private TextView mBtnApply;

    private ImageView mBtnBack;

    private Bitmap mBitmap;

    private Paint mPaint;

    /**
     * Opened by the manager when the custom wallpaper is already running; the outcome reaches the
     * caller's onActivityResult under requestCode.
     */
    public static void startForResult(Activity activity, int requestCode)
    {
        Intent intent = new Intent(activity, CustomDynamicWallpaperPreviewActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode)
    {
        Intent intent = new Intent(fragment.getActivity(), CustomDynamicWallpaperPreviewActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_dynamic_wallpaper_preview);
        StatusBarUtil.setTranslate(this, true);
        initView();
    }

    private void drawPicture(SurfaceHolder holder)
    {
        // When the flag is set, the system's current wallpaper drawable is taken as a
        // BitmapDrawable; otherwise the file path saved by the manager is decoded.
        if(CustomWallpaperService.bUserSysSource){
            mBitmap=((BitmapDrawable) WallpaperManager.getInstance(this).getDrawable()).getBitmap();
        } else {
            String path = CustomDynamicWallpaperManger.getWallpaperSource(this);
            mBitmap = BitmapFactory.decodeFile(path);
        }
        // A missing or undecodable source leaves the surface unpainted.
        if (mBitmap == null)
        {
            return;
        }
        Canvas canvas = holder.lockCanvas();
        // Source and destination rectangles are equal, so the image is drawn 1:1 from the top-left
        // corner without scaling; a 1080x2340 bitmap covers 0,0 to 1080,2340 and anything past the
        // surface edge is cut off.
        Rect rectSrc = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        Rect rectDst = new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, rectSrc, rectDst, mPaint);
        holder.unlockCanvasAndPost(canvas);
    }

    private void initView()
    {
        // The paint must exist before the callback is added, because drawPicture uses it as soon
        // as the surface appears.
        mPaint = new Paint();
        mSurfaceView = findViewById(R.id.surface_view);
        mBtnApply = findViewById(R.id.btn_apply);
        mBtnBack = findViewById(R.id.btn_back);
        mBtnApply.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        //获取holder
        SurfaceHolder holder = mSurfaceView.getHolder();
        //添加观察者
        holder.addCallback(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view)
    {
        Tracker.onClick(view);
        int id = view.getId();
        if (id == R.id.btn_apply)
        {
            // Apply hands the change to the wallpaper service and reports RESULT_OK; the back
            // button only finishes, leaving the default canceled result.
            CustomWallpaperService.changeWallpaper(this);
            setResult(RESULT_OK);
            finish();
        }
        else if (id == R.id.btn_back)
        {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // The image is drawn only here, once; surfaceChanged does not redraw it when the size
        // changes.
        drawPicture(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {

    }
}
