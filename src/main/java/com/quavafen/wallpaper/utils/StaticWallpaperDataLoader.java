/*
 * Keeps a paged, in-memory list of wallpaper ThemeData for one screen type. getInstance shares one
 * loader per type string, except the like-list and current-theme types, which get a new loader on
 * every call. The constructor seeds the list from local data according to type. handleData merges
 * a loaded page, marks liked items, can move the current wallpaper to the front, and then notifies
 * every listener. loadFistPageData restarts at page 1 and loadNextPageData moves forward while
 * hasNext holds and no load is running.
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

/**
 * 静态壁纸数据加载类
 */
public class StaticWallpaperDataLoader {
    private static final String TAG = "StaticWallpaperDataLoader";

    public static final String LOADER_HOME_CLASSIFY = "home_classify";

    public static final String LOADER_HOME_RECOMMEND = "home_recommend";
    public static final String LOADER_RECOMMEND = "recommend_show";

    public static final String LOADER_PUSH_CLICK = "push_click";
    public static final String LOADER_MINE_WALLPAPER = "mine_wallpaper";
    public static final String LOADER_MINE_LIKE = "mine_like";
    public static final String LOADER_THEME_LIST_FRAGMENT = "DynamicWallpaperPageFragment";
    public static final String LOADER_SPECIAL_TOPIC_ACTIVITY = "SpecialTopicActivity";
    public static final String LOADER_CURRENT_THEME = "mine_CurrentSettingTheme";
    /**
     * Reported to callers only through getPerPageSize.
     */
    private static final int PAGE_SIZE = 20;
    private String type;
    private String mClassifyName;
    private boolean isFromMineTheme;
    private boolean isFromPushClick;
    private boolean isFromLike;
    private boolean isCurrentTheme;
    private boolean isFromRecommend;
    private int mCurrentPage = 1;
    private boolean hasNext;
    private String mClassifyId;
    private boolean isResetCurrentSettingThemePosition;

    private List<ThemeData> mThemeData = new LinkedList<>();

    /**
     * 缓存上一次加载的数据 并且根据缓存的数据重新初始化主题数据
     */
    private Optional<ThemeListData> cacheData;

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;
    /**
     * Holds one loader per type until removeInstance; types in noCacheInstance never enter it.
     */
    private static Map<String, StaticWallpaperDataLoader> sLoaderInstanceMap = new HashMap<>();
    /**
     * 不需要缓存的类型
     */
    private static final Set<String> noCacheInstance = new HashSet<>(Arrays.asList(LOADER_MINE_LIKE, LOADER_CURRENT_THEME));

    /**
     * Keyed by caller, so adding again with the same key replaces the earlier listener.
     */
    private Map<String, Consumer<Optional<ThemeListData>>> listeners = new HashMap<>();

    private StaticWallpaperDataLoader(String type) {
        this.type = type;
        switch (type) {
            case LOADER_RECOMMEND:
                isFromRecommend = true;
                break;
            case LOADER_PUSH_CLICK:
                isFromPushClick = true;
                break;
            case LOADER_MINE_LIKE:
                isFromLike = true;
                // For the like and mine types the list comes from ThemeDataUtil instead of
                // starting empty.
                mThemeData = ThemeDataUtil.getLikeStaticList();
                break;
            case LOADER_CURRENT_THEME:
                isCurrentTheme = true;
                ThemeData currentWallpaper = ThemeDataUtil.getCurrentWallpaper();
                // The default branch treats getCurrentWallpaper as possibly null, so this can
                // store a null, which both getThemeData methods skip.
                mThemeData.add(currentWallpaper);
                break;
            case LOADER_MINE_WALLPAPER:
                isFromMineTheme = true;
                mThemeData = ThemeDataUtil.getStaticThemeList();
                break;
            default:
                // Home, classify and other types start with the current wallpaper, unless it is
                // local.
                ThemeData currentWallpaper2 = ThemeDataUtil.getCurrentWallpaper();
                if (currentWallpaper2 != null) {
                    if (!currentWallpaper2.isLocal()) {
                        mThemeData.add(ThemeDataUtil.getCurrentWallpaper());
                    }
                }
                break;
        }

    }

