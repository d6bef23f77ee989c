/*
 * Keeps a paged, in-memory list of ThemeData for each loader type and notifies registered
 * listeners when a page arrives. getInstance hands out one shared loader per type from a static
 * map, except for the like and current-theme types, which get a fresh loader on each call. The
 * constructor seeds the list from ThemeDataUtil according to the type. Loads go through
 * checkAndGetList, which replays the cached response or routes a request. Results pass through
 * handleData, which merges them into mThemeData, may move the current wallpaper to the front,
 * calls the listeners and later clears isLoading.
 */
package com.quavafen.wallpaper.utils;

import android.text.TextUtils;
import android.util.Log;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.wallpaper.model.bean.ThemeListData;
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

public class DynamicWallpaperDataLoader {
    private static final String TAG = DynamicWallpaperDataLoader.class.getSimpleName();

    private static final int PAGE_SIZE = 20;

    public static final String LOADER_RECOMMEND = "recommend_show";
    public static final String LOADER_PUSH_CLICK = "push_click";
    public static final String LOADER_HOME_CLASSIFY = "home_classify";
    public static final String LOADER_HOME_RECOMMEND = "home_recommend";
    public static final String LOADER_THEME_LIST_FRAGMENT = "DynamicWallpaperPageFragment";
    public static final String LOADER_SPECIAL_TOPIC_ACTIVITY = "SpecialTopicActivity";
    public static final String LOADER_CURRENT_THEME = "mine_CurrentSettingTheme";
    public static final String LOADER_MINE_WALLPAPER = "mine_wallpaper";
    public static final String LOADER_MINE_LIKE = "mine_like";
    /**
     * Shared by all callers of getInstance; an entry lives until removeInstance drops it, so page
     * and list state carry over between screens that use the same type.
     */
    private static Map<String, DynamicWallpaperDataLoader> sLoaderInstanceMap = new HashMap<>();

    /**
     * Types listed here bypass sLoaderInstanceMap, so their list is rebuilt from ThemeDataUtil on
     * every getInstance call.
     */
    private static final Set<String> noCacheInstance = new HashSet<>(Arrays.asList(
            LOADER_MINE_LIKE,
            LOADER_CURRENT_THEME
    ));

    private String type;

    private int mCurrentPage = 1;
    private List<ThemeData> mThemeData = new LinkedList<>();
    private String mClassifyId;
    private String mClassifyName;
    private boolean hasNext;
    private boolean isResetCurrentSettingThemePosition;
    /**
     * Holds the last response passed to handleData; checkAndGetList replays it when a caller asks
     * for cached data.
     */
    private Optional<ThemeListData> cacheData;

    /**
     * loadFistPageData(boolean) and loadNextPageData check this flag to refuse overlapping loads;
     * handleData resets it to false.
     */
    private boolean isLoading = false;
    private boolean isFromMineTheme;
    private boolean isCurrentTheme;
    private boolean isFromRecommend;
    private boolean isFromLike;
    private boolean isFromPushClick;
    /**
     * Keyed by caller name, so adding a listener under an existing name replaces the old one.
     */
    private Map<String, Consumer<Optional<ThemeListData>>> listeners = new HashMap<>();

    /**
     * Sets the source flags for the type and seeds mThemeData. The like and mine-wallpaper types
     * take lists from ThemeDataUtil, the current-theme type holds just the current wallpaper, and
     * recommend and push-click start empty. Any other type starts with the current wallpaper only
     * when it is non-null and not local.
     */
    private DynamicWallpaperDataLoader(String type) {
        this.type = type;
        switch (type) {
            case LOADER_RECOMMEND:
                isFromRecommend = true;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = false;
                break;
            case LOADER_PUSH_CLICK:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = true;
                break;
            case LOADER_MINE_LIKE:
                isFromRecommend = false;
                isFromLike = true;
                isCurrentTheme = false;
                isFromMineTheme = false;
                isFromPushClick = false;
                mThemeData = ThemeDataUtil.getLikeDynamicList();
                break;
            case LOADER_CURRENT_THEME:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = true;
                isFromMineTheme = false;
                isFromPushClick = false;
                // The added entry can be null; getThemeData skips nulls.
                mThemeData.add(ThemeDataUtil.getCurrentWallpaper());
                break;
            case LOADER_MINE_WALLPAPER:
                isFromRecommend = false;
                isFromLike = false;
                isCurrentTheme = false;
                isFromMineTheme = true;
                isFromPushClick = false;
                mThemeData = ThemeDataUtil.getDynamicThemeList();
                break;
            default:
                isFromRecommend = false;
                isFromLike = false;
                isFromMineTheme = false;
                isFromPushClick = false;
                ThemeData currentWallpaper = ThemeDataUtil.getCurrentWallpaper();
                if (currentWallpaper != null && !currentWallpaper.isLocal()) {
                    mThemeData.add(ThemeDataUtil.getCurrentWallpaper());
                }
                break;
        }
    }

