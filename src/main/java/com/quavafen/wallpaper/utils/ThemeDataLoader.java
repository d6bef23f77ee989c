/*
 * Loads wallpaper lists page by page and keeps them per source type. getInstance reuses one loader
 * per type, except the liked and current-theme sources, which get a fresh loader on each call. A
 * load sets isLoading, and getList posts classifyId, pageNum and pageSize. The response goes
 * through handleData, which merges liked flags, replaces or extends the held list and notifies
 * every registered listener; isLoading is cleared 100 ms later on the UI thread. Callers read
 * filtered or ad-interleaved copies of the list. setClassifyId must be called before loading,
 * because without a classify id no list request is sent.
 */
package com.quavafen.wallpaper.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.abcde.something.utils.XmossDateTimeUtils;
import com.annimon.stream.Optional;
import com.annimon.stream.function.Consumer;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.network.CommonServerError;
import com.quavafen.base.network.NetworkResultHelper;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.ThemeListModel;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.net.bean.ShowItem;
import com.quavafen.wallpaper.net.bean.ThemeData;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 壁纸列表的分页加载工具类
 */
public class ThemeDataLoader {

    private static final String TAG = "ThemeDataLoader";
    /**
     * 来源-》 推荐
     */
    public static final String LOADER_RECOMMEND = "recommend_show";
    /**
     * 来源-》 我的主题
     */
    public static final String LOADER_MINE_THEME = "mine_theme";
    /**
     * 来源-》 收藏壁纸
     */
    public static final String LOADER_MINE_LIKE = "mine_like";
    /**
     * 来源-》 当前设置的主题
     */
    public static final String LOADER_CURRENT_THEME = "mine_CurrentSettingTheme";
    /**
     * 来源-》点击推送消息
     */
    public static final String LOADER_PUSH_CLICK = "push_click";

    /**
     * Sent as pageSize on every request through getPerPageSize.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Ad id put on each placeholder item that getThemeDataWithAd inserts.
     */
    private final String WALLPAPER_FLOW_AD = "2189";

    /**
     * Every getter copies or filters this list. For the mine, like and current-theme sources it
     * starts as what ThemeDataUtil returns; for fetched sources handleData clears it only when the
     * first page arrives.
     */
    private List<ThemeData> mThemeData = new LinkedList<>();
    private String mClassifyId;
    /**
     * Page of the pending or last request; onFail steps it back by one.
     */
    private int mCurrentPage = 1;
    /**
     * Page that counts as first: a response for it replaces the held list instead of extending it.
     * setClassifyId may set it above 1.
     */
    private int mFirstPage = 1;
    /**
     * Static, so the first constructor builds one model and every loader shares it.
     */
    private static ThemeListModel themeListModel;
    private Context context;
    /**
     * Set when a request starts and cleared 100 ms after its result is handled. While it is set,
     * both load entry points return at once.
     */
    private boolean isLoading;
    /**
     * Last response handed to handleData, replayed by loadFistPageData(true).
     */
    private Optional<RespThemeList> cacheData;
    private boolean isFromRecommend;
    private boolean isFromLike;
    private boolean isCurrentTheme;
    private boolean isFromMineTheme;
    private boolean isFromPushClick;
    private boolean isResetCurrentSettingThemePosition;
    /**
     * Taken from the last response; when false, the next loadNextPageData wraps back to page 1.
     */
    private boolean hasNext;
    private String type;
    /**
     * Keyed by caller id, so adding with an existing key replaces the old consumer. All are called
     * on every success, and with an empty Optional on failure.
     */
    private Map<String, Consumer<Optional<RespThemeList>>> listeners = new HashMap<>();

    /**
     * Static and overwritten by each constructor from ActivityChannelUtil.isReview(); while true,
     * getThemeDataWithAd inserts no ads.
     */
    private static boolean isReview = true;
    /**
     * 用于每个页面缓存的实例
     */
    private static Map<String, ThemeDataLoader> sLoaderInstanceMap = new HashMap<>();
    /**
     * 不要缓存的类型
     */
    private static final Set<String> noCacheInstance = new HashSet<>(Arrays.asList(
            LOADER_MINE_LIKE,
            LOADER_CURRENT_THEME
    ));

    /**
     * 不缓存的类型每次返回一个新的实例
     * 其它的返回各自缓存的实例
     *
     * @param type
     * @param context
     * @return
     */
    public static ThemeDataLoader getInstance(String type, Context context) {
        ThemeDataLoader themeDataLoader;
        // Example: two calls with LOADER_RECOMMEND return the same loader and list, while two
        // calls with LOADER_MINE_LIKE build two loaders, each reading the liked list anew.
        if (noCacheInstance.contains(type)) {
            themeDataLoader = new ThemeDataLoader(type, context);
        } else {
            themeDataLoader = sLoaderInstanceMap.get(type);
            if (themeDataLoader == null) {
                themeDataLoader = new ThemeDataLoader(type, context);
                sLoaderInstanceMap.put(type, themeDataLoader);
            }
        }
        return themeDataLoader;
    }