    private void resetLoadingState() {
        isLoading = false;
        Log.i(TAG, "" + isLoading);
    }


    /**
     * @param useCache 是否使用缓存数据
     */
    private void checkAndGetList(boolean useCache) {
        // The cache is used only when asked for and non-empty; otherwise a missing classify id
        // means the classification is fetched first.
        if (useCache && cacheData != null && !cacheData.isEmpty()) {
            handleData(cacheData);
        } else {
            if (TextUtils.isEmpty(mClassifyId)) {
                getThemeClassification(true);
            } else {
                getList();
            }
        }
    }

    private boolean checkCanLoadMore(int position) {
        // Example: with 30 items, positions 20 and above count as near the end.
        return position >= mThemeData.size() - 10;
    }

    private void getList() {
    }

    public void loadHomeRecommendData(Consumer<List<ThemeData>> callback) {
    }


    private void getThemeClassification(boolean isLoadFirstPageData) {
    }

    public static StaticWallpaperDataLoader getInstance(String type) {
        if (noCacheInstance.contains(type)) {
            return new StaticWallpaperDataLoader(type);
        }
        StaticWallpaperDataLoader instance = sLoaderInstanceMap.get(type);
        if (instance == null) {
            instance = new StaticWallpaperDataLoader(type);
            sLoaderInstanceMap.put(type, instance);
        }
        return instance;
    }

    private void handleData(Optional<ThemeListData> dataOptional) {
        cacheData = dataOptional;
        // False whenever the response or its data is absent.
        hasNext = dataOptional.map(ThemeListData::getData)
                .mapToBoolean(ThemeListData.Data::isHasNext)
                .orElse(false);

        // Keeps item types 3, 4 and 6; removeAd later drops type 3, and getThemeData() drops type
        // 6.
        List<ThemeData> list = Stream.ofNullable(dataOptional.map(ThemeListData::getData)
                .map(ThemeListData.Data::getList)
                .orElse(Collections.emptyList())
        )
                .filter(data -> data.getType() == 4 || data.getType() == 6 || data.getType() == 3)
                .toList();
        // On page 1 the old list is replaced only if the new page has items, so an empty first
        // response keeps the seeded data. The home-recommend type never clears and always appends.
        if (mCurrentPage == 1 && !list.isEmpty() && !TextUtils.equals(type, LOADER_HOME_RECOMMEND)) {
            mThemeData.clear();
        }
        List<ThemeData> likeThemeList = ThemeDataUtil.getLikeThemeList();
        // Matching depends on ThemeData's equals and hashCode.
        Set<ThemeData> likeThemeDataArr = new HashSet<>(likeThemeList);

        for (ThemeData themeData : list) {
            if (likeThemeDataArr.contains(themeData)) {
                themeData.setLike(true);
            }
        }

        mThemeData.addAll(list);

        // Set by loadFistPageData() and cleared by loadNextPageData, so only first-page loads
        // reorder the list.
        if (isResetCurrentSettingThemePosition) {
            resetCurrentSettingThemePosition();
        }
        onListener(dataOptional);
        // isLoading goes back to false 100 ms later on the UI thread, not right away.
        ThreadUtils.runInUIThreadDelay(this::resetLoadingState, 100);
    }

    private void onListener(Optional<ThemeListData> dataOptional) {
        if (dataOptional == null) {
            return;
        }
        // Every listener gets the same Optional, in HashMap order.
        for (Consumer<Optional<ThemeListData>> value : listeners.values()) {
            value.accept(dataOptional);
        }
    }

    public static void removeInstance(String type) {
        sLoaderInstanceMap.remove(type);
    }

    public void addListener(String key, Consumer<Optional<ThemeListData>> listener) {
        listeners.put(key, listener);
    }