    private void resetLoadingState() {
        isLoading = false;
        Log.i(TAG, "" + isLoading);
    }

    /**
     * hasCache alone is not enough: the cached response must also exist and be non-empty.
     * Otherwise the request is routed by whether a classify id has been set.
     */
    private void checkAndGetList(boolean hasCache) {
        if (hasCache && cacheData != null && !cacheData.isEmpty()) {
            handleData(cacheData);
            return;
        }

        if (TextUtils.isEmpty(mClassifyId)) {
            getThemeClassification(true);
        } else {
            getList();
        }
    }

    /**
     * True once the position is within the last 10 items; with 30 items, any position from 20 up
     * qualifies.
     */
    private boolean checkCanLoadMore(int currentPosition) {
        return currentPosition >= (mThemeData.size() - 10);
    }

    public static DynamicWallpaperDataLoader getInstance(String type) {
        if (noCacheInstance.contains(type)) {
            return new DynamicWallpaperDataLoader(type);
        }

        DynamicWallpaperDataLoader dynamicWallpaperDataLoader = sLoaderInstanceMap.get(type);
        if (dynamicWallpaperDataLoader == null) {
            dynamicWallpaperDataLoader = new DynamicWallpaperDataLoader(type);
            sLoaderInstanceMap.put(type, dynamicWallpaperDataLoader);
        }

        return dynamicWallpaperDataLoader;
    }

    private void handleData(Optional<ThemeListData> optional) {
        cacheData = optional;
        // hasNext and the item list fall back to false and an empty list when the response or its
        // data is missing, and only items of type 5, 6 or 3 are kept.
        this.hasNext = optional.map(ThemeListData::getData).mapToBoolean(ThemeListData.Data::isHasNext).orElse(false);
        List<ThemeData> additionData = Stream.ofNullable(optional.map(ThemeListData::getData)
                .map(ThemeListData.Data::getList).orElse(Collections.emptyList()))
                .filter(themeData -> themeData.getType() == 5
                        || themeData.getType() == 6
                        || themeData.getType() == 3)
                .toList();

        // A non-empty first page replaces the list and drops seeded entries, but the
        // home-recommend loader keeps them and appends instead. An empty first page leaves the old
        // list in place.
        if (mCurrentPage == 1 && !additionData.isEmpty() && !TextUtils.equals(this.type, DynamicWallpaperDataLoader.LOADER_HOME_RECOMMEND)) {
            mThemeData.clear();
        }

        List<ThemeData> likeThemeData = ThemeDataUtil.getLikeThemeList();
        // Membership uses ThemeData equals and hashCode, so incoming items matching a liked theme
        // are flagged before they are appended.
        Set<ThemeData> likeDataSet = new HashSet<>(likeThemeData);
        for (ThemeData themeData : additionData) {
            if (likeDataSet.contains(themeData)) {
                themeData.setLike(true);
            }
        }

        mThemeData.addAll(additionData);
        // The no-argument loadFistPageData sets this flag and loadNextPageData clears it, so only
        // first-page loads reorder the list.
        if (isResetCurrentSettingThemePosition) {
            resetCurrentSettingThemePosition();
        }

        onListener(optional);
        // isLoading is cleared 100 ms later on the UI thread, after the listeners have run.
        ThreadUtils.runInUIThreadDelay(this::resetLoadingState, 100);
    }

    private void onListener(Optional<ThemeListData> optional) {
        if (optional == null) {
            return;
        }

        // Listeners run in HashMap iteration order, not in the order they were added.
        for (Consumer<Optional<ThemeListData>> listener : listeners.values()) {
            listener.accept(optional);
        }
    }

    public static void removeInstance(String type) {
        sLoaderInstanceMap.remove(type);
    }

    public void addListener(String from, Consumer<Optional<ThemeListData>> optionalConsumer) {
        listeners.put(from, optionalConsumer);
    }

