/*
 * Hosts the permission repair screen, where three fragments share one container: the list is
 * shown, and the tips and process fragments are hidden. Public methods let those fragments switch
 * views, forward progress and start a repair. Callers start it for a result with a parcelable list
 * of AutoPermission entries, and it returns RESULT_OK with a success boolean under "data1". Every
 * exit through finish stops AccessibilityBridge and AutoPermissionHelper, and a static flag
 * exposes whether the screen is in the foreground.
 */
package com.quavafen.wallpaper.autopermission.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.accessibility.AccessibilityBridge;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;
import com.quavafen.wallpaper.autopermission.ui.PermissionListFragment;
import com.quavafen.wallpaper.autopermission.ui.PermissionProcessFragment;
import com.quavafen.wallpaper.autopermission.ui.PermissionTipsFragment;
import com.quavafen.wallpaper.autopermission.utils.AutoPermissionHelper;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ToastUtils;
import com.obraren.sceneadsdk.base.common.EventBusUtil;

import java.util.ArrayList;

/**
 * 权限列表
 */
public class PermissionListActivity extends AppCompatActivity {
    /**
     * 权限列表activity请求码
     */
    public static final int REQUEST_CODE_PERMISSION_LIST_ACTIVITY = 100;

    private static final String PERMISSION_LIST_KEY = "dataListKey";

    private boolean autuStart;
    private ArrayList<AutoPermission> mDataList = new ArrayList<>();

    private PermissionListFragment mPermissionListFragment;
    private PermissionTipsFragment mPermissionTipsFragment;
    private PermissionProcessFragment mPermissionProcessFragment;
    private boolean ignoreLimmit;//忽略限制
    public static boolean isAutoToOnePermission = false;

    /**
     * 开始权限列表界面
     */
    public static void startPermissionListActivity(Activity activity, ArrayList<AutoPermission> dataList, boolean autoStart) {
        Intent intent = new Intent(activity, PermissionListActivity.class);
        intent.putParcelableArrayListExtra(PERMISSION_LIST_KEY, dataList);
        intent.putExtra("data1", autoStart);
        activity.startActivityForResult(intent, REQUEST_CODE_PERMISSION_LIST_ACTIVITY);
    }

    /**
     * 忽略限制
     */
    public static void startPermissionListActivityIgnoreLimit(Activity activity, ArrayList<AutoPermission> dataList, boolean autoStart) {
        Intent intent = new Intent(activity, PermissionListActivity.class);
        intent.putParcelableArrayListExtra(PERMISSION_LIST_KEY, dataList);
        intent.putExtra("data1", autoStart);
        intent.putExtra("ignore", true);
        activity.startActivityForResult(intent, REQUEST_CODE_PERMISSION_LIST_ACTIVITY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslateByColor(this, Color.parseColor("#ffffff"));
        setContentView(R.layout.activity_permission_list);
        // The "ignore" extra is written only by startPermissionListActivityIgnoreLimit and is
        // exposed through isIgnoreLimmit.
        ignoreLimmit = getIntent().getBooleanExtra("ignore", false);

        ArrayList<AutoPermission> dataList = getIntent().getParcelableArrayListExtra(PERMISSION_LIST_KEY);
        // A missing extra leaves mDataList empty rather than null, so the list fragment always
        // receives a list.
        if (dataList != null) {
            mDataList.clear();
            mDataList.addAll(dataList);
        }
        // Forced to true, so the "data1" extra written by both launch methods is never read, and
        // the list fragment always receives true.
        autuStart = true;

        // After recreation the fragment manager has already restored the fragments, so they are
        // looked up by the tags used when adding them; creating new ones would stack duplicates in
        // the container.
        if (savedInstanceState != null) {
            mPermissionListFragment = (PermissionListFragment) getSupportFragmentManager().findFragmentByTag("permissionList");
            mPermissionTipsFragment = (PermissionTipsFragment) getSupportFragmentManager().findFragmentByTag("permissionTips");
            mPermissionProcessFragment = (PermissionProcessFragment) getSupportFragmentManager().findFragmentByTag("permissionProcess");
        }

        // Runs on first creation, or when restoration did not bring back the list fragment. All
        // three are added together so later show and hide transactions find them.
        if (mPermissionListFragment == null) {
            mPermissionListFragment = PermissionListFragment.newInstance(mDataList, autuStart);
            mPermissionTipsFragment = PermissionTipsFragment.newInstance(null, null);
            mPermissionProcessFragment = PermissionProcessFragment.newInstance(null, null);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, mPermissionListFragment, "permissionList")
                    .add(R.id.content_layout, mPermissionTipsFragment, "permissionTips")
                    .add(R.id.content_layout, mPermissionProcessFragment, "permissionProcess")
                    .show(mPermissionListFragment)
                    .hide(mPermissionProcessFragment)
                    .hide(mPermissionTipsFragment).commitAllowingStateLoss();
        }
    }