    /**
     * @param type 来源类型
     * @param context
     */
    private ThemeDataLoader(String type, Context context) {
        // Only the application context is kept, so a cached loader does not hold the caller's
        // Activity.
        this.context = context.getApplicationContext();
        isReview = ActivityChannelUtil.isReview();
        this.type = type;
        if (themeListModel == null) {
            themeListModel = new ThemeListModel(context);
        }
        // At most one isFrom flag ends up true. The local sources fill the list at once from
        // ThemeDataUtil; recommend and push-click start empty and wait for network pages.
        switch (type) {
            case LOADER_RECOMMEND:
                isFromRecommend = true;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = false;
                break;
            case LOADER_MINE_THEME:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = true;
                isFromPushClick = false;
                mThemeData = ThemeDataUtil.getContactThemeList();
                break;
            case LOADER_MINE_LIKE:
                isFromRecommend = false;
                isFromLike = true;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = false;
                mThemeData = ThemeDataUtil.getLikeThemeList();
                break;
            case LOADER_CURRENT_THEME:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = true;
                isFromMineTheme = false;
                isFromPushClick = false;
                // The current setting theme may be null; the list then holds one null entry, which
                // the filtering getters skip.
                mThemeData.add(ThemeDataUtil.getCurrentSettingTheme());
                break;
            case LOADER_PUSH_CLICK:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = true;
                break;
            default:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = false;
                isFromPushClick = false;
                // Any unknown type is seeded with the current setting theme, like the
                // current-theme source.
                mThemeData.add(ThemeDataUtil.getCurrentSettingTheme());
                break;
        }
    }

    /**
     * Static entry points the network callback uses to reach this loader's private handlers.
     */
    public static void dispatchHandleData(ThemeDataLoader loader, Optional optional) {
        loader.handleData(optional);
    }

    public static void dispatchOnListener(ThemeDataLoader loader, Optional optional) {
        loader.onListener(optional);
    }

    private void getThemeClassification(boolean onlyFirstPage) {
    }

