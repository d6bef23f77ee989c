/*
 * Runs an animated settings guide that tells the user which permission to turn on for this app and
 * then dismisses itself on a tap. A static starter picks a permission label from an id and
 * launches the activity. onCreate builds the views and shows that label. One second later it
 * starts a ten-second countdown together with a click animation. The click and exit animators
 * restart each other through their end listeners, moving the highlight down one position per cycle
 * until step passes 3. The countdown view stays disabled until the timer ends, and every call to
 * finish first shows a toast with the permission name.
 */
package com.quavafen.wallpaper.autopermission.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.ui.Switch;
import com.quavafen.wallpaper.utils.ToastUtils;
import com.tools.base.util.DisplayUtil;
import com.obraren.wallpapersdk.utils.RomUtils;
import com.obraren.xmoss.utils.AppUtil;

public class PermissionVivoGuideActivity extends AppCompatActivity {

    private static final String TAG = PermissionVivoGuideActivity.class.getSimpleName();
    private TextView mTvPermissionTitle;
    private TextView mTvAppTitle;
    private TextView mTvPermissionName;
    private TextView mTvAppName;
    private ImageView mIvAppIcon;
    private Switch mBtnSwitch;
    private TextView mBtnSet;
    private TextView mTvCountDown;

    private View mDashView_1;
    private View mDashView_2;
    private View mDashView_3;
    private View mDashView_4;
    private View mAnimationView;
    private View mFingerView;
    private View mClickView;

    private AnimatorSet mAnimClick;
    private ObjectAnimator mAnimExit;

    private CountDownTimer mCountDownTimer;

    /**
     * Total countdown length in milliseconds, ten seconds.
     */
    private static final long LENGTH = 10 * 1000;
    /**
     * Tick period of half a second, so onTick halves the tick count to show whole seconds.
     */
    private static final long INTERVAL = 500;

    /**
     * Used for the delayed task-to-front and countdown posts, all of which are removed in
     * onDestroy.
     */
    private Handler mHandler = new Handler();

    /**
     * Index of the next highlight position; startClickAnimation reads and advances it, and the
     * animation loop stops once it exceeds 3.
     */
    private int step = 0;

