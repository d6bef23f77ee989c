/*
 * Shows one main tab's themes in a two-column staggered grid, fed by a ThemeDataLoader shared per
 * tab id. The fragment reads its MainTab in onAttach, builds views in onViewCreated, then showData
 * registers a listener on the loader under the class's simple name and asks for the first page.
 * Each delivery goes to onDataReceive, which ends refresh or load-more, replaces the list contents
 * with the loader's ad-inclusive data and records a ShowItem. Item clicks convert adapter
 * positions to ad-free indexes before opening ThemeDetailsActivity. onDestroy and show() detach
 * the listener and drop loader instances by tab id.
 */
package com.quavafen.wallpaper.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.annimon.stream.Optional;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.ThemeDetailsActivity;
import com.quavafen.wallpaper.adapter.ThemeListAdapter;
import com.quavafen.wallpaper.base.fragment.BaseSimpleFragment;
import com.quavafen.wallpaper.base.presenter.BaseSimplePresenter;
import com.quavafen.wallpaper.dialog.newcomerguidance.TopicListGuidelines;
import com.quavafen.wallpaper.model.bean.MainTab;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.model.event.LikeChangedEvent;
import com.quavafen.wallpaper.net.bean.ShowItem;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.ThemeDataLoader;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.CallShowRefreshFooter;
import com.quavafen.wallpaper.widgets.CallShowRefreshHeader;
import com.quavafen.wallpaper.widgets.ThemeListItemDecoration;
import com.obraren.sceneadsdk.base.common.EventBusUtil;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 首页-主题列表fragment
 */