    /**
     * 加载壁纸列表
     */
    private void getList() {
        Log.d(TAG, type + "当前请求页：" + mCurrentPage);
        // Marked busy before the async call, so repeated load calls are ignored until
        // finishLoading runs.
        isLoading = true;
        try {
            JSONObject object = new JSONObject();
            object.put("classifyId", mClassifyId);
            object.put("pageNum", mCurrentPage);
            object.put("pageSize", getPerPageSize());
            themeListModel.loadThemeListData(object, new NetworkResultHelper<RespThemeList>() {
                @Override
                public void onFail(CommonServerError error) {
                    // Listeners get an empty Optional as the failure signal. handleData is not
                    // called, so the held list and cacheData stay as they were.
                    dispatchOnListener(ThemeDataLoader.this, Optional.empty());
                    // The next load-more asks the failed page again (after a failed first page,
                    // the first page, which replaces the list).
                    mCurrentPage--;
                    // The busy flag clears only after 100 ms on the UI thread, so a load call in
                    // that window is dropped.
                    ThreadUtils.runInUIThreadDelay(() -> finishLoading(), 100);
                }

                @Override
                public void onSuccess(RespThemeList resp) {
                    dispatchHandleData(ThemeDataLoader.this, Optional.of(resp));
                }

            });
        } catch (JSONException e) {
            // If the JSON body cannot be built, the exception is only printed and no request is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * 处理返回的壁纸列表
     */
    private void handleData(final Optional<RespThemeList> data) {

        cacheData = data;
        // Example: with mFirstPage 1, the page-1 response replaces the list and the page-2
        // response appends up to 20 more items.
        if (mCurrentPage == getFirstPage()) {
            mThemeData.clear();
        }

        // data must hold a value; callers pass either a success response or a non-empty cache.
        RespThemeList resp = data.get();
        hasNext = resp.isHasNext();
        final List<ThemeData> result = data.map(resp1 -> resp1.getData()).orElse(Collections.emptyList());
        List<ThemeData> likeThemeList = ThemeDataUtil.getLikeThemeList();
        // Liked flags are matched by ThemeData equality through a HashSet, so each incoming item
        // costs one lookup instead of a scan of the liked list.
        HashSet<ThemeData> likeSet = new HashSet<>(likeThemeList);
        for (ThemeData themeData : result) {
            if (likeSet.contains(themeData)) {
                themeData.setLike(true);
            }
        }
        mThemeData.addAll(result);
        if (isResetCurrentSettingThemePosition) {
            resetCurrentSettingThemePosition();
        }

        // Listeners run after the list is updated, so they can read the new items through the
        // getters.
        onListener(data);
        ThreadUtils.runInUIThreadDelay(() -> finishLoading(), 100);
    }

    private void finishLoading() {
        isLoading = false;
        Log.i("ThemeDataLoader:s", isLoading + "");
    }

    /**
     * 把当前设置的壁纸标记并移到列表首位
     */
    public void resetCurrentSettingThemePosition() {
        // 正在使用的壁纸;可能为空
        ThemeData currentSettingTheme = ThemeDataUtil.getCurrentSettingTheme();

        // 移除列表中的本地壁纸
        if (currentSettingTheme != null && getLocalCurrentTheme() != null) {
            // The first local item is dropped only when a current setting theme exists.
            if (mThemeData != null) {
                mThemeData.remove(getLocalCurrentTheme());
            }
        }

        // 去除原来有的正在使用的标记
        for (ThemeData item : mThemeData) {
            // Every other item loses its current flag; the matching item keeps whatever flag it
            // already has.
            if (!Objects.equals(currentSettingTheme, item)) {
                item.setCurrentTheme(false);
            }
        }

        // Example: [A, B, C] with current C becomes [C, A, B] with C flagged. [A, B] with current
        // C also becomes [C, A, B]. If C is already first or the list is empty, nothing moves.
        if (currentSettingTheme != null && !mThemeData.isEmpty() && !Objects.equals(currentSettingTheme, mThemeData.get(0))) {
            mThemeData.remove(currentSettingTheme);
            currentSettingTheme.setCurrentTheme(true);
            mThemeData.add(0, currentSettingTheme); // 添加到第一个位置
        }
    }

    /**
     * 查找列表中的本地壁纸
     */
    private ThemeData getLocalCurrentTheme() {
        // Returns the first item flagged local, or null if none.
        for (ThemeData item : mThemeData) {
            if (item.isLocal()) {
                return item;
            }
        }

        return null;
    }

    /**
     * 过滤掉类型为6和本地壁纸后的列表
     *
     * @return
     */
    public List<ThemeData> getThemeData() {
        // Builds a new list on each call, so callers can change it without touching the held list;
        // the items themselves are shared.
        List<ThemeData> result = new LinkedList<>();
        for (ThemeData item : mThemeData) {
            if (item == null) {
                continue;
            }
            // Example: items of types 1, 6 and 3 plus a local one yield only the type-1 and type-3
            // items.
            if (item.getType() != 6 && !item.isLocal()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * 为true时过滤掉类型为3的条目,否则返回全部
     */
    public List<ThemeData> getThemeData(boolean containsAd) {
        // Only the true branch drops null entries; the false copy keeps them.
        if (containsAd) {
            List<ThemeData> result = new LinkedList<>();
            for (ThemeData item : mThemeData) {
                if (item == null) {
                    continue;
                }
                if (item.getType() != 3) {
                    result.add(item);
                }
            }
            return result;
        } else {
            return new LinkedList<>(mThemeData);
        }
    }

    /**
     * 插入广告之后的列表
     *
     * @return
     */
    public List<ThemeData> getThemeDataWithAd(int type) {
        List<ThemeData> result = new LinkedList<>();


        int adItemInterval;
        // Type 6 uses the material-page interval; any other type uses the material-show interval.
        if (type == 6) {
            adItemInterval = AdIntervalManager.getInstance(context).getAdInterval().getMaterialPage();
        } else {
            adItemInterval = AdIntervalManager.getInstance(context).getAdInterval().getMaterialShow();
        }

        // i counts positions in the held list, nulls included. Example: interval 4 with 10 items
        // puts an ad after the 4th and 8th items, giving 12 entries; if the 4th item were null,
        // neither it nor its ad would be added.
        for (int i = 0; i < mThemeData.size(); i++) {
            if (mThemeData.get(i) == null) {
                continue;
            }
            result.add(mThemeData.get(i));
            // No ads are added while isReview is true or the interval is 0, which also avoids a
            // modulo by zero.
            if (!isReview && adItemInterval != 0) {
                if ((i + 1) % adItemInterval == 0) {
                    ThemeData item = new ThemeData();
                    item.setType(type);
                    item.setAdId(WALLPAPER_FLOW_AD);
                    result.add(item);
                }
            }

        }
        return result;
    }

    /**
     * 该分类是否还可以请求下一页数据
     *
     * @return
     */
    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * 注册监听
     *
     * @param key
     * @param consumer
     */
    public void addListener(String key, Consumer<Optional<RespThemeList>> consumer) {
        listeners.put(key, consumer);
    }

    /**
     * @param key
     */
    public void removeListener(String key) {
        listeners.remove(key);
    }

    private void onListener(Optional<RespThemeList> data) {
        // A null Optional is ignored, but an empty one is still passed on. Listeners run in
        // HashMap iteration order, not registration order.
        if (data == null) {
            return;
        }
        for (Consumer<Optional<RespThemeList>> listener : listeners.values()) {
            listener.accept(data);
        }
    }

    /**
     * 加载首页数据
     */
    public void loadFistPageData() {
        loadFistPageData(false);
    }


    /**
     * 加载首页数据
     */
    public void loadFistPageData(boolean fromCache) {
        // Ignored while a request is in flight, so a reload during paging is dropped rather than
        // queued.
        if (isLoading) {
            return;
        }

        // Resets to mFirstPage, which may be a restored page above 1, and assumes more pages until
        // a response says otherwise.
        mCurrentPage = getFirstPage();
        hasNext = true;
        checkAndGetList(fromCache);
    }

    /**
     * 加载下一页数据,没有下一页时从第一页重新开始
     */
    public void loadNextPageData() {
        Log.i("ThemeDataLoader:c", isLoading + "");

        if (isLoading) {
            return;
        }

        // Wrapping goes to page 1, not mFirstPage. When mFirstPage is above 1, page 1's items are
        // appended rather than replacing the list.
        if (!hasNext) {
            mCurrentPage = 1;
        } else {
            mCurrentPage++;
        }
        checkAndGetList(false);
    }

    /**
     * 检查是否要从网络获取数据
     *
     * @param checkCache
     */
    private void checkAndGetList(boolean checkCache) {
        boolean hasNoClassifyId = TextUtils.isEmpty(mClassifyId);
        // A non-empty cache is replayed through handleData with no network call. Called from
        // loadFistPageData, this replaces the list with the last page received.
        if (checkCache && cacheData != null && !cacheData.isEmpty()) {
            handleData(cacheData);
            return;
        }
        // Without a classify id the list request is not sent; getThemeClassification is called
        // instead.
        if (hasNoClassifyId) {
            getThemeClassification(true);
        } else {
            getList();
        }
    }

    /**
     * 加载下一页数据，外部使用
     *
     * @param position 当前列表到哪个位置了
     */
    public void loadNextPageDataInLastPageWithCheck(int position) {
        // Local sources never page, so scrolling them does nothing.
        if (isFromLike || isCurrentTheme || isFromMineTheme) {
            return;
        }
        int size = mThemeData.size();
        if (checkCanLoadMore(position)) {
            Log.i("ThemeDataLoader:d", size + "n:" + position);
            loadNextPageData();

        }
    }

    /**
     * 检查是否到了最后页，需要做加载下一页的操作
     *
     * @param position
     * @return
     */
    private boolean checkCanLoadMore(int position) {
        // True once position is within 10 of the list end. Example: 40 items trigger at position
        // 30 or later; with fewer than 10 items, any non-negative position triggers.
        return position >= mThemeData.size() - 10;
    }

    /**
     * 判断是否需要重置当前壁纸
     */
    public boolean shouldResetCurrentSettingThemePosition() {
        // Always false, whatever the loader state.
        return false;
    }

    public void setResetCurrentSettingThemePosition(boolean resetCurrentSettingThemePosition) {
        // When true, handleData moves the current setting theme to the top after each page is
        // added.
        this.isResetCurrentSettingThemePosition = resetCurrentSettingThemePosition;
    }

    /**
     * 设置分类id,并恢复当天记录的页数
     */
    public void setClassifyId(String classifyId) {
        // Only the id and pages change; the held list and cacheData stay until the next first-page
        // response.
        mClassifyId = classifyId;
        ShowItem item = ThemeDataUtil.getShowItem(classifyId);
        if (item == null) {
            return;
        }
        // A record from today resumes at its saved page for both the current and first page; an
        // older one restarts at 1. Without a record the pages stay as they were.
        if (XmossDateTimeUtils.isToday(item.getTime())) {
            mCurrentPage = item.getPage();
            mFirstPage = item.getPage();
        } else {
            mCurrentPage = 1;
            mFirstPage = 1;
        }
    }

    /**
     * 移除缓存的实例
     *
     * @param type
     */
    public static void removeInstance(String type) {
        // The next getInstance for this type builds a new loader with empty state; the removed
        // loader still works for anyone holding it.
        sLoaderInstanceMap.remove(type);
    }

    public String getClassifyId() {
        return mClassifyId;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getFirstPage() {
        return mFirstPage;
    }

    public int getPerPageSize() {
        return PAGE_SIZE;
    }

}
