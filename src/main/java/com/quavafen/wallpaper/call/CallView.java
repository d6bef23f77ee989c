/*
 * Full-screen incoming-call view that shows the caller's name, number and area over either a video
 * or a still wallpaper, and reports accept or reject to a listener. The type and source must be
 * set before the view is attached, because onAttachedToWindow reads them to decide whether to
 * create the video player or load the image. In video mode the player is bound to the surface in
 * surfaceChanged, stopped when the surface is destroyed and released on detach.
 */
package com.quavafen.wallpaper.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.imageloader.ImageLoaderSingleton;
import com.quavafen.wallpaper.imageloader.ImageOptions;
import com.quavafen.wallpaper.media.BaseVideoPlayer;
import com.quavafen.wallpaper.media.CallSurfaceView;
import com.quavafen.wallpaper.media.VideoPlayerFactory;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.SystemUtil;

/**
 * 来电铃声界面
 */
public class CallView extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback, View.OnTouchListener {
    private static final String TAG = CallView.class.getSimpleName();

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    private CallSurfaceView mSurfaceView;
    private ImageView mIvWallPaper;
    private TextView mTvContactName;
    private TextView mTvPhoneArea;
    private TextView mTvPhoneNumber;
    private ImageView mBtnReject;
    private ImageView mBtnAccept;

    private BaseVideoPlayer mVideoPlayer;
    private String mVideoSource;
    /**
     * Set to TYPE_VIDEO or TYPE_IMAGE; defaults to video.
     */
    private int mType = TYPE_VIDEO;

    private ObjectAnimator mCallAnimator;
    private AudioManager mAudioManager;
    private TranslateAnimation mAnimation;

    private OnUserActionListener mOnUserActionListener;

