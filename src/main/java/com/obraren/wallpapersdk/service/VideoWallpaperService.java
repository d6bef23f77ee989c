package com.obraren.wallpapersdk.service;

import android.content.Context;
import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.obraren.wallpapersdk.media.NativeVideoPlayer;
import com.obraren.wallpapersdk.utils.SprefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频动态壁纸服务
 * <p>
 * Plays the video that DynamicWallpaperManager stored (SprefUtil), looping, muted or with sound
 * as stored, while the wallpaper is in view; it pauses when hidden. changeWallpaper and
 * changeVoice reach the running engines through onStartCommand.
 */
public class VideoWallpaperService extends WallpaperService {

    public final static String EXTRA_CMD = "cmd";
    public final static String EXTRA_CMD_CHANGE_WALLPAPER = "change_wallpaper";
    public final static String EXTRA_CMD_CHANGE_VOICE = "change_voice";

    /**
     * The engine on screen and, while the system preview is open, the preview's engine.
     */
    private final List<VideoEngine> mEngines = new ArrayList<>();

    /**
     * Plays the stored video anew. No effect until an engine has been created.
     */
    public static void changeWallpaper(Context context) {
        sendCmd(context, EXTRA_CMD_CHANGE_WALLPAPER);
    }

    /**
     * Applies the stored mute setting.
     */
    public static void changeVoice(Context context) {
        sendCmd(context, EXTRA_CMD_CHANGE_VOICE);
    }

    private static void sendCmd(Context context, String cmd) {
        Intent intent = new Intent(context, VideoWallpaperService.class);
        intent.putExtra(EXTRA_CMD, cmd);
        context.startService(intent);
    }

    @Override
    public Engine onCreateEngine() {
        VideoEngine engine = new VideoEngine();
        mEngines.add(engine);
        return engine;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String cmd = intent.getStringExtra(EXTRA_CMD);
            for (VideoEngine engine : mEngines) {
                if (TextUtils.equals(cmd, EXTRA_CMD_CHANGE_WALLPAPER)) {
                    engine.play();
                } else if (TextUtils.equals(cmd, EXTRA_CMD_CHANGE_VOICE)) {
                    engine.applyVoice();
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    public class VideoEngine extends Engine {

        private NativeVideoPlayer mPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mPlayer = new NativeVideoPlayer();
            // A wallpaper's holder refuses keep-screen-on, which setDisplay asks for.
            mPlayer.setSurface(holder.getSurface());
            // Reported once a new source is prepared: a volume set before then is lost when the
            // player takes the new source.
            mPlayer.setOnVideoSizeChangedListener((w, h) -> applyVoice());
            play();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (mPlayer == null) {
                return;
            }
            if (visible) {
                mPlayer.resume();
            } else {
                mPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            release();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            release();
            mEngines.remove(this);
        }

        private void play() {
            if (mPlayer == null) {
                return;
            }
            mPlayer.setVideoSource(SprefUtil.getDynamicWallpaper(VideoWallpaperService.this));
            mPlayer.playVideo();
        }

        private void applyVoice() {
            if (mPlayer == null) {
                return;
            }
            float volume = SprefUtil.isDynamicWallpaperMute(VideoWallpaperService.this) ? 0f : 1f;
            mPlayer.setVolume(volume, volume);
        }

        private void release() {
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
}
