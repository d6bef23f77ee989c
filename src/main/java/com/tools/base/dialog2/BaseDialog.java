/*
 * Base for DialogFragments whose subclasses supply a layout id, bind views in init and handle
 * clicks by view id. onCreateView drops the title bar and inflates getLayoutId, then onViewCreated
 * calls init. Views registered through setOnClickListener route taps through onClick(View) into
 * onClick(int). show adds the fragment through the held activity's fragment manager, and dismiss
 * clears that reference before closing. Lifecycle overrides run the default behaviour and then
 * report the event to the analytics trackers.
 */
package com.tools.base.dialog2;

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

public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This stays null with the no-arg constructor, but show reads it, so call it only on instances
     * built with an activity.
     */
    private WeakReference<FragmentActivity> mActivity;

    public abstract void init(View itemView);

    public abstract void onClick(@IdRes int viewId);

    public abstract int getLayoutId();

    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity) {
        mActivity = new WeakReference<>(activity);
    }

    /**
     * Does nothing until the dialog and its window exist, so a size set earlier is dropped rather
     * than applied later.
     */
    public void setSize(int width, int height) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(width, height);
    }


    /**
     * Replaces the window background with a solid color drawable; a dialog without a window is
     * left unchanged.
     */
    public void setBackgroundColor(@ColorInt int backgroundColor) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    /**
     * Works only after the view is inflated, because findViewById returns null while getView is
     * null; taps then arrive in onClick(View).
     */
    public void setOnClickListener(@IdRes int viewId) {
        View view = findViewById(viewId);
        if (view == null) {
            return;
        }
        view.setOnClickListener(this);
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int viewId) {
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be requested before content is set, so this runs ahead of
        // inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        init(view);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    public void show(String tag) {
        if (mActivity.get() != null) {
            FragmentTransaction transaction = mActivity.get().getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(this, tag);
            // Allowing state loss lets show run after the activity has saved its state, at the
            // cost of the add being lost if that state is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // Dispatches to the subclass by view id between the two tracking calls.
        onClick(v.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Uses the simple class name, so two instances of one subclass get the same tag.
     */
    public String getCustomTag(){
        return getClass().getSimpleName();
    }


    @Override
    public void dismiss() {
        if (mActivity != null) {
            // After this the reference is empty, so calling show again on this instance adds
            // nothing.
            mActivity.clear();
        }
        dismissAllowingStateLoss();
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