    public String getClassifyId() {
        return mClassifyId;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Returns a new list without nulls and without type 6 items, which handleData still keeps in
     * mThemeData.
     */
    public List<ThemeData> getThemeData() {
        List<ThemeData> themeList = new LinkedList<>();
        for (ThemeData data : mThemeData) {
            if (data != null && data.getType() != 6) {
                themeList.add(data);
            }
        }
        return themeList;
    }

    public String getmClassifyName() {
        return mClassifyName;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void loadFistPageData() {
        setResetCurrentSettingThemePosition(true);
        loadFistPageData(false);
    }

    private void getThemeClassification(boolean firstFlag) {

    }

    private void getList() {

    }

    /**
     * Does nothing while a load is in progress or after a response reported no next page. The page
     * number moves past 1 before the request, so handleData appends instead of clearing.
     */
    public void loadNextPageData() {
        Log.i(TAG, "" + isLoading);
        if (hasNext && !isLoading) {
            setResetCurrentSettingThemePosition(false);
            mCurrentPage++;
            checkAndGetList(false);
        }
    }

    public void loadNextPageDataInLastPageWithCheck(int position) {
        if (!isFromLike && !isCurrentTheme && !isFromMineTheme) {//我的页面数据不需要
            // Holds the item count, not a page: with 40 items, any position from 30 up triggers
            // loadNextPageData.
            int currentPage = this.mThemeData.size();
            if (position >= (currentPage - 10)) {
                Log.i(TAG, currentPage + "n:" + position);
                loadNextPageData();
            }
        }
    }

    /**
     * Filters the given list, not mThemeData, into a new list without nulls and type 3 items.
     */
    public List<ThemeData> removeAd(List<ThemeData> themeData) {
        List<ThemeData> themeList = new LinkedList<>();
        for (ThemeData data : themeData) {
            if (data != null && data.getType() != 3) {
                themeList.add(data);
            }
        }
        return themeList;
    }

    public void removeListener(String from) {
        listeners.remove(from);
    }

    /**
     * Clears the current-theme flag on every item not equal to the current wallpaper. It then
     * moves that wallpaper to index 0 with its flag set, but only when it is a non-local video and
     * not already first.
     */
    public void resetCurrentSettingThemePosition() {
        ThemeData currentWallpaper = ThemeDataUtil.getCurrentWallpaper();
        for (ThemeData themeData : mThemeData) {
            if (!Objects.equals(currentWallpaper, themeData)) {
                themeData.setCurrentTheme(false);
            }
        }

        if (currentWallpaper == null || !currentWallpaper.isVideo()
                || mThemeData.isEmpty()
                || Objects.equals(currentWallpaper, mThemeData.get(0))
                || currentWallpaper.isLocal()) {
            return;
        }

        // remove matches by equals; if no equal item is present, nothing is removed and the
        // wallpaper is still inserted at the front.
        mThemeData.remove(currentWallpaper);
        currentWallpaper.setCurrentTheme(true);
        mThemeData.add(0, currentWallpaper);
    }

    public void setClassifyId(String classifyId) {
        mClassifyId = classifyId;

        // Also saves the id through SpUtil as the last seen classify id.
        SpUtil.setLastSeenClassifyId(classifyId);
    }

    public void setResetCurrentSettingThemePosition(boolean resetCurrentSettingThemePosition) {
        isResetCurrentSettingThemePosition = resetCurrentSettingThemePosition;
    }

    public void setmClassifyName(String classifyName) {
        mClassifyName = classifyName;
    }

    /**
     * Checks fewer conditions than resetCurrentSettingThemePosition, so it can return true for a
     * local or non-video wallpaper that the reset then leaves in place.
     */
    public boolean shouldResetCurrentSettingThemePosition() {
        if (mThemeData == null || mThemeData.isEmpty()) {
            return false;
        }
        ThemeData currentWallpaper = ThemeDataUtil.getCurrentWallpaper();
        if (currentWallpaper == null) {
            return false;
        }

        return !Objects.equals(currentWallpaper, mThemeData.get(0));
    }

    /**
     * Resets to page 1 and assumes a next page exists until a response says otherwise; mThemeData
     * is cleared only later, by handleData.
     */
    public void loadFistPageData(boolean hasCache) {
        if (isLoading) {
            return;
        }

        mCurrentPage = 1;
        this.hasNext = true;
        checkAndGetList(hasCache);
    }

    /**
     * With removeAD true, drops nulls and type 3 items; with false, returns a copy of the full
     * list, nulls and type 6 items included.
     */
    public List<ThemeData> getThemeData(boolean removeAD) {
        if (removeAD) {
            List<ThemeData> themeList = new LinkedList<>();
            for (ThemeData data : mThemeData) {
                if (data != null && data.getType() != 3) {
                    themeList.add(data);
                }
            }
            return themeList;
        }

        return new LinkedList<>(mThemeData);
    }

    public void loadHomeRecommendData(Consumer<List<ThemeData>> consumer) {

    }


    public int getPerPageSize() {
        return PAGE_SIZE;
    }
}