    public boolean isIgnoreLimmit() {
        return ignoreLimmit;
    }
    /**
     * Static so callers without a reference can ask whether this screen is in the foreground; it
     * is set in onResume and cleared in onPause.
     */
    private static boolean isResume = false;

    public static boolean isResume() {
        return isResume;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResume = true;
        // Asks ToastUtils to remove the permission toast once this screen becomes visible again.
        ToastUtils.destoryPermissionToast();
    }

    @Override
    public void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    public void onBackPressed() {
        // A back press reports failure but still uses RESULT_OK, so callers must read the "data1"
        // boolean rather than the result code.
        back(false);
    }

    /**
     * 返回页面
     */
    public void back(boolean isSuccess) {
        Intent intent = new Intent();
        intent.putExtra("data1", isSuccess);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Posts event code 1 through EventBusUtil before the activity is torn down.
        EventBusUtil.setEvent(1);
        super.onDestroy();
    }

    private Runnable runnable;

    public void setRunnable(Runnable r) {
        this.runnable = r;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void finish() {
        // Back, the success path and any other close all pass through here, so the bridge and the
        // helper are stopped before the activity finishes.
        AccessibilityBridge.getInstance().forceStop();
        AutoPermissionHelper.foreStopBack(true);
        super.finish();
    }

    /**
     * Calls resetAllState and then onClickRepair on the list fragment. 500 ms later it hides the
     * process view if SpUtil reports two or more one-key fixes, so from that count onward the list
     * stays in view.
     */
    public void handleStartAutoPermission() {
        if (mPermissionListFragment != null) {
            mPermissionListFragment.resetAllState();
            mPermissionListFragment.onClickRepair();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //隐藏修复view
                    if (SpUtil.getOneKeyFixCount() >= 2) {
                        hideProcessFragment();
                    }
                }
            }, 500);
        }
    }

    /**
     * The tips fragment stays hidden in both this method and showProcessFragment. Both assume
     * onCreate has created or restored all three fragments.
     */
    public void hideProcessFragment() {
        getSupportFragmentManager().beginTransaction().show(mPermissionListFragment).hide(mPermissionTipsFragment).hide(mPermissionProcessFragment).commitAllowingStateLoss();
    }

    /**
     * Forwards a type and progress pair to the process fragment, and is ignored until that
     * fragment exists.
     */
    public void updatePercessEvent(int type, int progress) {
        if (mPermissionProcessFragment != null) {
            mPermissionProcessFragment.onPermissionEvent(type, progress);
        }
    }
    private boolean isStartRequstPermission = false;

    public void startRequstPermission() {
        isStartRequstPermission = true;
    }


    public void showProcessFragment() {
        getSupportFragmentManager().beginTransaction().hide(mPermissionListFragment).hide(mPermissionTipsFragment).show(mPermissionProcessFragment).commitAllowingStateLoss();

    }
}
