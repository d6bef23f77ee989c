/*
 * Base fragment that keeps paused and destroyed flags and pairs Umeng page start and end calls by
 * class name around resume and pause. It also forwards resume, visibility, hidden-state and
 * view-creation events to Sensors Data auto tracking. Subclasses must supply onBackPressed. They
 * may override isCanFinish, onReselected and onPageScrollStateChanged, whose defaults allow
 * closing and do nothing.
 */
package com.quavafen.base.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {

    public boolean paused;
    public boolean destroyed;
    /**
     * Fully qualified class name, fixed at construction; onPageStart and onPageEnd need the same
     * key to close each page visit.
     */
    public String pageName = getClass().getName();

    /**
     * 判断当前Fragment是否被销毁
     */
    public boolean isDestroy() {
        return destroyed;
    }

    /**
     * Looks up a view inside the fragment's root view and returns null when there is no view yet
     * or no longer one, so callers must check the result.
     */
    public <T extends View> T findViewById(@IdRes int id){
        if (getView()!=null){
           return getView().findViewById(id);
        }
        return null;
    }

    /**
     * 判断当前Fragment是否暂停
     */
    public boolean isPause() {
        return paused;
    }

    @Override
    public void onDestroy() {
        // Set before super.onDestroy, so isDestroy already reports true while the framework tears
        // the fragment down.
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        //友盟页面统计
        MobclickAgent.onPageEnd(pageName);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        //友盟页面统计
        MobclickAgent.onPageStart(pageName);
        SensorsDataAutoTrackHelper.trackFragmentResume(BaseFragment.this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * 返回键处理，由子类实现
     */
    public abstract boolean onBackPressed();

    /**
     * 是否可以关闭当前页面，默认可以的
     */
    public boolean isCanFinish(){
        return true;
    }

    /**
     * 重复选中当前Fragment时回调
     */
    public void onReselected() {

    }

    /**
     * 页面滚动状态变化
     */
    public void onPageScrollStateChanged(int position, int state) {

    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