public class ThemeListFragment extends BaseSimpleFragment implements OnItemClickListener,
        OnItemChildClickListener {

    public RecyclerView recyclerView;
    public ImageView scrollTopButton;
    public SmartRefreshLayout refreshLayout;
    private ThemeListAdapter mThemeListAdapter;
    private StaggeredGridLayoutManager layoutManager;
    private ThemeDataLoader mThemeDataLoader;
    /**
     * Rows exactly as shown, so indexes here are adapter positions; it holds ad entries and, at
     * index 0, possibly a local item.
     */
    private List<ThemeData> mThemeData = new LinkedList<>();
    private MainTab mMainTab;
    /**
     * Called with a null view when the loader delivers an empty result.
     */
    private View.OnClickListener mLoadFailListener;
    /**
     * Read once when the fragment is created and cleared after the first guideline is posted, so
     * the guide shows at most once per instance.
     */
    private boolean canShowGuideLines = TopicListGuidelines.canShowGuideLines();
    /**
     * First and last completely visible positions of both spans, gathered after the latest idle
     * scroll; may contain -1 when a span has no completely visible item.
     */
    private Set<Integer> mVisiblePositionSet = new HashSet<>();

    private void findView() {
        recyclerView = findViewById(R.id.theme_list);
        scrollTopButton = findViewById(R.id.theme_list_scroll_top);
        refreshLayout = findViewById(R.id.theme_list_smartrefreshlayout);
        // The scroll-to-top view is looked up again here only to attach its click handler.
        findViewById(R.id.theme_list_scroll_top).setOnClickListener(v -> {
            onScrollTopClick(v);
        });
    }

    private String getPageName() {
        return "首页-分类-" + mMainTab.getTabName();
    }

    /**
     * 根据当前RecyclerView中的位置，算出减去该位置及之前广告后的索引；首项为本地数据时再减1
     */
    private int getPositionWithoutAd(int position) {
        int adCount = 0;
        int index = -1;
        for (ThemeData themeData : mThemeData) {
            if (themeData != null) {
                if (themeData.isAd()) {
                    adCount++;
                }
            }
            index++;
            if (index == position) {
                break;
            }
        }
        if (mThemeData != null && !mThemeData.isEmpty() && mThemeData.get(0).isLocal()) {
            return Math.max(0, position - adCount) - 1;
        } else {
            return Math.max(0, position - adCount);
        }
    }

    private void goFirstItem() {
        goItem(0);
    }

    /**
     * Scans every row and recomputes each row's ad-free index, so cost grows with the square of
     * the list size. Ads and the local item never match. Returns null when nothing matches.
     */
    private ThemeData getThemeDataWithoutAd(int position) {
        for (int i = 0; i < mThemeData.size(); i++) {
            ThemeData themeData = mThemeData.get(i);
            if (themeData != null && !themeData.isAd() && !themeData.isLocal()
                    && getPositionWithoutAd(i) == position) {
                return themeData;
            }
        }
        return null;
    }

    /**
     * position is an ad-free index. It is passed to the details screen, and the clicked theme is
     * looked up again only for the analytics event.
     */
    private void goItem(int position) {
        if (mMainTab == null) {
            return;
        }
        ThemeDetailsActivity.start(this,
                new VideoActivityData(mMainTab.getId(), "顶栏分类-" + mMainTab.getTabName()), position);
        // A null lookup or a JSON error lands in the catch, so tracking never blocks the
        // navigation already started above.
        try {
            JSONObject properties = new JSONObject();
            ThemeData clickedData = getThemeDataWithoutAd(position);
            properties.put("wallpager_view_name", clickedData.getTemplateName());
            properties.put("wallpager_view_id", clickedData.getId());
            properties.put("wallpager_view_state", "点击");
            SensorsAnalyticsUtil.trackEvent("wallpager_view", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        layoutManager = new StaggeredGridLayoutManager(2,
                StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the grid does not rebalance columns by itself; the scroll
        // listener below forces reassignment near the top instead.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Disabling the item animator keeps the wholesale notifyDataSetChanged in onDataReceive
        // from animating every cell.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ThemeListItemDecoration());
        mThemeListAdapter = new ThemeListAdapter(mThemeData, false, getActivity());
        mThemeListAdapter.setOnItemChildClickListener(this);
        mThemeListAdapter.setOnItemClickListener(this);
        // Positions 0 to 3 count as the top area for span reassignment.
        final Set<Integer> firstRowPositions = new HashSet<>(Arrays.asList(0, 1, 2, 3));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                //滚动停止后才获取屏幕内完全可见元素的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mThemeDataLoader != null) {
                        // Sized by span count, which is 2 here, so positions[0] and positions[1]
                        // are always valid indexes.
                        int[] positions = new int[layoutManager.getSpanCount()];
                        layoutManager.findFirstCompletelyVisibleItemPositions(positions);
                        //回到前几项时重新分配span
                        if (firstRowPositions.contains(positions[0])) {
                            layoutManager.invalidateSpanAssignments();
                        }
                        //预加载下一页的数据
                        mThemeDataLoader.loadNextPageDataInLastPageWithCheck(positions[0]);
                        // Reset on each idle so the exposure range covers only what is on screen
                        // now.
                        mVisiblePositionSet.clear();
                        mVisiblePositionSet.add(positions[0]);
                        mVisiblePositionSet.add(positions[1]);
                        layoutManager.findLastCompletelyVisibleItemPositions(positions);
                        mVisiblePositionSet.add(positions[0]);
                        mVisiblePositionSet.add(positions[1]);
                        trackCSAppTemplateExposurek();
                    }
                }
            }
        });
        recyclerView.setAdapter(mThemeListAdapter);
    }

    public static ThemeListFragment newInstance(MainTab mainTab) {
        Bundle args = new Bundle();
        args.putParcelable("data1", mainTab);
        ThemeListFragment fragment = new ThemeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs as the loader listener registered in showData.
     */
    private void onDataReceive(Optional<RespThemeList> respThemeListOptional) {
        // The loader's first page ends a pull-to-refresh. A load-more ends on any page: after a
        // failed first page it asks the first page again.
        if (mThemeDataLoader.getCurrentPage() == mThemeDataLoader.getFirstPage()) {
            refreshLayout.finishRefresh();
        }
        refreshLayout.finishLoadMore();
        if (respThemeListOptional.isEmpty()) {
            // An empty Optional means the load failed; the list keeps its old contents.
            if (mLoadFailListener != null) {
                mLoadFailListener.onClick(null);
            }
        } else {
            // A missing hasNext flag counts as false, which disables load-more.
            boolean hasNext = respThemeListOptional.mapToBoolean(RespThemeList::isHasNext).orElse(false);
            refreshLayout.setEnableLoadMore(hasNext);
            // Cleared and refilled in place rather than reassigned, because this same list object
            // was given to the adapter and is indexed by the click handlers.
            mThemeData.clear();
            mThemeData.addAll(mThemeDataLoader.getThemeDataWithAd(6));
            mThemeListAdapter.notifyDataSetChanged();
            // Stores the tab's classify id, the page just loaded, hasNext and the current time
            // through ThemeDataUtil.
            ShowItem showItem = new ShowItem();
            showItem.setId(mThemeDataLoader.getClassifyId());
            showItem.setPage(mThemeDataLoader.getCurrentPage());
            showItem.setHasNext(hasNext);
            showItem.setTime(System.currentTimeMillis());
            ThemeDataUtil.setShowItem(showItem);
        }
    }

    @SensorsDataInstrumented
    private void onScrollTopClick(View v) {
        scrollToTop();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Needs mMainTab and an attached context. The loader is fetched by tab id, so a later call
     * with the same id gets the same loader back.
     */
    private void showData() {
        mThemeDataLoader = ThemeDataLoader.getInstance("" + mMainTab.getId(), getContext().getApplicationContext());
        mThemeDataLoader.setResetCurrentSettingThemePosition(mMainTab.isFirstPage());
        mThemeDataLoader.setClassifyId(mMainTab.getRedirectDto().getRefClassifyid());
        // The key is the class's simple name, so registering again on the same loader uses the
        // same key.
        mThemeDataLoader.addListener(getIdentificationTag(),
                respThemeListOptional -> onDataReceive(respThemeListOptional));
        mThemeDataLoader.loadFistPageData(true);
        recyclerView.smoothScrollToPosition(0);
    }

    private void showGuidelines() {
        if (mMainTab == null) {
            return;
        }
        if (!mMainTab.isFirstPage()) {
            return;
        }
        // Before any data arrives mThemeData is empty, so a visibility change that early posts
        // nothing and keeps the flag set.
        if (canShowGuideLines && !mThemeData.isEmpty()) {
            // Delayed 500 ms and attached to the RecyclerView's queue so the first rows are laid
            // out before the guide anchors to item 0.
            recyclerView.postDelayed(this::showTopicGuidelines, 500);
            canShowGuideLines = false;
        }
    }

    private void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    private void track(String sortName, String refreshState) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("sort_name", sortName);
            properties.put("refresh_state", refreshState);
            SensorsAnalyticsUtil.trackEvent("wallpager_view_refresh", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a range from the visible-position set after scrolling stops; the set always has four
     * entries at this point, so min and max cannot fail on empty.
     */
    private void trackCSAppTemplateExposurek() {
        if (mThemeData.isEmpty() || mMainTab == null) {
            return;
        }
        // Clamped at 0 because a span with no completely visible item reports -1; the max is
        // clamped to the last index. Example: set {-1, 3, 5} with 4 rows gives the range 0..3.
        int minPos = Math.max(Collections.min(mVisiblePositionSet), 0);
        int maxPos = Math.min(Collections.max(mVisiblePositionSet), mThemeData.size() - 1);
        for (int i = minPos; i <= maxPos; i++) {
            ThemeData themeData = mThemeData.get(i);
        }
    }

    private void showTopicGuidelines() {
        // Anchors the guide on the first row; its callback opens details at ad-free index 0.
        TopicListGuidelines.show(getActivity(), recyclerView, mThemeData.get(0), this::goFirstItem);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_list;
    }

    @Override
    public void firstInit() {

    }

    @Override
    public BaseSimplePresenter createPresenter() {
        // This fragment runs without a presenter.
        return null;
    }

    public String getIdentificationTag() {
        // Used as the loader listener key in showData, onDestroy and show().
        return this.getClass().getSimpleName();
    }

    public void initView() {
        findView();
        // The guard prevents a second EventBus registration if the view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBusUtil.register(this);
        }
        initRecyclerView();
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new CallShowRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new CallShowRefreshFooter(getActivity()));
        // Runs last because it scrolls recyclerView and the loader's callbacks use refreshLayout,
        // both set up above.
        showData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Must match the "data1" key written by newInstance; showData and onDestroy depend on this
        // value.
        mMainTab = getArguments().getParcelable("data1");
    }

    @Override
    public void onDestroy() {
        // The listener is removed before the loader instance is dropped, so a late delivery cannot
        // reach this destroyed fragment.
        if (mThemeDataLoader != null) {
            mThemeDataLoader.removeListener(getIdentificationTag());
        }
        ThemeDataLoader.removeInstance("" + mMainTab.getId());
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(position);
        // Ad rows have no like state, so clicks on them are ignored.
        if (themeData == null || themeData.isAd()) {
            return;
        }
        switch (view.getId()) {
            case R.id.theme_list_item_like:
                ThemeDataUtil.onClickLike(themeData);
                // Only the touched row is redrawn after ThemeDataUtil toggles the like.
                mThemeListAdapter.notifyItemChanged(position);
                break;
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        if (position < 0 || position >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(position);
        if (themeData == null) {
            return;
        }
        // The local item opens nothing.
        if (themeData.isLocal()) {
            return;
        }
        if (themeData != null && !themeData.isAd()) {
            // The adapter position is converted to an ad-free index before opening details.
            goItem(getPositionWithoutAd(position));
        } else {
            themeData.getAdvertisement();
        }
    }

    @Subscribe
    public void onLikeChangedEvent(LikeChangedEvent event) {
        if (mThemeListAdapter != null) {
            mThemeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Asks for the next page; the result comes back through onDataReceive, which also ends the
     * load-more spinner.
     */
    public void onLoadMore(RefreshLayout refreshLayout) {
        Log.i("ThemeDataLoader:c", "onLoadMore");
        if (mThemeDataLoader != null) {
            mThemeDataLoader.loadNextPageData();
        }
        if (mMainTab != null) {
            track(mMainTab.getTabName(), "上拉加载");
        }
    }

    /**
     * Pull-to-refresh reloads the first page; onDataReceive calls finishRefresh when the loader
     * reports its first page.
     */
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mThemeDataLoader != null) {
            mThemeDataLoader.loadFistPageData();
        }
        if (mMainTab != null) {
            track(mMainTab.getTabName(), "下拉刷新");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Does nothing until showData has created the loader.
     */
    public void reload() {
        if (mThemeDataLoader != null) {
            mThemeDataLoader.loadFistPageData(true);
            if (recyclerView != null) {
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Returns without refreshing until the view exists and while the fragment is not visible to
     * the user. The 300 ms delay lets the scroll to top begin before autoRefresh shows the header
     * and fires onRefresh.
     */
    public void requestRefreshData() {
        if (refreshLayout == null) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        recyclerView.smoothScrollToPosition(0);
        ThreadUtils.runInUIThreadDelay(this::autoRefresh, 300);
    }

    public void scrollToTop() {
        // Stopping the scroll first keeps an ongoing fling from overriding the jump; the jump to
        // the top is immediate, not smooth.
        recyclerView.stopScroll();
        scrollTopButton.setVisibility(View.GONE);
        layoutManager.scrollToPosition(0);
    }

    public void setLoadFailListener(View.OnClickListener loadFailListener) {
        mLoadFailListener = loadFailListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible can show the guidelines; showGuidelines still requires a
        // first-page tab and loaded data.
        if (isVisibleToUser) {
            showGuidelines();
        }
    }

    /**
     * Only acts after the view is built. The old loader is dropped only when the tab id changes,
     * so reselecting the same tab reuses its cached loader and data through showData.
     */
    public void show(MainTab mainTab) {
        if (recyclerView != null) {
            if (mThemeDataLoader != null) {
                mThemeDataLoader.removeListener(getIdentificationTag());
                if (!("" + mMainTab.getId()).equals("" + mainTab.getId())) {
                    ThemeDataLoader.removeInstance("" + mMainTab.getId());
                }
            }
            this.mMainTab = mainTab;
            showData();
            track(mainTab.getTabName(), "点击分类");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSubscribe(MessageEvent messageEvent) {
    }
}
