/*
 * Shows a horizontal row of category tabs and, below it, one child ThemeListFragment that displays
 * the selected tab. onViewCreated binds the views and then asks the presenter for tab data. The
 * presenter answers through loadTabDataSuccess or loadTabDataFail. A successful load stores the
 * tabs, builds the row adapter and adds the child fragment for the first tab. Later tab clicks
 * reuse that child fragment rather than replacing it. A loading dialog is shown during a manual
 * refresh and closed with a short delay once the data arrives.
 */
package com.quavafen.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.abcde.something.utils.XmossLambdaUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.MainTabItemAdapter;
import com.quavafen.wallpaper.base.fragment.BaseSimpleFragment;
import com.quavafen.wallpaper.dialog.LoadingDialog;
import com.quavafen.wallpaper.fragment.contract.IIndexView;
import com.quavafen.wallpaper.fragment.contract.IndexPagePresenter;
import com.quavafen.wallpaper.model.bean.MainTab;
import com.quavafen.wallpaper.utils.MainTabItemUtil;
import com.quavafen.wallpaper.utils.ToastUtils;
import com.quavafen.wallpaper.widgets.LoadFailView;
import com.quavafen.wallpaper.widgets.MainTabOneLineDecoration;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class IndexPageFragment extends BaseSimpleFragment<IndexPagePresenter> implements IIndexView {
    public static final int TAB_COLUMN = 5;
    private boolean bHasResume = false;
    public RecyclerView topListRecyclerView;
    public ImageView gotoLocalVideoButton;
    public ImageView localVideoGuide;
    private List<MainTab> mainTabs;
    private String[] titles;
    private ThemeListFragment mMainFragment;
    private MainTabItemAdapter mOneLineAdapter;
    /**
     * Row height cached on first use by calculationListHeight; zero means it has not been read
     * yet.
     */
    private int onRowHeight;
    private LoadingDialog loadingDialog;
    private RecyclerView.OnScrollListener oneLineScrollListener;
    public ImageView floatAd;
    /**
     * 数据加载失败后，的填充View
     */
    public LoadFailView loadFailView;


    /**
     * Height of itemRow rows plus the gaps between them, minus one row when isMinus is set. For
     * example, with a row height of 100, padding of 10 and itemRow 3, this gives 300 + 20 = 320,
     * or 220 with isMinus.
     */
    private int calculationListHeight(int itemRow, boolean isMinus) {
        if (onRowHeight == 0) {
            onRowHeight = MainTabItemUtil.getHeight();
        }
        int height = (int) (onRowHeight * itemRow + MainTabItemUtil.getTPadding() * (itemRow - 1));
        if (isMinus) {
            height = height - onRowHeight;
        }
        return height;
    }

    /**
     * Must run before initView, which registers a listener on loadFailView.
     */
    private void findView() {
        topListRecyclerView = (RecyclerView) findViewById(R.id.theme_list_top_list_horizontal);
        floatAd = (ImageView) findViewById(R.id.theme_list_float_ad);
        loadFailView = (LoadFailView) findViewById(R.id.loadFailView);
        gotoLocalVideoButton = (ImageView) findViewById(R.id.btn_goto_local_video);
        localVideoGuide = (ImageView) findViewById(R.id.local_video_guide);

        gotoLocalVideoButton.setOnClickListener(this::onGotoLocalVideoClick);
    }

    private void requestData() {

    }

    private void getClassificationData() {
        presenter.loadTabData();
    }

    @Override
    public void firstInit() {

    }

    /**
     * Removes the previous child fragment rather than hiding it, so only one ThemeListFragment is
     * attached at a time. commitAllowingStateLoss lets this run even after the state has been
     * saved.
     */
    private void hideAllFragement() {
        if (mMainFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.remove(mMainFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * The tab is passed to the child under the "data1" key. The commit is asynchronous, so the
     * child is attached later, but the fail listener is set on the instance right away.
     */
    private void initFragment(MainTab mainTab) {
        hideAllFragement();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data1", mainTab);
        mMainFragment = new ThemeListFragment();
        mMainFragment.setArguments(bundle);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.theme_list_viewpager, mMainFragment);
        transaction.commitAllowingStateLoss();
        mMainFragment.setLoadFailListener(this::onLoadFailRetryClick);
    }


    /**
     * Called again on every successful load, so it replaces the adapter with a fresh copy of the
     * list. It adds the decoration only once and swaps out the old scroll listener so listeners do
     * not pile up. The list is copied into a LinkedList so the adapter does not hold the caller's
     * list.
     */
    private void initOneLineClassification(List<MainTab> mainTabs) {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        topListRecyclerView.setLayoutManager(layoutManager);
        mOneLineAdapter = new MainTabItemAdapter();
        mOneLineAdapter.setRecyclerView(topListRecyclerView);
        mOneLineAdapter.setNewData(new LinkedList<>(mainTabs));
        if (topListRecyclerView.getItemDecorationCount() <= 0) {
            MainTabOneLineDecoration itemDecoration = new MainTabOneLineDecoration();
            topListRecyclerView.addItemDecoration(itemDecoration);
        }
        mOneLineAdapter.setOnItemClickListener(this::onOneLineListClick);
        if (oneLineScrollListener != null) {
            topListRecyclerView.removeOnScrollListener(oneLineScrollListener);
        }
        oneLineScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops, the adapter is moved to the first fully visible tab. If no
                // item is fully visible, the layout manager returns RecyclerView.NO_POSITION (-1).
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { //停止滚动
                    //获取第一个完全显示的item下标
                    int firstVisibleItemPosition = layoutManager
                            .findFirstCompletelyVisibleItemPosition();
                    mOneLineAdapter.scrollToPosition(firstVisibleItemPosition);
                }
            }
        };
        topListRecyclerView.addOnScrollListener(oneLineScrollListener);
        mOneLineAdapter.scrollAndSelect(0);
        try {
            JSONObject object = new JSONObject();
            // Reads the field, not the parameter, so loadTabDataSuccess must assign this.mainTabs
            // before calling this method.
            object.put("sort_name", this.mainTabs.get(0).getTabName());
            SensorsAnalyticsUtil.trackEvent("wallpager_sort", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void initView() {
        getClassificationData();
        loadFailView.setOnRefreshListener(this::onRefresh);
        requestData();
    }

    @Override
    public IndexPagePresenter createPresenter() {
        return new IndexPagePresenter(getContext(), this);
    }

    /**
     * An empty list returns early after only closing the loading dialog, which leaves any earlier
     * tabs and child fragment in place. For tabs [A, B, C], titles becomes ["A", "B", "C"], A is
     * flagged as the first page, the row is built and a child fragment is created for A.
     */
    @Override
    public void loadTabDataSuccess(List<MainTab> mainTabs) {
        dismissLoading();
        if (mainTabs.isEmpty()) {
            return;
        }
        titles = new String[mainTabs.size()];
        for (int i = 0; i < mainTabs.size(); i++) {
            titles[i] = mainTabs.get(i).getTabName();
        }
        this.mainTabs = mainTabs;
        preLoadIcon(mainTabs);
        // Marks the tab object itself, which is shared with the presenter's list and with the
        // adapter's copy.
        this.mainTabs.get(0).setFirstPage(true);
        final List<MainTab> showMainTabList = new LinkedList<>(mainTabs);
        initOneLineClassification(mainTabs);
        initFragment(mainTabs.get(0));
    }

    @Override
    public void loadTabDataFail(String msg) {
        ToastUtils.showToast("无法加载数据，请检查网络是否正常连接");
        if (loadFailView != null) {
            loadFailView.show();
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_theme_list;
    }

    private void closeLoadingDialog() {
        loadingDialog.hideDialog();
    }


    /**
     * Posts the dismissal to the UI thread after 100 ms. The dialog is closed only if it is still
     * showing at that moment.
     */
    public void dismissLoading() {
        ThreadUtils.runInUIThreadDelay(() -> dismissLoadingIfShowing(), 100L);
    }

    private void dismissLoadingIfShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            XmossLambdaUtil.safe(this::closeLoadingDialog);
            // Cleared so that the next showLoading call builds a new dialog.
            loadingDialog = null;
        }
    }

    /**
     * 列表点击事件
     */
    private void onOneLineListClick(BaseQuickAdapter root, View view, int position) {
        // The position indexes both the adapter and mainTabs, because the adapter holds a copy of
        // the same list in the same order. The analytics event matches the one sent for the
        // initial tab.
        selectListData(position);
        try {
            JSONObject object = new JSONObject();
            object.put("sort_name", mainTabs.get(position).getTabName());
            SensorsAnalyticsUtil.trackEvent("wallpager_sort", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 本地视频按钮点击：重新加载分类数据
     *
     * @param view
     */
    @SensorsDataInstrumented
    private void onGotoLocalVideoClick(View view) {

        // Reloads the tab list without showing the loading dialog, unlike onRefresh.
        getClassificationData();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * Only the first tab's "before" icon and the remaining tabs' "after" icons are fetched. For
     * tabs [A, B, C], that is A-before, B-after and C-after. downloadOnly fetches each file into
     * Glide's cache, and the empty target discards the result.
     */
    private void preLoadIcon(List<MainTab> mainTabs) {
        boolean preLoadBefore = true;
        for (MainTab mainTab : mainTabs) {
            final String imgUrl = preLoadBefore ? mainTab.getBeforeTabIcon() : mainTab.getAfterTabIcon();
            Glide.with(this)
                    .downloadOnly()
                    .load(imgUrl)
                    .into(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {

                        }
                    });
            preLoadBefore = false;
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @SensorsDataInstrumented
    private void onLoadFailRetryClick(View view) {
        // A load failure inside the child fragment surfaces here as this fragment's failure view,
        // whose refresh listener leads to onRefresh.
        loadFailView.show();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        findView();
        initView();
    }


    @Override
    public void onResume() {
        super.onResume();
        bHasResume = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Updates the highlighted tab in the row, then the content shown by the child fragment.
     */
    private void selectListData(int position) {
        mOneLineAdapter.scrollAndSelect(position);
        showList(position);
        setTabTitleSelect(position);
    }

    private void setTabTitleSelect(int position) {
        if (position >= 0 && position >= titles.length) {
        }
    }

    private void showList(int position) {
        // Out-of-range positions, including -1, are ignored. The existing child fragment is told
        // to show the tab instead of being recreated.
        if (position >= 0 && position < mainTabs.size()) {
            mMainFragment.show(mainTabs.get(position));
        }
    }

    /**
     * Closes any current dialog before opening the "reloading" one. Both the tab list and the
     * child fragment's content are reloaded. The dialog opened here is closed by dismissLoading
     * when loadTabDataSuccess runs.
     */
    private void onRefresh() {
        dismissLoadingIfShowing();
        getClassificationData();
        if (mMainFragment != null) {
            mMainFragment.reload();
        }
        showLoading("正在重新加载", true);
        loadFailView.hide();
    }

    public void showLoading(String msg, boolean cancelable) {
        // Only one dialog is kept: any dialog still showing is hidden before it is replaced.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hideDialog();
        }
        loadingDialog = new LoadingDialog(getActivity(), msg, cancelable);
        loadingDialog.showDialog();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mMainFragment != null) {
            mMainFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Returns null until the first successful tab load has built the adapter.
     */
    public static MainTabItemAdapter getOneLineAdapter(IndexPageFragment indexPageFragment) {
        return indexPageFragment.mOneLineAdapter;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
