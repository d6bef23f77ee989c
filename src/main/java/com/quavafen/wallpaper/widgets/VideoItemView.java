/*
 * Builds one full-screen theme detail item that lays controls over a shared VideoPlayerView and
 * switches between a normal view and a call-screen preview. The host calls setData with the item
 * and its list index, then setPlayerView to attach the player. The player's buffering and
 * rendering callbacks act only when their position matches that index. Taps on the video or the
 * pause overlay toggle playback and log an analytics event. The preview button calls setPreview,
 * which resumes playback, refreshes the adapter's other rows, swaps the call and author groups,
 * posts bus events and schedules a delayed fade-in of the preview button. The mute flag is static,
 * so every item shares it, and the player reads it when it starts or resumes.
 */
package com.quavafen.wallpaper.widgets;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.ThemeDetailsAdapter;
import com.quavafen.wallpaper.base.BaseConstraintLayout;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.tools.base.util.DisplayUtil;
import com.obraren.sceneadsdk.base.common.BaseEvent;
import com.obraren.sceneadsdk.base.common.EventBusUtil;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class VideoItemView extends BaseConstraintLayout {
    /**
     * Event code built from the hash of the simple class name, used as the id of the BaseEvent
     * that setPreview posts.
     */
    public static final int EVENT_PREVIEW = VideoItemView.class.getSimpleName().hashCode();
    /**
     * Static and public, so one mute setting is shared by all items and read by VideoPlayerView in
     * start and onResume. changeMute flips it, but the icon changes only when setMuteIcon is
     * called.
     */
    public static boolean isMute = false;

    private VideoPlayerView mPlayerView;
    private ThemeData data;

    private ThemeDetailsAdapter mThemeDetailsAdapter;

    private LottieAnimationView mLottieAnimationView;

    private ImageView mCoverImage;

    private ImageView mVoiceSwitch;

    private View mPauseView;

    private TextView tvSetLock;
    private TextView tvSetRing;
    private TextView tvSetDesktop;

    private LoadingView mLoadingView;

    private Group mCallGroup;
    private Group mAuthorGroup;

    private ImageView mCallIcon;
    private TranslateAnimation mAnimation;

    private boolean isRecommendStyle;//首页的推荐代码
    private String homeName = "视频详情页";
    private View mLineView;
    /**
     * Set by setData. Player callbacks compare their position with it, so an event for another row
     * does not touch this item's loading view or cover.
     */
    private int currentIndex;// 播放位置
    /**
     * This view's own pause toggle, driven by onClick and cleared by setData and on detach.
     */
    private boolean isPause;// 是否暂停

    /**
     * Decides which of the call and author groups is shown and whether the delayed button fade is
     * scheduled.
     */
    private boolean isPreview;//是否展示

    public static boolean isFirstGuide = false;

    /**
     * Kept in a field so the same Runnable instance can be posted with a delay and later removed
     * by resetSetShowBtn.
     */
    private Runnable delayShowSetShowBtnAction = () -> fadeInSetShowBtn();

    private View hollowGradientView;

    public static boolean isMute() {
        return isMute;
    }

    public static void setIsMute(boolean isMute) {
        VideoItemView.isMute = isMute;
    }

    /**
     * Fades tvSetRing in from transparent over 300 ms, once. Only when the fade ends is the data
     * marked, which stops setPreviewState from scheduling it again.
     */
    private void fadeInSetShowBtn() {
        // 渐显
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(300);
        alpha.setRepeatCount(0);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                data.setShowSetShowBtn(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        tvSetRing.startAnimation(alpha);
    }



    /**
     * Schedules the fade on entering preview and cancels a pending one on leaving, so leaving
     * within the 3 s delay prevents the fade.
     */
    private void setDelayShowSetShowBtn() {
        if (isPreview) {
            delayShowSetShowBtn();
        } else {
            resetSetShowBtn();
        }
    }

    private void delayShowSetShowBtn() {
        ThreadUtils.runInUIThreadDelay(delayShowSetShowBtnAction,
                3000);
    }

    private void resetSetShowBtn() {
        ThreadUtils.removeFromUIThread(delayShowSetShowBtnAction);
    }

    public VideoItemView(Context context) {
        super(context);
    }

    public VideoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // The video area is made clickable and focusable so taps on it reach onClick as a pause
        // toggle.
        View parent = findViewById(R.id.view_video_item_video_parent);
        parent.setClickable(true);
        parent.setFocusable(true);
        tvSetLock = findViewById(R.id.view_video_item_set_lock);
        tvSetRing = findViewById(R.id.view_video_item_set_show_preview);
        tvSetDesktop = findViewById(R.id.view_video_item_set_wallpaper);
        mLottieAnimationView = findViewById(R.id.view_video_item_like_anim);
        mVoiceSwitch = findViewById(R.id.view_video_item_voice_switch);
        mCoverImage = findViewById(R.id.view_video_item_cover);

        mCallGroup = findViewById(R.id.view_video_item_call_group);
        mAuthorGroup = findViewById(R.id.view_video_item_author_group);

        hollowGradientView = findViewById(R.id.hollowGradientView);
        hollowGradientView.setVisibility(View.INVISIBLE);
        setOnClickListener(R.id.view_video_item_video_parent);
        setOnClickListener(R.id.view_video_item_hangup);
        setOnClickListener(R.id.view_video_item_answer);
        setOnClickListener(R.id.view_video_item_pause);
        setOnClickListener(R.id.view_video_item_like);
        setOnClickListener(R.id.view_video_item_set_lock);
        setOnClickListener(R.id.view_video_item_back);
        setOnClickListener(R.id.view_video_item_set_show_preview);
        mCallIcon = findViewById(R.id.view_video_item_answer);
        mPauseView = findViewById(R.id.view_video_item_pause);
        mLineView = findViewById(R.id.bottom_base_line);
        mLoadingView = findViewById(R.id.loading_view);
        isIsPreview();
    }

    public boolean isIsPreview() {
        return isPreview;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_theme_detail;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cover is shown again on each attach. It stays up until onRenderingStart for this
        // item's position hides it.
        if (mCoverImage != null) {
            mCoverImage.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the bouncing call icon and clears the preview and pause flags, so the view starts
        // clean if it is attached again.
        cancelAnimation();
        isPreview = false;
        isPause = false;
        super.onDetachedFromWindow();
    }

    /**
     * Acts only after startAnim has created the animation. Clearing the icon's animation ends the
     * infinite repeat.
     */
    private void cancelAnimation() {
        if (mAnimation != null) {
            mAnimation.cancel();
            mCallIcon.clearAnimation();

        }

    }

    @Override
    public void onClick(int id) {
        // The video area and the pause overlay share one toggle path.
        if (id == R.id.view_video_item_video_parent || R.id.view_video_item_pause == id) {
            // Pictures (types 2 and 4) ignore the pause toggle. setData also hides the voice switch for
            // them.
            if(data != null && data.isPicture()){
                return;
            }
            // 视频暂停操作
            if (mPlayerView == null || data == null) {
                return;
            }
            // isPause is separate from the player's isUserPause flag. The player's onResume
            // returns early while that flag is set.
            if (isPause) {
                mPlayerView.onResume();
            } else {
                mPlayerView.onPause();
            }
            isPause = !isPause;
            // The pause overlay is visible exactly while isPause is true.
            mPauseView.setVisibility(!isPause?View.GONE:View.VISIBLE);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("video_name", data.getTemplateName());
                jsonObject.put("video_id", data.getId());
                // The state label is picked from isPause after it has been flipped above.
                jsonObject.put("video_state", isPause?"展示":"暂停");
                SensorsAnalyticsUtil.trackEvent("wallpager_video", jsonObject);
            } catch (Exception ex) {
                // 捕获异常
                ex.printStackTrace();
            }
        }else if(id == R.id.view_video_item_set_show_preview) {
            setPreview(!isPreview);
        }
    }

    public void setVideoAdapter(ThemeDetailsAdapter adapter) {
        mThemeDetailsAdapter = adapter;
    }

    public void changeMute() {
        isMute = !isMute;
    }

    public void setMuteIcon(){
        mVoiceSwitch.setImageResource(isMute ? R.drawable.ic_view_video_item_voice_close : R.drawable.ic_view_video_item_voice_open);
    }

    /**
     * Hides the pause overlay for the newly attached player, then registers callbacks that are
     * filtered by currentIndex.
     */
    public void setPlayerView(VideoPlayerView playerView) {
        mPauseView.setVisibility(View.GONE);
        mPlayerView = playerView;
        mPlayerView.setOnVideoStateListener(new VideoPlayerView.OnVideoStateListener() {
            @Override
            public void onBufferingStart(int position) {
                // Example: if this item has index 3, buffering reported for index 4 is ignored.
                if (position == currentIndex) {
                    mLoadingView.show("视频缓冲中...");
                }
            }

            @Override
            public void onBufferingEnd(int position) {
                if (position == currentIndex) {
                    mLoadingView.hide();
                }
            }

            @Override
            public void onRenderingStart(int position) {
                // The cover is hidden only when the first frame renders, so the image stays in
                // place until video appears.
                if (position == currentIndex && mCoverImage != null) {
                    mCoverImage.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onUserPause() {
            }

            @Override
            public void onUserResume() {
            }
        });
    }


    /**
     * 是否展示
     */
    public void setPreview(boolean isPreview) {
        // On entering preview with a player and data, resume(true) clears the player's user-pause
        // flag, so the resume is not skipped.
        this.isPreview = isPreview;
        if (isPreview && mPlayerView != null && data != null) {
            mPauseView.setVisibility(View.GONE);
            mPlayerView.onResume(true);

        }
        // mThemeDetailsAdapter must already be set through setVideoAdapter, because it is used
        // here without a null check.
        mThemeDetailsAdapter.refreshData();
        refreshListView();
        // Passing true schedules the delayed button on entering preview and cancels it on leaving.
        setPreviewState(true);
        // Posts the inverse flag, so true is sent when preview ends. The message event is 18 on
        // entering and 19 on leaving.
        EventBus.getDefault().post(new BaseEvent<>(EVENT_PREVIEW, !isPreview));
        EventBus.getDefault().post(new MessageEvent(isPreview ? 18 : 19));
        // The recommend tab is shown again only on leaving preview, and only in recommend style.
        setShowRecommendTab(!isPreview);// 设置展示类型
    }

    public void resetSetShowBtnText(boolean show){
    }

    /**
     *
     * 设置预览状态
     */
    public void setPreviewState(boolean reset) {
        // Groups and the animation change only when the call group does not already match the
        // mode, so repeated calls do not restart the icon animation. Cloning the current
        // constraints and applying them back re-lays out this layout after the change.
        if (mCallGroup.getVisibility() != (isPreview ? View.VISIBLE : View.GONE)) {
            mCallGroup.setVisibility(isPreview ? View.VISIBLE : View.GONE);
            mAuthorGroup.setVisibility(isPreview ? View.GONE : View.VISIBLE);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            constraintSet.applyTo(this);
            if (isPreview) {
                startAnim();
            } else {
                cancelAnimation();
            }
        }

        // data must be non-null here. After the fade has set the flag, later calls neither
        // schedule nor cancel it.
        if (!data.isShowSetShowBtn() && reset) {
            setDelayShowSetShowBtn();
        }
    }

    /**
     * Notifies every row except currentIndex, so the other rows redraw for the new mode while the
     * playing item is left alone. Example: with 10 items and currentIndex 3, rows 0 to 2 are
     * notified, then rows 4 to 9 (start 4, count 6).
     */
    public void refreshListView() {
        if (mThemeDetailsAdapter != null) {
            int dataCount = mThemeDetailsAdapter.getItemCount();
            int before = currentIndex - 0;
            if (before > 0) {//之前先刷新
                mThemeDetailsAdapter.notifyItemRangeChanged(0, before);
            }
            int start = currentIndex + 1;
            int end = dataCount - start;
            // When currentIndex is the last row, end is 0 and nothing after it is notified.
            if (end > 0) {// 防止越界
                mThemeDetailsAdapter.notifyItemRangeChanged(start, end);
            }
        }
    }

    /**
     * 开启掉动画
     */
    private void startAnim() {
        // Built once and reused. It moves the icon up 100 px and back, 200 ms each way, until
        // cancelAnimation runs.
        if (mAnimation == null) {
            mAnimation = new TranslateAnimation(0, 0, 0, -100);
            mAnimation.setInterpolator(new AccelerateInterpolator());
            mAnimation.setDuration(200);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setRepeatMode(Animation.REVERSE);
        }
        mCallIcon.startAnimation(mAnimation);
    }

    /**
     * Records the like click through SpUtil, then plays the Lottie asset once and hides the view
     * when it ends.
     */
    public void playLikeAnim() {
        SpUtil.updateClickLike();
        if (mLottieAnimationView != null) {
            mLottieAnimationView.setAnimation("lottie/like_anim.json");
            mLottieAnimationView.setImageAssetsFolder("lottie/likeanim");
            mLottieAnimationView.setVisibility(View.VISIBLE);
            mLottieAnimationView.playAnimation();
            // The listener removes itself on end, so listeners do not pile up across repeated
            // likes.
            mLottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mLottieAnimationView.setVisibility(View.GONE);
                    mLottieAnimationView.removeAnimatorListener(this);
                }
            });
        }
    }

    /**
     * Switches to the home recommend look: homeName becomes the recommend label, the back and
     * voice controls are hidden, and the bottom line gets a 34 dp bottom margin.
     */
    public void setRecommendStyle() {
        homeName = "首页-推荐";
        isRecommendStyle = true;
        findViewById(R.id.view_video_item_back).setVisibility(View.GONE);
        mVoiceSwitch.setVisibility(GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLineView.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.dp2px(mLineView.getContext(), 34);
        mLineView.requestLayout();
    }

    /**
     * ThemeDataUtil.onClickLike updates the data first. The count text and icon are then read back
     * from it, and the animation plays only if the result is liked.
     */
    public void clickLike() {
        if (data != null) {
            ThemeDataUtil.onClickLike(data);
            TextView textView = findViewById(R.id.view_video_item_like);
            int drawableResource = data.isLike() ? R.drawable.ic_video_like_sel : R.drawable.ic_video_like_nor;
            textView.setText(data.getLikeCountText());
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, drawableResource, 0, 0);
            if (data.isLike()) {
                playLikeAnim();
            }
        }
    }



    /**
     * Binding new data clears the preview and pause flags for the new position. Null data leaves
     * the voice switch visible.
     */
    public void setData(ThemeData data, int currentIndex) {
        this.currentIndex = currentIndex;
        this.isPreview = false;
        this.isPause = false;
        this.data = data;
        if(data != null && data.isPicture()){
            mVoiceSwitch.setVisibility(View.GONE);
        } else {
            mVoiceSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends event 10 to show and 11 to hide.
     */
    private void setShowRecommendTab(boolean show) {
        // 只展示的首页-》 自定义
        if (!isRecommendStyle) return;
        EventBusUtil.setEvent(show ? 10 : 11);
    }
}