    /**
     * Only ids 1, 3, 32 and 100 have a label; any other id sends an empty label, so handleIntent
     * leaves the layout texts as they are. FLAG_ACTIVITY_NEW_TASK lets this start from a context
     * that is not an activity, such as a service or the application.
     */
    public static void startPermissionVivoGuideActivity(int id, Context context) {
        String title = "";
        switch (id) {
            case 1:
                title = "悬浮窗";
                break;
            case 3:
                title = "自启动";
                break;
            case 32:
                title = "锁屏显示";
                break;
            case 100:
                title = "后台弹出界面";
                break;

            default:
                break;
        }

        Intent intent = new Intent(context, PermissionVivoGuideActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The id extra is written, but this class only reads the tips extra back.
        intent.putExtra("id", id);
        intent.putExtra("tips", title);
        context.startActivity(intent);
    }

    /**
     * For example, id 3 puts its label into both the step-three title and the permission name
     * view; a missing or empty tips extra keeps the layout's own texts.
     */
    private void handleIntent(Intent intent) {
        if (intent != null) {
            String id = intent.getStringExtra("tips");
            if (!TextUtils.isEmpty(id)) {

                mTvPermissionTitle.setText(String.format("第三步：点击【%s】", id));
                mTvPermissionName.setText(id);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_vivo_guide);

        // On an Oppo ROM the current task id is captured now, and 500 ms later the system is asked
        // to move that task to the front.
        if (RomUtils.isOppo()) {
            final int taskId = getTaskId();
            mHandler.postDelayed(() -> bringTaskToFront(taskId), 500);
        }

        // Must run before handleIntent, which writes into the views looked up here.
        initView();

        handleIntent(getIntent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // A null token clears every pending post, both the task-to-front call and the delayed
        // countdown start, so neither runs on a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        if (mAnimClick != null) {
            // Listeners are removed before cancel because Animator.cancel also delivers
            // onAnimationEnd, which would otherwise start the exit animation and keep the loop
            // running.
            mAnimClick.removeAllListeners();
            mAnimClick.cancel();
            mAnimClick = null;
        }
        if (mAnimExit != null) {
            mAnimExit.removeAllListeners();
            mAnimExit.cancel();
            mAnimExit = null;
        }
    }

    @Override
    public void finish() {
        // Each finish, from onClick or any other caller, toasts whatever text the permission name
        // view holds at that moment.
        ToastUtils.toastPermission(mTvPermissionName.getText(), true);
        super.finish();
    }

    private void initView() {
        mTvPermissionTitle = findViewById(R.id.tv_step_3);
        mTvPermissionName = findViewById(R.id.tv_permission_name);

        mTvAppTitle = findViewById(R.id.tv_step_4);
        String appName = AppUtil.getAppName(this, getPackageName());
        mTvAppTitle.setText(String.format("第四步：打开【%s】", appName));
        mTvAppName = findViewById(R.id.tv_app_name);
        mTvAppName.setText(appName);

        mIvAppIcon = findViewById(R.id.iv_app_icon);
        Drawable drawable = AppUtil.getAppIcon(this, getPackageName());
        mIvAppIcon.setImageDrawable(drawable);

        mBtnSwitch = findViewById(R.id.switch_btn);
        mBtnSwitch.setColor(Color.parseColor("#cac9c9"),
                Color.parseColor("#00acff"), Color.parseColor("#ffffff"), Color.parseColor("#ffffff"));
        mBtnSwitch.setChecked(true);

        mBtnSet = findViewById(R.id.btn_set);
        mBtnSet.setOnClickListener(this::onClick);

        mTvCountDown = findViewById(R.id.tv_count_down);
        // Stays disabled until the timer's onFinish enables it, so the countdown label cannot
        // dismiss the guide early; btn_set has no such gate.
        mTvCountDown.setEnabled(false);
        mTvCountDown.setOnClickListener(this::onClick);

        mDashView_1 = findViewById(R.id.dash_step_1);
        mDashView_2 = findViewById(R.id.dash_step_2);
        mDashView_3 = findViewById(R.id.dash_step_3);
        mDashView_4 = findViewById(R.id.dash_step_4);

        mAnimationView = findViewById(R.id.animation_view);
        mFingerView = findViewById(R.id.guide_finger);
        mClickView = findViewById(R.id.click_view);

        // Both the countdown and the first click animation start one second after the views are
        // set up.
        mHandler.postDelayed(() -> startCountDownDelayed(), 1000);
    }

    private void startCountDownDelayed() {
        startCountDown();
    }

    private void bringTaskToFront(int taskId) {
        // Any exception from moveTaskToFront is ignored, so a failure only leaves the task where
        // it was.
        try {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(taskId, 0);
        } catch (Exception e) {
        }
    }

    /**
     * Positions 1 to 3 move the animation view down 130, 250 or 360 dp and show the matching dash
     * view. Any other value, including the 0 from the first cycle, changes nothing, so the first
     * cycle plays at the layout position. dash_step_1 is only ever hidden here.
     */
    private void movePosition(int position) {
        switch (position) {
            case 1:
                mAnimationView.setTranslationY(DisplayUtil.dp2px(this, 130));
                mDashView_1.setVisibility(View.INVISIBLE);
                mDashView_2.setVisibility(View.VISIBLE);
                mDashView_3.setVisibility(View.INVISIBLE);
                mDashView_4.setVisibility(View.INVISIBLE);
                break;

            case 2:
                mAnimationView.setTranslationY(DisplayUtil.dp2px(this, 250));
                mDashView_1.setVisibility(View.INVISIBLE);
                mDashView_2.setVisibility(View.INVISIBLE);
                mDashView_3.setVisibility(View.VISIBLE);
                mDashView_4.setVisibility(View.INVISIBLE);
                break;

            case 3:
                mAnimationView.setTranslationY(DisplayUtil.dp2px(this, 360));
                mDashView_1.setVisibility(View.INVISIBLE);
                mDashView_2.setVisibility(View.INVISIBLE);
                mDashView_3.setVisibility(View.INVISIBLE);
                mDashView_4.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Each call runs one cycle: step 0 keeps the layout position, steps 1 to 3 move down, and at
     * step 4 the loop stops, giving four click cycles in all. The alpha and scale resets are
     * needed because the last run left the click view scaled up and faded, and the exit animation
     * faded the whole animation view to 0.
     */
    private void startClickAnimation() {

        // The stop branch cancels both animators and restores full size and opacity, so the final
        // highlight stays visible.
        if (step > 3) {
            if (mAnimClick != null) {
                mAnimClick.cancel();
            }
            if (mAnimExit != null) {
                mAnimExit.cancel();
            }

            mClickView.setAlpha(1.0f);
            mClickView.setScaleX(1.0f);
            mClickView.setScaleY(1.0f);
            mAnimationView.setAlpha(1.0f);
            return;
        }

        movePosition(step++);

        mClickView.setAlpha(1.0f);
        mClickView.setScaleX(1.0f);
        mClickView.setScaleY(1.0f);
        mAnimationView.setAlpha(1.0f);

        // The set and its listener are built only once and then restarted on every cycle.
        if (mAnimClick == null) {
            mAnimClick = new AnimatorSet();
            mAnimClick.setInterpolator(new AccelerateInterpolator());
            // The set's duration is given to each child, and a repeat count of 1 plays each child
            // twice. Each cycle therefore grows the click view to three times its size while
            // fading it out, two passes of 1000 ms.
            mAnimClick.setDuration(1000);

            ObjectAnimator one = ObjectAnimator.ofFloat(mClickView, "scaleX", 1f, 3f);
            one.setRepeatMode(ValueAnimator.RESTART);
            one.setRepeatCount(1);
            ObjectAnimator two = ObjectAnimator.ofFloat(mClickView, "scaleY", 1f, 3f);
            two.setRepeatMode(ValueAnimator.RESTART);
            two.setRepeatCount(1);

            ObjectAnimator three = ObjectAnimator.ofFloat(mClickView, "alpha", 1f, 0f);
            three.setRepeatMode(ValueAnimator.RESTART);
            three.setRepeatCount(1);

            mAnimClick.play(one).with(two).with(three);

            mAnimClick.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end of a click cycle starts the fade-out, and the fade-out's end starts
                    // the next click cycle.
                    PermissionVivoGuideActivity.runExitAnimation(PermissionVivoGuideActivity.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        mAnimClick.start();
    }

    private void startCountDown() {
        // The timer is created only once; calling start again restarts the full ten-second count.
        if (mCountDownTimer == null) {
            mCountDownTimer = new CountDownTimer(LENGTH, INTERVAL) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // For example, 9600 ms left gives 19 ticks, and 19 / 2 shows 9.
                    int time = (int) (millisUntilFinished / INTERVAL);

                    PermissionVivoGuideActivity.getCountDownView(PermissionVivoGuideActivity.this).setText(String.valueOf(time / 2));
                }

                @Override
                public void onFinish() {
                    // Enabling the view here is what lets its click listener finish the activity.
                    PermissionVivoGuideActivity.getCountDownView(PermissionVivoGuideActivity.this).setEnabled(true);
                    PermissionVivoGuideActivity.getCountDownView(PermissionVivoGuideActivity.this).setText("我知道了");
                }
            };
        }
        mCountDownTimer.start();
        // The click animation starts at the same time as the countdown.
        startClickAnimation();
    }

    private void startExitAnimation() {
        if (mAnimExit == null) {
            // Fades the whole animation view from opaque to invisible over 500 ms at a constant
            // rate.
            mAnimExit = ObjectAnimator.ofFloat(mAnimationView, "alpha", 1.0f, 0.0f);
            mAnimExit.setInterpolator(new LinearInterpolator());
            mAnimExit.setDuration(500);

            mAnimExit.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    PermissionVivoGuideActivity.runClickAnimation(PermissionVivoGuideActivity.this);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
        mAnimExit.start();
    }

    @SensorsDataInstrumented
    public void onClick(View view) {

        finish();

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * These static accessors let the anonymous timer and listener classes reach private members
     * and methods.
     */
    public static TextView getCountDownView(PermissionVivoGuideActivity activity) {
        return activity.mTvCountDown;
    }

    public static void runClickAnimation(PermissionVivoGuideActivity activity) {
        activity.startClickAnimation();
    }

    public static void runExitAnimation(PermissionVivoGuideActivity activity) {
        activity.startExitAnimation();
    }

}
