/*
 * Post-call summary view that shows the number and talk time and offers close, call-back, SMS and
 * ad actions, each forwarded to an OnUserActionListener. setCallTime fills in the content. Clicks
 * are tracked for analytics and then dispatched by view id.
 */
package com.quavafen.wallpaper.call;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.TimeUtil;
import com.quavafen.wallpaper.widgets.AdView;

public class IdleView extends FrameLayout implements View.OnClickListener {
    private View mRootView;
    private View mIdleView;
    private ImageView mBtnClose;
    private TextView mTvPhoneNumber;
    private TextView mTvCallTime;
    private ImageView mBtnCall;
    private ImageView mBtnSms;
    private AdView mAdView;

    /**
     * Stored by setCallTime alongside the displayed text.
     */
    private String mPhoneNumber;

    private OnUserActionListener mOnUserActionListener;

    public IdleView(@NonNull Context context) {
        super(context);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IdleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.idle_view, null);
        addView(rootView);
        mRootView = rootView.findViewById(R.id.root_view);
        mIdleView = rootView.findViewById(R.id.idle_view);
        mBtnClose = rootView.findViewById(R.id.btn_close);
        mTvPhoneNumber = rootView.findViewById(R.id.tv_phone_number);
        mTvCallTime = rootView.findViewById(R.id.tv_call_time);
        mBtnCall = rootView.findViewById(R.id.btn_call);
        mBtnSms = rootView.findViewById(R.id.btn_sms);

        // Tapping the outer root closes the view. The inner idle_view also gets this listener but
        // matches no case, so taps on the card are consumed without closing it.
        mRootView.setOnClickListener(this);
        mIdleView.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnCall.setOnClickListener(this);
        mBtnSms.setOnClickListener(this);

        mAdView = rootView.findViewById(R.id.fry_ad_AdView);
        // Ad taps bypass onClick and go straight to onAdClick.
        mAdView.setOnClick(() -> notifyAdClick());
    }

    public void setOnUserActionListener(OnUserActionListener listener) {
        this.mOnUserActionListener = listener;
    }

    /**
     * 设置通话时间
     *
     * @param phoneNumber 电话
     * @param callTime    毫秒
     */
    public void setCallTime(String phoneNumber, long callTime) {
        mPhoneNumber = phoneNumber;
        mTvPhoneNumber.setText(phoneNumber);
        String time;
        // Calls of an hour or more use the hour format and shorter ones the minute-second format.
        // Both receive whole seconds, truncated: 90999 ms becomes 90, and exactly 3600000 ms
        // becomes 3600 with the hour format.
        if (callTime >= 60 * 60 * 1000L) {
            time = TimeUtil.getHMSTime(callTime / 1000L);
        } else {
            time = TimeUtil.getMSTime(callTime / 1000L);
        }
        mTvCallTime.setText("通话 " +time);
    }

    private void notifyAdClick() {
        if (mOnUserActionListener != null) {
            mOnUserActionListener.onAdClick();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Tracker.onClick(v);
        // Every click is recorded by both trackers, including clicks that match no case.
        switch (v.getId()) {
            case R.id.root_view:
            case R.id.btn_close:
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionClose();
                }
                break;
            case R.id.btn_call:
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionCall();
                }
                break;
            case R.id.btn_sms:
                if (mOnUserActionListener != null) {
                    mOnUserActionListener.actionSms();
                }
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Actions forwarded from this view; none of them is handled inside it.
     */
    public interface OnUserActionListener {
        void actionCall();

        void actionSms();

        void actionClose();

        void onAdClick();
    }
}
