/*
 * Extends a TabLayout whose tabs already exist and restyles them with a custom layout, using tab
 * beans that carry titles, ids and selected and unselected icon URLs. updateTabLayoutFromNet
 * attaches each bean as a tab's tag, styles the first tab as selected and adds a selection
 * listener. That listener resets every tab to unselected, then restyles the chosen one and updates
 * the Activity title and current tab id. Icons load through Glide, with GIFs animated, and can be
 * fetched into the disk cache ahead of time. A static flag shared by all instances can block tab
 * touches.
 */
package com.quavafen.colorfulcamera.module.main.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.adapter.MainSectionsPagerAdapter;
import com.quavafen.colorfulcamera.module.main.bean.MainTabBean;
import com.obraren.sceneadsdk.base.utils.TextViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainTabView extends TabLayout {
    private MainSectionsPagerAdapter mFragmentAdapter;

    private int mTabColorNormal;
    private int mTabColorSelected;

    /**
     * Static, so setStopTabClick affects every MainTabView at once; while it is true, both touch
     * methods return true and consume every event before the tabs see it.
     */
    private static boolean isStopTabClick;

    private List<MainTabBean> mMainTabData;

    /**
     * Id of the tab last styled as selected, set for index 0 in initTabView and again on each
     * selection; getCurrentTabPosition maps it back to an index.
     */
    private int mCurrentTabId;

    public MainTabView(Context context) {
        super(context);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MainTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Colors are read once here; a later setmTabColorSelected only affects tabs styled after that
     * call.
     */
    private void init(Context context) {
        mTabColorNormal = getResources().getColor(R.color.main_tab_color_normal);
        mTabColorSelected = getResources().getColor(R.color.main_tab_color_selected);
    }

    private void initTabView(int index, MainTabBean item, View tabView) {
        ImageView tabIcon = tabView.findViewById(R.id.tab_icon);
        TextView tabName = tabView.findViewById(R.id.tab_name);
        // A missing bean or view ends the method before any styling, so the tab keeps the layout's
        // defaults.
        if (item == null || tabIcon == null || tabName == null) {
            return;
        }

        Context context = getContext().getApplicationContext();
        int tabId = item.getId();

        // 首个Tab
        if (index == 0) {
            // Index 0 is styled as the initial selection, and its title becomes the Activity title
            // when the context is an Activity.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setTitle(item.getTitle());
            }

            mCurrentTabId = item.getId();
            loadDrawable(context, tabIcon, item.getIconSelected(), tabId);
            tabName.setTextColor(mTabColorSelected);

        }

        // 未选中
        if (index != 0) {
            loadDrawable(context, tabIcon, item.getIconUnSelect(), tabId);
            tabName.setTextColor(mTabColorNormal);
        }

        tabName.setText(item.getTitle());
    }


    private void loadDrawable(Context context, ImageView imageView, String url, int tabId) {
        // A null or empty URL returns early, leaving whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }


        try {
            // The match is case-insensitive, so "icon.GIF" also goes through asGif and animates.
            boolean isGif = url.toLowerCase().endsWith(".gif");
            if (isGif) {
                Glide.with(context).asGif().load(url).into(imageView);
            } else {
                Glide.with(context).load(url).into(imageView);
            }
        } catch (Exception e) {
        }
    }

    // 重置所有Tab Icon为未选中
    private void resetAllTabIcon() {
        // Tabs with no custom view or no bean tag are skipped; such tabs exist until
        // updateTabLayoutFromNet has styled them.
        for (int index = 0; index < getTabCount(); index++) {
            Tab tab = getTabAt(index);

            if (tab != null) {
                View view = tab.getCustomView();
                if (view != null) {
                    MainTabBean bean = (MainTabBean) tab.getTag();

                    ImageView tabIcon = view.findViewById(R.id.tab_icon);
                    if (bean != null && tabIcon != null) {
                        int id = bean.getId();
                        tabIcon.setVisibility(VISIBLE);
                        // This step also forces the icon visible and clears bold text, undoing the
                        // medium weight that resetSelectedTabIcon applies.
                        loadDrawable(tabIcon.getContext(), tabIcon, bean.getIconUnSelect(), id);

                        TextView tabName = view.findViewById(R.id.tab_name);
                        tabName.setTextColor(mTabColorNormal);
                        TextViewUtils.clearBold(tabName);
                    }
                }
            }
        }
    }

    // 重置选中TabIcon为选中
    private void resetSelectedTabIcon(Tab tab) {
        if (tab == null) {
            return;
        }

        MainTabBean tabBean = (MainTabBean) tab.getTag();
        if (tabBean != null) {

            // The title and mCurrentTabId change before the view checks, so they update even when
            // the tab has no custom view or icon.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).setTitle(tabBean.getTitle());
            }
            mCurrentTabId = tabBean.getId();

            View view = tab.getCustomView();

            if (view == null) {
                return;
            }

            ImageView tabIcon = view.findViewById(R.id.tab_icon);

            if (tabIcon == null) {
                return;
            }

            int id = tabBean.getId();
            loadDrawable(tabIcon.getContext(), tabIcon, tabBean.getIconSelected(), id);
            TextView tabName = view.findViewById(R.id.tab_name);
            TextViewUtils.setTextMedium(tabName);
            tabName.setTextColor(mTabColorSelected);

            // 如果有红点就清除
            if (tabBean.isShowRedPoint()) {
                // The red-point flag is cleared only when its tab becomes selected.
                tabBean.clearRedPoint();
            }
        }
    }

    public static void refreshAllTabIcons(MainTabView tabView) {
        tabView.resetAllTabIcon();
    }

    public static void refreshSelectedTabIcon(MainTabView tabView, Tab tab) {
        tabView.resetSelectedTabIcon(tab);
    }

    public static void setStopTabClick(boolean stopTabClick) {
        isStopTabClick = stopTabClick;
    }

    /**
     * Linear search by id: with bean ids [5, 8, 9] and current id 8 it returns 1, and with no
     * match it returns 0. It reads mMainTabData without a null check, so updateTabLayoutFromNet
     * must have run and the view must still be attached.
     */
    public int getCurrentTabPosition() {
        for (int index = 0; index < mMainTabData.size(); index++) {
            MainTabBean bean = mMainTabData.get(index);
            if (bean.getId() == mCurrentTabId) {
                return index;
            }
        }

        return 0;
    }

    public MainTabBean getMainTabBeanByPosition(int position){
        // An out-of-range position or missing data gives null instead of throwing.
        if(mMainTabData != null && position > -1 && position <mMainTabData.size()){
            return mMainTabData.get(position);
        }
        return null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the tab data is gone: getMainTabBeanByPosition returns null and
        // getCurrentTabPosition must not be called.
        this.mFragmentAdapter = null;
        mMainTabData = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isStopTabClick || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isStopTabClick || super.onTouchEvent(ev);
    }

    /**
     * 预加载Tab图标
     */
    public void preloadTabView(List<MainTabBean> tabData) {
        if (tabData == null || tabData.size() == 0) {
            return;
        }

        Context context = getContext().getApplicationContext();
        // Both icons of each bean are fetched into Glide's disk cache as original data, so later
        // loadDrawable calls can use the cached files. submit() starts the downloads
        // asynchronously, and the returned futures are not kept.
        for (MainTabBean item : tabData) {
            if (item != null) {
                // 预加载Tab未选中图标
                Glide.with(context).downloadOnly().load(item.getIconUnSelect()).diskCacheStrategy(DiskCacheStrategy.DATA).submit();
                // 预加载Tab选中图标
                Glide.with(context).downloadOnly().load(item.getIconSelected()).diskCacheStrategy(DiskCacheStrategy.DATA).submit();
            }
        }
    }

    public void setFragmentAdapter(MainSectionsPagerAdapter adapter) {
        mFragmentAdapter = adapter;
    }

    public void setmTabColorSelected(int color) {
        mTabColorSelected = color;
    }

    public void updateTabLayoutFromNet(List<MainTabBean> tabData) {
        mMainTabData = tabData;

        // Only tabs that already exist are styled: entries beyond getTabCount give a null tab and
        // are skipped, and tabs beyond the data keep their default look.
        for (int index = 0; index < mMainTabData.size(); index++) {
            MainTabBean item = mMainTabData.get(index);
            Tab tab = getTabAt(index);

            if (tab != null) {
                tab.setTag(item);
                tab.setCustomView(R.layout.view_main_tab);
                View tabView = tab.getCustomView();
                if (tabView != null) {
                    initTabView(index, item, tabView);
                }
            }
        }

        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(Tab tab) {
                // Order matters here: all tabs are reset to unselected first, then the chosen one
                // is restyled; the reverse order would overwrite the selected styling.
                refreshAllTabIcons(MainTabView.this);
                refreshSelectedTabIcon(MainTabView.this, tab);

                // Both branches send the same analytics event for the selected tab, so a tab
                // without a bean tag is still tracked.
                MainTabBean bean = (MainTabBean) tab.getTag();
                if (bean == null) {
                    SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
                    return;
                }
                // 神策采集
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
    }
}
