/*
 * Pull-down refresh header that plays the shared Lottie animation, shows a state label that
 * follows the refresh state, and shows a last-update label. The last refresh time is kept in the
 * private SharedPreferences file WallPaperRefreshHeader, under a key made for each hosting context
 * class. It is read back in the constructor and written in onFinish and setLastUpdateTime.
 */
package com.quavafen.wallpaper.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.quavafen.wallpaper.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallShowRefreshHeader extends ConstraintLayout implements RefreshHeader {

    private LottieAnimationView lottieAnimationView;
    private TextView mDateTv;
    private TextView mStateTv;

    /**
     * The constructor adds the context's class name to this key, so each activity keeps its own
     * time. The field is public, and reassigning it changes the key used by later writes.
     */
    public String lastUpdateKey = "LAST_UPDATE_TIME";
    private Date mLastTime;
    private SimpleDateFormat mLastUpdateFormat;
    private final SharedPreferences mShared;

    public CallShowRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallShowRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, true);
        lottieAnimationView = findViewById(R.id.lottieAnimationView);
        mDateTv = findViewById(R.id.date);
        mStateTv = findViewById(R.id.state);

        lottieAnimationView.setAnimation("lottie/refresh.json");

        // Must exist before setLastUpdateTime is called below, because that method formats with
        // it. The pattern gives month and day without zero padding, then 24-hour time.
        mLastUpdateFormat = new SimpleDateFormat("上次更新 M-d HH:mm", Locale.getDefault());
        lastUpdateKey = lastUpdateKey + context.getClass().getName();
        mShared = context.getSharedPreferences("WallPaperRefreshHeader", Context.MODE_PRIVATE);
        // With no stored value the current time is used, and setLastUpdateTime writes it straight
        // back, so the first construction records the current time.
        setLastUpdateTime(new Date(mShared.getLong(lastUpdateKey, System.currentTimeMillis())));
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        lottieAnimationView.playAnimation();
    }

    /**
     * Stores the finish time but does not update mDateTv, so the new time shows only on the next
     * construction. The returned 500 is the delay in ms before the layout closes, which keeps the
     * result text visible.
     */
    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        if (success) {
            mStateTv.setText("刷新完成");
        } else {
            mStateTv.setText("刷新失败");
        }
        if (mShared != null) {
            mShared.edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
        }
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Any state not listed leaves the label text unchanged.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mStateTv.setText("下拉开始刷新");
                break;
            case Refreshing:
                mStateTv.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                mStateTv.setText("释放立即刷新");
                break;
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    public CallShowRefreshHeader setLastUpdateTime(Date time) {
        mLastTime = time;
        mDateTv.setText(mLastUpdateFormat.format(time));
        // Skipped in the layout editor preview, so no preferences are written there.
        if (mShared != null && !isInEditMode()) {
            mShared.edit().putLong(lastUpdateKey, time.getTime()).apply();
        }
        return this;
    }
}
