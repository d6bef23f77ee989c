/*
 * Renders a full-screen incoming-call view whose background is either a video played onto a
 * surface or a static image, with the caller's number, area and contact name on top. Type and
 * source must be set before the view is attached, because onAttachedToWindow reads them once to
 * pick the surface or the image and to create the player. In video mode the surface callbacks
 * drive playback: surfaceChanged attaches the display and starts the video, surfaceDestroyed stops
 * it, and detaching releases the player. setPhoneNumber fills in the caller details independently
 * of the background.
 */
package com.quavafen.wallpaper.call;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.imageloader.ImageOptions;
import com.quavafen.wallpaper.media.BaseVideoPlayer;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.VideoPlayerFactory;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.SystemUtil;

public class VivoCallView extends FrameLayout implements SurfaceHolder.Callback {

    /**
     * mType starts at 0, so a view that never gets setType shows video.
     */
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    private static final String TAG = VivoCallView.class.getSimpleName();

    private CallSurfaceView mSurfaceView;
    private ImageView mIvWallPaper;
    private TextView mTvPhoneNumber;
    private TextView mTvContactName;
    private TextView mTvPhoneArea;

    private BaseVideoPlayer mVideoPlayer;
    private AudioManager mAudioManager;

    private TranslateAnimation mAnimation;
    private ObjectAnimator mCallAnimator;

    /**
     * Holds the video path in video mode and the image source in image mode, where empty means the
     * default background drawable.
     */
    private String mVideoSource;

    private int mType = 0;

    public VivoCallView(@NonNull Context context) {
        super(context);
        init();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The area row becomes visible only when province or city is non-empty, joined by a space, so
     * province A and city B shows A B; otherwise it keeps its layout visibility.
     */
    private void showPhoneArea(PhoneNumberInfo phoneNumberInfo) {
        if (!TextUtils.isEmpty(phoneNumberInfo.getProvince()) || !TextUtils.isEmpty(phoneNumberInfo.getCity())) {
            mTvPhoneArea.setVisibility(VISIBLE);
            mTvPhoneArea.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }

    private void init() {
        // Inflating with a null root drops the layout root's params, so addView gives the content
        // FrameLayout's default match-parent size.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.vivo_call_view, null);
        addView(contentView);

        mSurfaceView = findViewById(R.id.surface_view);
        // Registering this view as the holder callback is what lets surface changes start and stop
        // playback.
        mSurfaceView.getHolder().addCallback(this);
        mIvWallPaper = findViewById(R.id.iv_wallpaper);
        mTvContactName = findViewById(R.id.tv_contact_name);
        mTvPhoneNumber = findViewById(R.id.tv_phone_number);
        mTvPhoneArea = findViewById(R.id.tv_phone_area);
    }

    /**
     * Runs on each attach in video mode; the player's video size reports are forwarded to the
     * surface view.
     */
    private void initPlayer() {
        mVideoPlayer = VideoPlayerFactory.createDefaultVideoPlayer(getContext());
        mVideoPlayer.setVolume(1f, 1f);
        mVideoPlayer.setOnVideoSizeChangedListener(new BaseVideoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                getSurfaceView(VivoCallView.this).onVideoSizeChanged(width, height);
            }
        });
    }

    public void setVideoSource(String source) {
        this.mVideoSource = source;
    }

    public static CallSurfaceView getSurfaceView(VivoCallView vivoCallView) {
        return vivoCallView.mSurfaceView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");

        // The type is read only here, so setType after attach takes effect on the next attach.
        if (mType == TYPE_VIDEO) {
            mSurfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            mIvWallPaper.setVisibility(VISIBLE);
            ImageOptions imageOptions = null;
            if (!TextUtils.isEmpty(mVideoSource)) {
                imageOptions = new ImageOptions.Builder().source(mVideoSource).build();
            } else {
                imageOptions = new ImageOptions.Builder().source(R.drawable.call_show_bg_default).build();
            }
            ImageLoaderSingleton.getInstance().getImageLoader().loadImage(mIvWallPaper, imageOptions, getContext().getApplicationContext());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG, "onDetachedFromWindow");
        // Releasing here pairs with initPlayer on attach, which builds a fresh player if the view
        // is added again.
        releaseVideo();
    }

    /**
     * A no-op until initPlayer has run, as in image mode or before attach; the source is set again
     * on every call.
     */
    public void playVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.setVideoSource(mVideoSource);
            mVideoPlayer.playVideo();
        }
    }

    public void stopVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopVideo();
        }
    }

    public void releaseVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }

    public void setPhoneNumber(String phoneNumber) {
        mTvPhoneNumber.setText(phoneNumber);

        SystemUtil.getPhoneNumberInfo(getContext(), phoneNumber, phoneNumberInfo -> showPhoneArea(phoneNumberInfo));

        String[] projections = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER};

        // Stays as the shown name when no contact matches or the query returns null.
        String contactName = "未知来电";
        Cursor cursor = null;
        // No selection is passed, so every phone row is read and matched here in Java.
        cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projections,
                null, null, null);

        // Look up the contact whose number matches, ignoring spaces
        while (cursor != null && cursor.moveToNext()) {
            String phone = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (!TextUtils.isEmpty(phone)) {
                // Only spaces are stripped from the stored number and the first match wins, so
                // stored 123 456 matches an incoming 123456, but a number with dashes keeps the
                // default name.
                if (TextUtils.equals(phoneNumber, phone.replace(" ",""))) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    break;
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        mTvContactName.setText(contactName);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        if (mType == TYPE_VIDEO) {
            // Resetting before setDisplay restarts playback on every surface size or format
            // change; the player exists here because initPlayer ran at attach in video mode.
            mVideoPlayer.reset();
            mVideoPlayer.setDisplay(holder);
            playVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        // The player is only stopped here; release waits for detach.
        if (mType == TYPE_VIDEO) {
            stopVideo();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }
}
