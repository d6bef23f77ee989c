/*
 * Base class for the app's dialogs, built on DialogFragment. The constructor keeps the host
 * activity, and show adds the fragment to that activity. The fragment creates a title-less window
 * and inflates the subclass's layout, then hands the view to init. Inside init a subclass wires
 * buttons with setOnClickListener; each click is routed through the base onClick(View) to the
 * subclass's onClick(int). The lifecycle callbacks also forward to two tracking libraries.
 */
package com.quavafen.wallpaper.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;

/**
 * @description: 基类Dialog DialogFragment
 */
public abstract class BaseDialog2 extends DialogFragment implements View.OnClickListener {

    /**
     * Held weakly so that an open dialog does not keep a finished activity in memory. It stays
     * null when the no-argument constructor is used, so show needs an instance built with an
     * activity.
     */
    private WeakReference<FragmentActivity> mActivity;

    /**
     * The framework re-creates fragments through a public no-argument constructor; an instance
     * created this way has no activity to show itself in.
     */
    public BaseDialog2() {
    }

    public BaseDialog2(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * 布局资源id
     * @return resId
     */
    public abstract int getLayoutId();

    /**
     * 控件初始化
     * @param contentView view
     */
    public abstract void init(View contentView);

    /**
     * 点击事件
     * @param resId resId
     */
    public abstract void onClick(@IdRes int resId);

    /**
     * Works only once the fragment's view exists, for example from init. If no view has that id,
     * nothing is wired and no error is raised.
     */
    public void setOnClickListener(@IdRes int resId) {
        View view = this.findViewById(resId);
        if (null == view) {
            return ;
        }
        view.setOnClickListener(this);
    }

    /**
     * Returns null both before the view is created and after it is destroyed.
     */
    @Nullable
    public final <T extends View> T findViewById(@IdRes int resId) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(resId);
    }

    /**
     * 设置宽高
     * @param width 宽
     * @param height 高
     */
    public void setSize(int width, int height) {
        // Before the dialog exists this does nothing, so a subclass calls it from onResume, where
        // the dialog window is available. The values are pixels or LayoutParams constants.
        if (null == getDialog()) {
            return ;
        }

        Window window = getDialog().getWindow();
        if (null == window) {
            return ;
        }

        window.setLayout(width, height);
    }

    /**
     * 设置背景色
     * @param bgColor 颜色
     */
    public void setBackgroundColor(@ColorInt int bgColor) {
        // Unlike setSize, this reads getDialog without a null check, so it must be called once the
        // dialog exists, as init is.
        Window window = getDialog().getWindow();
        if (null == window) {
            return ;
        }
        window.setBackgroundDrawable(new ColorDrawable(bgColor));
    }

    /**
     * The simple class name, for example "SuccessfulSetupDialog", so all dialogs of one class
     * share a tag.
     */
    public String getCustomTag() {
        return this.getClass().getSimpleName();
    }

    public void show(String tag) {
        if (null != mActivity.get()) {
            // Committed with state loss allowed so that showing still works after the activity has
            // saved its state. If the activity has been collected, nothing is shown.
            FragmentTransaction fragmentTransaction = mActivity.get().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(this, tag);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void dismiss() {
        if (mActivity != null) {
            // Clearing the reference means a later show on this instance finds no activity and
            // does nothing, so dialogs are meant for one use.
            mActivity.clear();
        }
        super.dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The window feature must be requested before any content is set; this point in the
        // lifecycle comes before that.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Order per click: the first tracker records it, the subclass handles it, then Sensors
        // records it.
        Tracker.onClick(view);
        onClick(view.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();

        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View contentView, @Nullable Bundle savedInstanceState) {
        //将View传回，用于初始化控件
        init(contentView);

        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, contentView, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