    public CallView(@NonNull Context context) {
        super(context);
        init();
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so the layout root's own layout params from
        // XML are not applied.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.call_view, null);
        addView(rootView);
        mSurfaceView = rootView.findViewById(R.id.surface_view);
        // This view receives the surface callbacks that bind, start and stop the video player.
        mSurfaceView.getHolder().addCallback(this);

        mIvWallPaper = rootView.findViewById(R.id.iv_wallpaper);
        mTvContactName = rootView.findViewById(R.id.tv_contact_name);
        mTvPhoneNumber = rootView.findViewById(R.id.tv_phone_number);
        mTvPhoneArea = rootView.findViewById(R.id.tv_phone_area);
        mBtnReject = rootView.findViewById(R.id.btn_reject);
        mBtnAccept = rootView.findViewById(R.id.btn_accept);

        // The buttons get touch listeners rather than click listeners. onTouch fires the user
        // action when the finger lifts.
        mBtnReject.setOnTouchListener(this);
        mBtnAccept.setOnTouchListener(this);
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Created on attach in video mode. surfaceChanged uses the player without a null check, so
        // video mode relies on attachment happening first.
        mVideoPlayer = VideoPlayerFactory.createDefaultVideoPlayer(getContext());
        mVideoPlayer.setVolume(1.0f, 1.0f);
        mVideoPlayer.setOnVideoSizeChangedListener(new BaseVideoPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                // Forwards the video's size so the surface view can adjust to it.
                mSurfaceView.onVideoSizeChanged(width, height);
            }
        });
    }

    /**
     * 设置视频源
     */
    public void setVideoSource(String source) {
        mVideoSource = source;
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        if (mVideoPlayer != null) {
            // The source is reapplied on every play, so a source changed after attach takes effect
            // on the next play.
            mVideoPlayer.setVideoSource(mVideoSource);
            mVideoPlayer.playVideo();
        }
    }

    /**
     * 停止视频
     */
    public void stopVideo() {
        if (mVideoPlayer != null) {
            mVideoPlayer.stopVideo();
        }
    }

    /**
     * 释放
     */
    public void releaseVideo() {
        if (mVideoPlayer != null) {
            // Called on detach. The field keeps the released player, and a later attach creates a
            // fresh one through initPlayer.
            mVideoPlayer.release();
        }
    }

    private void startAnim() {
        if (mCallAnimator == null) {
            // Bounces the accept button up 150 px and back, 300 ms per leg, without end. The
            // animator is built once and restarted on later calls.
            mCallAnimator = ObjectAnimator.ofFloat(mBtnAccept, "translationY", 0, -150f);
            mCallAnimator.setInterpolator(new AccelerateInterpolator());
            mCallAnimator.setDuration(300L);
            mCallAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mCallAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        mCallAnimator.start();
    }

    /**
     * 设置拨号号码
     */
    public void setPhoneNumber(String phoneNumber) {
        mTvPhoneNumber.setText(phoneNumber);
        // The area text is set through this callback in updatePhoneArea.
        SystemUtil.getPhoneNumberInfo(getContext(), phoneNumber, info -> updatePhoneArea(info));
        String contactName = "未知来电";
        String[] proj = new String[]{
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // Queries every phone entry in the contacts provider and scans the rows on the calling
        // thread. With no match, the name stays 未知来电.
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                proj, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String num = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                if (TextUtils.isEmpty(num)) {
                    continue;
                }
                // Only spaces are removed from the stored number before an exact comparison. So
                // "138 0000 0000" matches "13800000000", but a form with dashes or a country
                // prefix does not. The first matching row wins.
                if (TextUtils.equals(phoneNumber, num.replace(" ", ""))) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    break;
                }
            }
            cursor.close();
        }
        mTvContactName.setText(contactName);
    }

    /**
     * 更新号码归属地
     */
    private void updatePhoneArea(PhoneNumberInfo info) {
        // When both parts are empty nothing changes, so the area line keeps whatever visibility it
        // had.
        if (TextUtils.isEmpty(info.getProvince()) && TextUtils.isEmpty(info.getCity())) {
            return;
        }
        mTvPhoneArea.setVisibility(VISIBLE);
        // If only one part is set, the text keeps a stray space. For example, province "广东" with
        // an empty city gives "广东 ".
        mTvPhoneArea.setText(info.getProvince() + " " + info.getCity());
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        // On every surface change the player is reset, bound to the new holder and started again
        // from the current source.
        if (mType == TYPE_VIDEO) {
            mVideoPlayer.reset();
            mVideoPlayer.setDisplay(holder);
            playVideo();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        if (mType == TYPE_VIDEO) {
            stopVideo();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow");
        // The type must already be set here. It decides, once per attach, between creating the
        // player and loading the wallpaper.
        if (mType == TYPE_VIDEO) {
            mSurfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            mIvWallPaper.setVisibility(VISIBLE);
            ImageOptions imageOptions;
            // In image mode the video source field holds the image source. An empty one falls back
            // to the default call background.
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
        releaseVideo();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Performs the same dispatch as onTouch, wrapped in tracking calls for both analytics
        // SDKs.
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.btn_reject:
                Log.i("ccb", "reject");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionReject();
                }
                break;
            case R.id.btn_accept:
                Log.i("ccb", "accept");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionAccept();
                }
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        this.mOnUserActionListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming ACTION_DOWN keeps the rest of the gesture coming to this listener, so
        // ACTION_UP reaches it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        // Moves and cancels do nothing, so a cancelled gesture triggers no action.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        switch (v.getId()) {
            case R.id.btn_reject:
                Log.i("ccb", "reject");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionReject();
                }
                break;
            case R.id.btn_accept:
                Log.i("ccb", "accept");
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionAccept();
                }
                break;

            default:
                break;
        }
        // Returning false on finger-up leaves the event to the button's own handling after the
        // action has fired.
        return false;
    }

    /**
     * Static accessor for a given CallView's surface.
     */
    public static CallSurfaceView getSurfaceView(CallView callView) {
        return callView.mSurfaceView;
    }

    /**
     * Receives the reject and accept taps from either onTouch or onClick.
     */
    public interface OnUserActionListener {
        void actionReject();

        void actionAccept();
    }

}