    public String getClassifyId() {
        return mClassifyId;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getPerPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Returns a new list without nulls and type-6 items, so callers cannot change the loader's
     * list through it.
     */
    public List<ThemeData> getThemeData() {
        List<ThemeData> list = new LinkedList<>();
        for (ThemeData themeData : mThemeData) {
            if (themeData != null && themeData.getType() != 6) {
                list.add(themeData);
            }
        }
        return list;
    }

    public String getmClassifyName() {
        return mClassifyName;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void loadFistPageData() {
        // Asks for the current wallpaper to be moved to the front, and never uses the cache.
        setResetCurrentSettingThemePosition(true);
        loadFistPageData(false);
    }

    public void loadNextPageData() {
        Log.i(TAG, isLoading + "");
        if (hasNext && !isLoading) {
            setResetCurrentSettingThemePosition(false);
            // The page number moves forward before the request is made.
            mCurrentPage++;
            checkAndGetList(false);
        }
    }

    /**
     * 如果是最后一页 且 位置超过最后10张的时候 再去请求下一页的数据
     */
    public void loadNextPageDataInLastPageWithCheck(int position) {
        // Local-only types are never paged.
        if (isFromLike || isCurrentTheme || isFromMineTheme) {
            return;
        }
        int size = mThemeData.size();
        // Example: with 40 items, position 30 or higher requests the next page.
        if (position >= size - 10) {
            Log.i(TAG, size + "n:" + position);
            loadNextPageData();
        }
    }

    /**
     * 过滤广告
     */
    public List<ThemeData> removeAd(List<ThemeData> list) {
        List<ThemeData> noAds = new LinkedList<>();
        for (ThemeData themeData : list) {
            if (themeData == null || themeData.getType() == 3) {
                continue;
            }
            noAds.add(themeData);
        }
        return noAds;
    }

    public void removeListener(String key) {
        listeners.remove(key);
    }

    public void resetCurrentSettingThemePosition() {
        ThemeData settingThemeData = ThemeDataUtil.getCurrentWallpaper();
        for (ThemeData themeData : mThemeData) {
            // Clears the current-theme mark on every item except the one equal to the current
            // wallpaper.
            if (!Objects.equals(settingThemeData, themeData)) {
                themeData.setCurrentTheme(false);
            }
        }

        // A video or missing current wallpaper is never moved.
        if (settingThemeData == null || settingThemeData.isVideo()) {
            return;
        }

        if (!mThemeData.isEmpty() && !Objects.equals(settingThemeData, mThemeData.get(0))) {
            //只有不是本地壁纸才需要添加到第一位
            if (!settingThemeData.isLocal()) {
                // remove relies on equals, so any equal copy is taken out before the marked
                // instance is put at index 0.
                mThemeData.remove(settingThemeData);
                settingThemeData.setCurrentTheme(true);
                mThemeData.add(0, settingThemeData);
            }
        }
    }

    public void setClassifyId(String classifyId) {
        mClassifyId = classifyId;
    }

    public void setResetCurrentSettingThemePosition(boolean resetCurrentSettingThemePosition) {
        isResetCurrentSettingThemePosition = resetCurrentSettingThemePosition;
    }
    public void setmClassifyName(String mClassifyName) {
        this.mClassifyName = mClassifyName;
    }

    /**
     * 判断是否需要重置当前壁纸的位置
     */
    public boolean shouldResetCurrentSettingThemePosition() {
        // Unlike resetCurrentSettingThemePosition, this ignores whether the wallpaper is a video
        // or local; it reports true whenever index 0 is not the current wallpaper.
        if (mThemeData == null || mThemeData.isEmpty()) {
            return false;
        }

        ThemeData settingThemeData = ThemeDataUtil.getCurrentWallpaper();
        if (settingThemeData == null) {
            return false;
        }

        boolean equals = Objects.equals(settingThemeData, mThemeData.get(0));

        if (!equals) {
            return true;
        }

        return false;
    }

    public void loadFistPageData(boolean useCache) {
        // Ignored while a load is running; otherwise restarts at page 1 and assumes a next page
        // exists until data says otherwise.
        if (isLoading) {
            return;
        }
        mCurrentPage = 1;
        hasNext = true;
        checkAndGetList(useCache);
    }

    public List<ThemeData> getThemeData(boolean noAds) {
        // Drops nulls and type-3 items; the other branch copies everything, including nulls and
        // type 6.
        if (noAds) {
            List<ThemeData> list = new LinkedList<>();
            for (ThemeData themeData : mThemeData) {
                if (themeData != null && themeData.getType() != 3) {
                    list.add(themeData);
                }
            }
            return list;
        }
        return new LinkedList<>(mThemeData);
    }
}
