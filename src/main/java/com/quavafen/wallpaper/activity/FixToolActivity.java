/*
 * Shows a permission checklist split into a not-enabled group and an enabled group, plus a one-key
 * fix panel, an all-allowed hint and an animated dashed line beside the pending rows. initView()
 * finds the views, prepares the auto-permission helper and reads the "onekey" extra into the
 * static shouldShowOneKey before init() wires the listeners. Tapping a list entry caches it in
 * mPermissionItemInfo and opens its settings page. On return, onResume() calls showDialog(), which
 * either refreshes the list at once or asks whether the permission was turned on and then
 * refreshes. Each refresh goes through initData(), which rebuilds the groups and schedules the
 * dashed-line animation.
 */
package com.quavafen.wallpaper.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseSimplePresenter;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.FixToolAdapter;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityBridge;
import com.quavafen.wallpaper.autopermission.permissionfix.PermissionHelper;
import com.quavafen.wallpaper.autopermission.ui.DefaultAutoFixView;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.autopermission.utils.PermissionUtil;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;
import com.quavafen.wallpaper.model.bean.PermissionItemInfo;
import com.quavafen.wallpaper.utils.JumpUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.utils.ToastUtils;
import com.quavafen.wallpaper.widgets.CommonActionBar;
import com.quavafen.wallpaper.widgets.OnekeyFixConstraintLayout;
import com.tools.base.util.DisplayUtil;
import com.obraren.xmoss.utils.RomUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FixToolActivity extends WallpaperBaseActivity implements View.OnClickListener {

    public ExpandableListView expandableListView;
    public CommonActionBar actionBar;
    public ImageView lineDashImage;

    //以下为一键修复
    public OnekeyFixConstraintLayout oneKeyLayout;
    public ImageView bottomImage;
    public TextView oneKeyFixText;
    public TextView oneKeyTipsText;
    public View oneKeyFixLayout;
    private ValueAnimator mDashLineAnim;
    public TextView faqBubbleText;
    public TextView setCallShowButton; //设置炫铃按钮
    public View allPermissionsAllowView; //当全部权限开启之后，就显示这个view提示用户，去设置炫铃
    public View circleOutView; //一键修复的底部圆圈
    public TextView flingUpView; //向上滑动的textview
    /**
     * Entry whose settings page was last opened; null means nothing awaits confirmation when the
     * page resumes. The dialer entry and both dialog answers clear it.
     */
    private PermissionItemInfo mPermissionItemInfo;
    private FixToolAdapter mAdapter;
    /**
     * Pending task that sizes and starts the dashed line; kept so a newer refresh or onPause() can
     * remove it before it fires.
     */
    private Runnable mShowLineDashRunnable;
    /**
     * Static, so the value is shared by every instance; initView() resets it to true and
     * circle_out sets it false so the panel stays hidden when the page resumes after a one-key
     * run.
     */
    public static boolean shouldShowOneKey;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fix_tool;
    }

    private void findView() {
        flingUpView = findViewById(R.id.view_fling_up);
        setCallShowButton = findViewById(R.id.btn_set_call_show);
        allPermissionsAllowView = findViewById(R.id.view_all_permissions_allow);
        faqBubbleText = findViewById(R.id.tv_faq_bubble);
        oneKeyLayout = findViewById(R.id.view_one_key);
        circleOutView = findViewById(R.id.circle_out);
        oneKeyFixText = findViewById(R.id.one_key_fix_tv);
        bottomImage = findViewById(R.id.fix_bottom_view);
        oneKeyTipsText = findViewById(R.id.one_key_tips_tv);
        lineDashImage = findViewById(R.id.fix_line_dash_iv);
        oneKeyFixLayout = findViewById(R.id.one_key_fix_layout);

        expandableListView = findViewById(R.id.expand_list_view);
        actionBar = findViewById(R.id.action_bar);
    }

    /**
     * Builds a list row for a permission key; the check with mode 2 counts as granted only when it
     * returns 3. Keys 100, 1, 2, 3, 31 and 32 get an icon and label, and any other key keeps
     * neither.
     */
    private PermissionItemInfo getPermissionItem(int key) {
        PermissionItemInfo permissionItemInfo = new PermissionItemInfo();
        permissionItemInfo.setPermissionId(key);
        boolean isGranted = PermissionHelper.checkPermissionByType(this, key, 2) == 3;
        permissionItemInfo.setGranted(isGranted);

        switch (key) {
            case 100:
                permissionItemInfo.setResId(R.mipmap.ic_permission_list_background_jump);
                permissionItemInfo.setName("允许后台弹出界面");
                break;

            case 1:
                permissionItemInfo.setResId(R.mipmap.ic_permission_list_float);
                permissionItemInfo.setName("展示来电视频");
                break;
            case 2:
                permissionItemInfo.setResId(R.mipmap.ic_permission_list_notification);
                permissionItemInfo.setName("读取来电通知");
                break;
            case 3:
                permissionItemInfo.setResId(R.mipmap.ic_permission_list_launch);
                permissionItemInfo.setName("保持来电秀正常启动");
                break;
            case 31:
                permissionItemInfo.setResId(R.mipmap.ic_permission_list_audio);
                permissionItemInfo.setName("修改手机来电铃声");
                break;
            case 32:
                permissionItemInfo.setResId(R.mipmap.ic_lockscreen);
                permissionItemInfo.setName("锁屏展示来电秀");
                break;
        }
        return permissionItemInfo;
    }

    private void handleBack() {
        finish();
    }

    private void init() {
        initActionBar();
        // The one-key panel needs the flag on, at least one permission still off and
        // RomUtils.isVivo() false; otherwise it is removed from layout.
        if (shouldShowOneKey && !PermissionUtil.isAllPermissionAllowNoLimit() && !RomUtils.isVivo()) { //是vivo才不显示
            oneKeyLayout.setVisibility(View.VISIBLE);
        } else {
            oneKeyLayout.setVisibility(View.GONE);
        }
        if (shouldShowOneKey) {
            faqBubbleText.setVisibility(View.VISIBLE);
        } else {
            faqBubbleText.setVisibility(View.GONE);
        }
        if (PermissionUtil.isAllPermissionAllowNoLimit()) {
            allPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            allPermissionsAllowView.setVisibility(View.GONE);
        }
        setCallShowButton.setOnClickListener(this::onClick);
        circleOutView.setOnClickListener(this::onClick);
        // The panel reports whether it is shown, and the FAQ bubble follows that state.
        oneKeyLayout.setOnDisplayListener(shouldDisplay -> {
            updateFaqBubbleVisibility(shouldDisplay);
        });
        flingUpView.setOnClickListener(this);
        mAdapter = new FixToolAdapter(this);
        expandableListView.setAdapter(mAdapter);
        // Row taps go to handlePermissionClick(), which chooses between the dialer change and a
        // settings jump.
        mAdapter.setOnPermissionClickOpenListener(this::handlePermissionClick);

        // initData() expands every group after loading, and because group clicks are consumed
        // here, the groups stay open.
        expandableListView.setOnGroupClickListener((expandableListView, view, i, l) -> {
            SensorsDataAutoTrackHelper.trackExpandableListViewOnGroupClick(expandableListView, view, i);
            //消费点击，分组不可收起
            return true;
        });
    }

    private void initActionBar() {
        actionBar.setTitle("修复工具");
        actionBar.setBackButtonOnClickListener(this);
        actionBar.setBackButtonImg(R.drawable.action_bar_back_black);
        actionBar.setActionBg(R.drawable.ic_setting_faq);
        actionBar.setActionButtonOnClickListener(this::onClick);
    }

    private void initBottomView() {
        bottomImage.setOnClickListener(this);
        // Characters 6 to 8 of this text are "99%", so the span from 6 inclusive to 9 exclusive
        // colours exactly that figure.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("为您自动解决99%权限问题");
        //设置文字前景色
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#EE4365")), 6, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        oneKeyTipsText.setText(spannableStringBuilder);
        oneKeyFixText.setOnClickListener(this);
    }

    private void showAnim() {
        // Created once and reused, so the listeners are attached a single time however often the
        // line is shown.
        if (mDashLineAnim == null) {
            // Seven keyframes give three fade-in, fade-out cycles per 8000 ms run, each half
            // lasting about 1333 ms (8000 / 6), repeated without end.
            mDashLineAnim = ValueAnimator.ofFloat(0f, 1.0f, 0f, 1.0f, 0f, 1.0f, 0f);
            mDashLineAnim.setDuration(8000);
            mDashLineAnim.setRepeatCount(ValueAnimator.INFINITE);
            mDashLineAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator value) {
                    if (lineDashImage != null) {
                        lineDashImage.setAlpha((float) value.getAnimatedValue());
                    }
                }
            });
            // With infinite repeats the end callback fires only after cancel(), such as in
            // onPause(), so the line is hidden once the animation is stopped.
            mDashLineAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (lineDashImage != null) {
                        lineDashImage.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (lineDashImage != null) {
                        lineDashImage.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        mDashLineAnim.start();
    }

    private void showLineDashIv(int notGrantedCount) {
        if(lineDashImage == null) return;
        if (notGrantedCount > 0) {
            // The line covers the pending rows: its height is 60 dp per row plus the adapter's
            // header height. For example, where 60 dp is 180 px and three rows are pending, it is
            // 540 px plus the header.
            ViewGroup.LayoutParams layoutParams = lineDashImage.getLayoutParams();
            int itemHeight = DisplayUtil.dp2px(this, 60); //平均item的高度
            layoutParams.height = itemHeight * notGrantedCount + (mAdapter.getHeaderHeight());
            lineDashImage.requestLayout();
            showAnim();
        } else {
            // With nothing pending the line is hidden and no animation starts.
            lineDashImage.setVisibility(View.GONE);
        }
    }

    /**
     * Static bridge used by the delayed task in initData() to reach the instance method.
     */
    static void showLineDash(FixToolActivity activity, int notGrantedCount) {
        activity.showLineDashIv(notGrantedCount);
    }

    private void updateFaqBubbleVisibility(boolean shouldDisplay) {
        faqBubbleText.setVisibility(shouldDisplay ? View.VISIBLE : View.GONE);
    }

    private void handlePermissionClick(PermissionItemInfo item) {
        if (item.getPermissionId() == -1) {//更换拨号界面
            // The dialer entry is not confirmed by dialog, so the cache is cleared and onResume()
            // only refreshes the list.
            mPermissionItemInfo = null;
            if (!SystemUtil.isDefaultDialerApp(this)) {
                //不是默认拨号， 则跳转
                JumpUtil.jumpToChangeDialer(this);
            } else {
                //已是默认拨号
                SystemUtil.setSystemDialerApp(this);
            }
            return;
        }
        mPermissionItemInfo = item;
        //缓存当前的点击项，返回时在onResume中确认
        JumpUtil.jumpToPermissionSetting(FixToolActivity.this, item.getPermissionId());
    }


    @Override
    public void initData() {
        // Rebuilds both groups from the current permission states on each call; it runs on resume
        // and after each dialog answer.
        List<String> groupList = new ArrayList<>();
        List<List<PermissionItemInfo>> childList = new ArrayList<>();

        List<PermissionItemInfo> grantedList = new ArrayList<>();
        List<PermissionItemInfo> notGantedList = new ArrayList<>();
        Map<Integer, Boolean> permissionStateMap = PermissionUtil.getPermissionStateNoLimit(this);
        // Rows within a group follow the map's iteration order.
        for (Map.Entry<Integer, Boolean> integerBooleanEntry : permissionStateMap.entrySet()) {
            PermissionItemInfo item = getPermissionItem(integerBooleanEntry.getKey());

            if (item.isGranted()) {
                grantedList.add(item);
            } else {
                notGantedList.add(item);
            }
        }

        // The dialer entry uses id -1, which handlePermissionClick() treats apart from the others,
        // and it is added only when that permission should be requested.
        if (PermissionUtil.shouldRequestDefaultDialerPermission()) { //处理默认拨号的特殊权限
            PermissionItemInfo permissionItemInfo = new PermissionItemInfo();
            permissionItemInfo.setPermissionId(-1);
            permissionItemInfo.setResId(R.mipmap.ic_permission_list_background_jump);
            permissionItemInfo.setName("替换来电界面");
            if (SystemUtil.isDefaultDialerApp(this)) {
                permissionItemInfo.setGranted(true);
                grantedList.add(permissionItemInfo);
            } else {
                permissionItemInfo.setGranted(false);
                notGantedList.add(permissionItemInfo);
            }
        }

        // Empty groups are left out and the not-enabled group comes first; for example, with
        // everything granted there is one group, "已开启", at index 0.
        if (!notGantedList.isEmpty()) {
            groupList.add("未开启");
            childList.add(notGantedList);
        }

        if (!grantedList.isEmpty()) {
            groupList.add("已开启");
            childList.add(grantedList);
        }

        mAdapter.setData(groupList, childList);
        // The adapter is set again so the list rebuilds its group views from the new data.
        expandableListView.setAdapter(mAdapter);
        int groupCount = mAdapter.getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            expandableListView.expandGroup(i);
        }

        // Any task from an earlier refresh is removed first, so back-to-back refreshes leave a
        // single pending task. The new task captures this refresh's pending count and runs after
        // 500 ms.
        expandableListView.removeCallbacks(mShowLineDashRunnable);
        mShowLineDashRunnable = new Runnable() {
            @Override
            public void run() {
                FixToolActivity.showLineDash(FixToolActivity.this, notGantedList.size());
            }
        };
        expandableListView.postDelayed(mShowLineDashRunnable, 500);
    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslate(this, false);

        findView();

        // The helper is set up with an empty list and a default fix view before any one-key action
        // runs.
        AutoPermissionHelper.getInstance().
                init(this, new ArrayList<>(1))
                .setContentView(new DefaultAutoFixView(), v -> {
                });
        // Reset on every creation because the static may still hold false from a previous one-key
        // run; an "onekey" extra, when present, overrides it.
        shouldShowOneKey = true;
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("onekey")) {
                shouldShowOneKey = intent.getBooleanExtra("onekey", true);
            }
        }
        init();
        initBottomView();
    }


    @Override
    public BaseSimplePresenter createPresenter() {
        return null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handleBack();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            handleBack();
        } else if (id == R.id.btn_action_right) {
            // Dismissing the FAQ action hides the bubble and stores false for the FAQ guide
            // preference.
            faqBubbleText.setVisibility(View.GONE);
            SpUtil.setKeyFixtoolFaqGuide(false);
        } else if (id == R.id.fix_bottom_view) {

        } else if (id == R.id.circle_out) {
            // Clearing the flag keeps the one-key panel hidden in onResume() when the user comes
            // back; both fix paths close the accessibility service before starting the automatic
            // request.
            shouldShowOneKey = false;
            AccessibilityBridge.getInstance().closeService();
            PermissionUtil.startAutoRequestAllPermissionIgnoreLimit(this, true);

        } else if (id == R.id.one_key_fix_tv) {
            AccessibilityBridge.getInstance().closeService();
            PermissionUtil.startAutoRequestAllPermissionIgnoreLimit(this, true);

        } else if (id == R.id.btn_set_call_show) {
            // Navigates by route to the main screen with tabId 2.
            ARouter.getInstance()
                    .build("/main/MainActivity")
                    .withInt("tabId", 2)
                    .navigation();
        } else if (id == R.id.view_fling_up) {
            // Lets the panel animate itself out.
            oneKeyLayout.slowlyDisappear();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pending line task and the animation while the page is not visible; a later
        // refresh schedules them again.
        expandableListView.removeCallbacks(mShowLineDashRunnable);
        if (mDashLineAnim != null) {
            mDashLineAnim.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visibility is recomputed on every resume because permissions may have changed in
        // settings; the all-allowed check takes precedence over shouldShowOneKey.
        if (RomUtils.isVivo() || PermissionUtil.isAllPermissionAllowNoLimit()) {
            oneKeyLayout.setVisibility(View.GONE);
        } else {
            if (shouldShowOneKey) {
                oneKeyLayout.setVisibility(View.VISIBLE);
            } else {
                oneKeyLayout.setVisibility(View.GONE);
            }
        }
        if (PermissionUtil.isAllPermissionAllowNoLimit()) {
            allPermissionsAllowView.setVisibility(View.VISIBLE);
        } else {
            allPermissionsAllowView.setVisibility(View.GONE);
        }
        // Closes the permission toast, then either refreshes or asks about the cached entry.
        ToastUtils.destoryPermissionToast();
        showDialog();
    }

    @SensorsDataInstrumented
    private void onPermissionConfirmed(DialogInterface dialog, int which) {
        // No cached entry means there is nothing to record, so the dialog just closes.
        if (mPermissionItemInfo == null) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }
        //手动标记为已开启的权限
        if (mPermissionItemInfo.getPermissionId() == 1) {
            // 展示来电视频权限
            PreferencesUtils.getInstance(this).putBoolean("float_window_permission", true);
        } else if (mPermissionItemInfo.getPermissionId() == 3) {
            //保持来电秀正常启动权限
            PreferencesUtils.getInstance(this).putBoolean("cm_permission_auto_start", true);
        } else if (mPermissionItemInfo.getPermissionId() == 31) {
            //修改手机来电铃声
            PreferencesUtils.getInstance(this).putBoolean("write_system_setting", true);
        } else if (mPermissionItemInfo.getPermissionId() == 32) {
            //锁屏展示来电秀
            PreferencesUtils.getInstance(this).putBoolean("screen_lock_display", true);
        } else if (mPermissionItemInfo.getPermissionId() == 100) {
            //允许后台弹出界面
            PreferencesUtils.getInstance(this).putBoolean("start_bg_activity", true);
        }
        //最后此项置空，重新刷新界面
        mPermissionItemInfo = null;
        // The refresh happens after the flag for id 1, 3, 31, 32 or 100 is written; id 2 writes no
        // flag.
        initData();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }

    @SensorsDataInstrumented
    private void onPermissionDenied(DialogInterface dialog, int which) {
        if (mPermissionItemInfo == null) {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            return;
        }

        //最后此项置空，重新刷新界面
        mPermissionItemInfo = null;
        // Nothing is stored on denial; the list is rebuilt from the current states and the dialog
        // is closed.
        initData();
        dialog.dismiss();
        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
    }
    public void showDialog() {
        // Skips the question and refreshes straight away when no entry is cached or the cached
        // permission now checks as granted.
        if (mPermissionItemInfo == null || PermissionHelper.checkPermissionByType(this, mPermissionItemInfo.getPermissionId(), 2) == 3) {
            initData();
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        // The message names the permission using the tips text for the cached id.
        dialogBuilder.setMessage("是否已开启【" + AutoPermissionHelper.getPermissionTips(mPermissionItemInfo.getPermissionId()) + "】权限？");
        dialogBuilder.setPositiveButton("已经开启", (dialog, which) -> onPermissionConfirmed(dialog, which));
        dialogBuilder.setNegativeButton("未开启", (dialog, which) -> onPermissionDenied(dialog, which));
        // Either answer clears the cache and refreshes, so the question is asked at most once per
        // settings jump.
        dialogBuilder.show();
    }
}
