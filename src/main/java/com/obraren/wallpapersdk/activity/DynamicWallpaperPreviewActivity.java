package com.obraren.wallpapersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obraren.wallpapersdk.R;
import com.obraren.wallpapersdk.manager.DynamicWallpaperManager;
import com.obraren.wallpapersdk.media.NativeVideoPlayer;
import com.obraren.wallpapersdk.service.VideoWallpaperService;
import com.obraren.wallpapersdk.utils.SprefUtil;

/**
 * 动态壁纸预览页
 * <p>
 * Opened instead of the system chooser when this app's video wallpaper is already running: it
 * plays the newly stored video full screen. Apply tells the listener, switches the running
 * wallpaper to the new video and returns RESULT_OK; back returns the default canceled result.
 */
public class DynamicWallpaperPreviewActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {

    /**
     * An intent cannot carry the listener, so the last one passed to startForResult is kept here.
     */
    private static DynamicWallpaperManager.WallpaperActionListener sListener;

    private NativeVideoPlayer mPlayer;

    public static void startForResult(Activity activity, int requestCode, DynamicWallpaperManager.WallpaperActionListener listener) {
        sListener = listener;
        activity.startActivityForResult(new Intent(activity, DynamicWallpaperPreviewActivity.class), requestCode);
    }

    public static void startForResult(Fragment fragment, int requestCode, DynamicWallpaperManager.WallpaperActionListener listener) {
        sListener = listener;
        fragment.startActivityForResult(new Intent(fragment.getActivity(), DynamicWallpaperPreviewActivity.class), requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic_wallpaper_preview);
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        findViewById(R.id.btn_apply).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        mPlayer = new NativeVideoPlayer();
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_apply) {
            if (sListener != null) {
                sListener.onActionApply(this);
            }
            VideoWallpaperService.changeWallpaper(this);
            setResult(RESULT_OK);
            finish();
        } else if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
        mPlayer.setOnVideoSizeChangedListener((w, h) -> applyVoice());
        mPlayer.setVideoSource(DynamicWallpaperManager.getVideoSource(this));
        mPlayer.playVideo();
    }

    private void applyVoice() {
        float volume = SprefUtil.isDynamicWallpaperMute(this) ? 0f : 1f;
        mPlayer.setVolume(volume, volume);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mPlayer.reset();
    }

    @Override
    public void onDestroy() {
        // Kept across a configuration change, so the recreated preview still tells the caller.
        if (!isChangingConfigurations()) {
            sListener = null;
        }
        mPlayer.release();
        super.onDestroy();
    }
}
