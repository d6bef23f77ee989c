/*
 * Shows themes as a vertical, snapping, full-screen list and lets the user set the visible item as
 * call show, desktop wallpaper, lock screen, or wallpaper then lock screen. handleIntent fills the
 * list from a loader and converts the caller's position before initView builds the adapter. Scroll
 * rests, child clicks and bus messages then drive the flows, and one shared video player moves
 * into whichever page is shown. Each set flow takes the first visible item as settingData, may
 * pass through an interstitial ad, downloads the media, and ends in a success or fail method that
 * updates use counts, item flags and analytics. Wallpaper outcomes return through onActivityResult
 * by request code, and back() hands the caller the visible item's position among non-ad entries.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalBoolean;
import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.orhanobut.logger.Logger;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.channel.ActivityChannelUtil;
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil;
import com.quavafen.base.thread.ThreadUtils;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.base.utils.ToastUtils;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.contract.IThemeDetailView;
import com.quavafen.wallpaper.activity.contract.ThemeDetailPresenter;
import com.quavafen.wallpaper.adapter.ThemeDetailsAdapter;
import com.quavafen.wallpaper.dialog.IsSetThemeDialog;
import com.quavafen.wallpaper.dialog.IsTurnOnSoundDialog;
import com.quavafen.wallpaper.dialog.SuccessfulSetupDialog;
import com.quavafen.wallpaper.dialog.newcomerguidance.ScrollPageGuidelines;
import com.quavafen.wallpaper.dialog.newcomerguidance.SelectContactGuidelines;
import com.quavafen.wallpaper.dialog.newcomerguidance.ThemeDetailsGuidelines;
import com.quavafen.wallpaper.media.ThemeDownloadManager;
import com.quavafen.wallpaper.model.AdIntervalManager;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.model.bean.VideoActivityData;
import com.quavafen.wallpaper.model.bean.resp.RespThemeList;
import com.quavafen.wallpaper.net.bean.Advertisement;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.service.StaticWallpaperService;
import com.quavafen.wallpaper.utils.FileUtil;
import com.quavafen.wallpaper.utils.RequestUtil;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.ThemeDataLoader;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.VideoItemView;
import com.quavafen.wallpaper.widgets.VideoPlayerView;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.BaseEvent;
import com.obraren.sceneadsdk.base.common.MessageEvent;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.wallpapersdk.manager.DynamicWallpaperManager;
import com.obraren.wallpapersdk.manager.StaticWallpaperManager;
import com.obraren.wallpapersdk.service.IWallpaper;
import com.obraren.wallpapersdk.utils.RomUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeDetailsActivity extends WallpaperBaseActivity<ThemeDetailPresenter> implements IThemeDetailView {


    /**
     * Vertical pager of theme items; the PagerSnapHelper attached in initView snaps each fling to
     * one whole page.
     */
    private RecyclerView mRecyclerView;
    /**
     * Request code used by every start helper; the caller then receives the result set by back(),
     * which carries the visible item's position under "data1".
     */
    public static final int REQUEST_CODE = 100;
    /**
     * Values stored in currentSettingType; dealWithAfterAd picks the set flow to continue by them,
     * and LOCK_SCREEN is also sent as the use-count kind for lock screens.
     */
    public static final int CALL_SHOW = 1;//来电秀
    public static final int WALLPAPER = 2;//壁纸
    public static final int LOCK_SCREEN = 3;//锁屏

    /**
     * Items in adapter order with ad entries mixed in, so positions from the layout manager index
     * straight into this list.
     */
    private List<ThemeData> mThemeData;
    private VideoActivityData mVideoActivityData;
    private ContactInfo mContactInfo;
    private ArrayList<ContactInfo> mSelectedContacts;
    /**
     * Adapter index of the page to open on, converted by handleIntent from the caller's index
     * among non-ad items.
     */
    private int mFirstPosition;
    /**
     * View id and time of the last accepted click, read and updated by isFastDoubleClick.
     */
    private int mLastClickViewId;
    private long mLastClickTime;

    private final String TAG = getClass().getName();
    private LinearLayoutManager manager;
    /**
     * Loader type from the launch data; "push_click" opens with an empty list, and
     * "mine_CurrentSettingTheme" sets isCurrentTheme.
     */
    private String type;
    /**
     * Item being set; each set flow takes it from the first visible page, and every success and
     * fail path reads it.
     */
    private ThemeData settingData;
    /** The theme every call showed before a call-show set, current again when the set fails. */
    private ThemeData mFormerTheme;
    /**
     * Written under KEY_POSITION by onSaveInstanceState; starts at -1.
     */
    private int settingPosition = -1;
    /**
     * First visible position after the previous scroll came to rest, compared with the new one to
     * tell the swipe direction.
     */
    private int firstItemPosition;
    /**
     * True when opened on the current-theme list; the call-show confirmation then does nothing.
     */
    private boolean isCurrentTheme;

    private static final String KEY_POSITION = "SaveInstanceState";
    /**
     * Whether the details guide is still due; set once in initView and cleared as soon as onResume
     * schedules the guide.
     */
    private boolean isShowGuiline = false;
    private boolean mIsBackAdPrepared = false;
    /**
     * Read once in initView from stored state and true until some back() has stored false; while
     * true, onBackPressed shows no back ad.
     */
    private boolean mIsFirstBackDetail = false;
    /**
     * Starts equal to isShowGuiline and is cleared by each set flow; while true, onResume does not
     * schedule the page scroll guide.
     */
    private boolean mIsFirstSetShow = false;
    private AdWorker mAdWorker;
    private AdWorker mBackAdWorker;
    private AdWorker mSetShowAdWorker;
    private ThemeDataLoader mThemeDataLoader;
    /**
     * Adapter positions whose call-show confirmation was accepted; handed to the adapter before
     * each set flow and again after the ad.
     */
    private LongSparseArray<Boolean> mSetShowAdArray = new LongSparseArray<>();
    /**
     * Whether the call-show video's sound becomes the ringtone, read from the sheet's radio button
     * in onDialogClick.
     */
    private boolean mRing = true;
    /**
     * True between onResume and onPause; bus message 20 is ignored while it is false.
     */
    private boolean mIsResume = false;
    /**
     * Sound choice for a video wallpaper from the sound dialog; it also picks the analytics label
     * on wallpaper success.
     */
    private boolean isWallpaperMute = true;
    /**
     * CALL_SHOW, WALLPAPER or LOCK_SCREEN, or 0 before any set; tells dealWithAfterAd which flow
     * to resume.
     */
    private int currentSettingType = 0;
    /**
     * True while a set-both request runs; setWallpaperSuccess clears it and goes on to the lock
     * screen.
     */
    private boolean mSetBoth;
    /**
     * Toggled by bus messages 18 and 19; while true, the back button first ends preview on the
     * current page.
     */
    private boolean isPreview = false;
    /**
     * Window in milliseconds within which a second tap on the same view is dropped.
     */
    private long intervalMillis = 1000;

    /**
     * Request codes handed to the wallpaper managers; onActivityResult tells success from failure
     * by them.
     */
    private static final int REQUEST_CODE_SET_WALLPAPER = 1000;
    private static final int REQUEST_CODE_SET_STATIC_WALLPAPER = 1002;
    private ThemeDetailsAdapter themeDetailsAdapter;
    /**
     * The single player view shared by all pages; onPageSelected moves it into the page now shown,
     * and onDestroy releases it.
     */
    private VideoPlayerView mVideoPlayerView;

    /**
     * Opens the details for a fragment with the launch data and a position counted among non-ad
     * items; nothing happens if the fragment or the data is null.
     */
    public static void start(Fragment fragment, VideoActivityData data, int position) {
        if (fragment != null && data != null) {
            Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
            intent.putExtra("data1", data);
            intent.putExtra("data2", position);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Like the fragment helper above, but also passes a contact under "contact", which
     * handleIntent reads only on the non-push path.
     */
    public static void start(Fragment fragment, VideoActivityData data, int position, ContactInfo contactInfo) {
        if (fragment != null && data != null) {
            Intent intent = new Intent(fragment.getContext(), ThemeDetailsActivity.class);
            intent.putExtra("data1", data);
            intent.putExtra("data2", position);
            intent.putExtra("contact", contactInfo);
            fragment.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Activity variant of the position launch; a null activity or null data starts nothing.
     */
    public static void start(Activity activity, VideoActivityData data, int position) {
        if (activity != null && data != null) {
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);
            intent.putExtra("data1", data);
            intent.putExtra("data2", position);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Activity variant that also passes a contact under "contact".
     */
    public static void start(Activity activity, VideoActivityData data, int position, ContactInfo contactInfo) {
        if (activity != null && data != null) {
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);
            intent.putExtra("data1", data);
            intent.putExtra("data2", position);
            intent.putExtra("contact", contactInfo);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * Passes a template id under "data3" and no position; only the "push_click" branch of
     * handleIntent reads it, and that branch starts with an empty list.
     */
    public static void start(Activity activity, VideoActivityData data, String templateId) {
        if (activity != null && data != null) {
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);
            intent.putExtra("data1", data);
            intent.putExtra("data3", templateId);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    public void initData() {

    }

    @Override
    public ThemeDetailPresenter createPresenter() {
        return new ThemeDetailPresenter(this, this);
    }

    /**
     * Builds the pager: reads the guide and first-back state, loads the data, then wires layout
     * manager, snapping, scroll and click listeners and the adapter.
     */
    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.activity_video_recyclerview);


        // Defaults to true when nothing is stored, so the very first back of all shows no ad.
        mIsFirstBackDetail = SpUtil.readBoolean("isFirstBackThemeDetail", true);
        VideoItemView.setIsMute(false);
        StatusBarUtil.setTranslate(this, false);
        // The guide check sets three things: the pending details guide, suppression of the scroll
        // guide, and the item view's first-guide flag.
        isShowGuiline = ThemeDetailsGuidelines.canShow();
        mIsFirstSetShow = isShowGuiline;
        VideoItemView.isFirstGuide = isShowGuiline;
        // Must run before the adapter is built, since it fills mThemeData and turns mFirstPosition
        // into an adapter index.
        handleIntent();

        // Created once here and reused by every page.
        mVideoPlayerView = new VideoPlayerView(this);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);//方向设置
        mRecyclerView.setLayoutManager(manager);//设置为垂直线性布局
        themeDetailsAdapter = new ThemeDetailsAdapter(mThemeData, this, mFirstPosition);
        themeDetailsAdapter.setOnPositionCoverListener(this::onPageSelected);
        themeDetailsAdapter.setManager(manager);
        // With snapping, the first visible position is the page on screen once a scroll comes to
        // rest.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A page counts as selected only once the pager is idle, so a scroll yields one
                // selection rather than one per frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // An ad page has no video item view, so the shared player is only reset.
                    if (isCurrentAd()) {
                        //停止播放视频
                        mVideoPlayerView.reset();
                    } else {
                        SpUtil.setKeyShowPageScrollGuide(false);
                        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();

                        // The page before this scroll gives the direction, and equal positions get
                        // the downward label. Example: 4 to 5 logs the upward label; 5 to 4 or 5
                        // to 5 logs the downward one.
                        if (firstVisibleItemPosition > firstItemPosition) {
                            trackSlide("上滑");

                        } else {
                            trackSlide("下滑");

                        }
                        firstItemPosition = firstVisibleItemPosition;
                        // The cast relies on isCurrentAd having ruled out an ad page; a null view
                        // is ignored by onPageSelected.
                        VideoItemView firstVideoItemView = (VideoItemView) manager.findViewByPosition(firstItemPosition);

                        onPageSelected(firstVideoItemView, firstItemPosition);
                    }


                }


            }

        });


        // Jumps without animation to the page converted in handleIntent.
        mRecyclerView.scrollToPosition(mFirstPosition);

        // Only taps on these child views reach onItemChildClick.
        themeDetailsAdapter.addChildClickViewIds(R.id.view_video_item_set_lock, R.id.view_video_item_back
                , R.id.view_video_item_set_both, R.id.view_video_item_voice_switch, R.id.view_video_item_set_wallpaper
                , R.id.item_advertisement_go_details, R.id.view_video_item_hangup, R.id.view_video_item_answer
                , R.id.item_advertisement_back);

        themeDetailsAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        mRecyclerView.setAdapter(themeDetailsAdapter);


        // A second full redraw 300 ms later on the UI thread.
        ThreadUtils.runInUIThreadDelay(this::refreshAdapter, 300);
    }

    @Override
    public void finishLoadMore() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showError() {

    }

    @Override
    public void finishRefresh() {

    }

    /**
     * Each request code belongs to a different set path, and each path judges success differently.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SET_WALLPAPER) {
            // The dynamic path ignores resultCode: success means the live wallpaper is running
            // once the picker returns.
            if (DynamicWallpaperManager.isWallpaperRunning(this)) {
                setWallpaperSuccess();
            } else {
                setWallpaperFail(2);
            }
        } else if (requestCode == 2048) {
            if (resultCode == RESULT_OK) {
                setWallpaperSuccess();
            } else {
                setWallpaperFail(3);
            }
        } else if (requestCode == REQUEST_CODE_SET_STATIC_WALLPAPER) {
            // on MIUI the result code is treated the other way round
            if (resultCode == RESULT_OK) {
                if (RomUtils.isMiui()) {
                    setWallpaperFail(4);
                } else {
                    setWallpaperSuccess();
                }
            } else {
                if (RomUtils.isMiui()) {
                    setWallpaperSuccess();
                } else {
                    setWallpaperFail(5);
                }
            }
        }


    }


    /**
     * A back ad shows on about 4 presses in 10, because nextInt(10) gives 0 to 9 and only 0 to 3
     * pass. It needs a prepared worker and is never shown on the first back of all; otherwise
     * back() runs at once.
     */
    @Override
    public void onBackPressed() {
        Random random = new Random();
        int i = random.nextInt(10);
        if (!mIsFirstBackDetail) {
            if (mIsBackAdPrepared && mBackAdWorker != null && i <= 3) {
                mBackAdWorker.show(this);
            } else {
                back();
            }
        } else {
            back();
        }
    }

    /**
     * 是否当前是广告条目
     */
    private boolean isCurrentAd() {
        // Uses isDetailsAd, the same test handleIntent uses to skip entries when converting the
        // caller's position.
        int position = manager.findFirstVisibleItemPosition();
        ThemeData themeData = getCurrentData(position);
        return themeData != null && themeData.isDetailsAd();
    }

    /**
     * Always finishes with RESULT_OK; on a non-ad page the result carries the position among
     * non-ad items under "data1", and on an ad page it carries none.
     */
    private void back() {
        // Storing false lets later launches show the back ad.
        if (mIsFirstBackDetail) {
            SpUtil.writeBoolean("isFirstBackThemeDetail", false);
        }
        Intent intent = new Intent();
        int position = manager.findFirstVisibleItemPosition();
        if (!isCurrentAd()) {
            if (mThemeData != null) {
                intent.putExtra("data1", getThemeDataPosition(position));
            }
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    // index of the item counted among the non-ad entries only
    private int getThemeDataPosition(int position) {
        // Both counters start at -1 so that the first non-ad item gives 0. Example: [theme, theme,
        // ad, theme] with position 3 moves dataPosition through 0, 1, 1, 2 while index reaches 3,
        // so the result is 2. Null items are not counted, an unreached position counts the whole
        // list, and a -1 result (empty list, or an ad at position 0) becomes 0.
        int dataPosition = -1;
        int index = -1;
        for (ThemeData themeData : mThemeData) {
            if (themeData != null && !themeData.isAd()) {
                dataPosition++;
            }
            if (++index == position) {
                break;
            }
        }
        return Math.max(0, dataPosition);
    }


    //强制结束AdWorker
    private void closeAd() {
        // Nothing to close without a worker, and a worker whose slot matches the current item's
        // redirect id is kept.
        if (mAdWorker == null) {
            return;
        }
        if (isKeepAd()) {
            return;
        }
        mAdWorker.destroy();

        // Empties the visible page's ad container; nulling the worker afterwards makes isKeepAd
        // return false.
        removeOldAdView();
        mAdWorker = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered at the end of onDestroy, so bus messages reach this
        // activity for its whole life, including while paused.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        // Marks the first theme detail as seen on leaving, whether or not anything was set.
        SpUtil.setKeyFirstThemeDetail(false);
        mVideoPlayerView.release();
        if (mThemeDataLoader != null) {
            // Uses the same key as addListener in handleIntent, so only this activity's listener
            // is removed.
            mThemeDataLoader.removeListener(getClass().getSimpleName());
        }
        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }
        if (mAdWorker != null) {
            mAdWorker.destroy();
            mAdWorker = null;
        }
        if (mBackAdWorker != null) {
            mBackAdWorker.destroy();
            mBackAdWorker = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSunbscribe(BaseEvent event) {

    }

    /**
     * Reads the launch data, hooks up the loader, and prepares mThemeData and mFirstPosition for
     * initView.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        mVideoActivityData = (VideoActivityData) intent.getParcelableExtra("data1");
        // Without launch data, nothing is loaded and mThemeData stays null.
        if (mVideoActivityData == null) {
            return;
        }
        type = mVideoActivityData.getType();
        // Only this exact type string marks the current-theme list.
        isCurrentTheme = "mine_CurrentSettingTheme".equals(type);
        mThemeDataLoader = ThemeDataLoader.getInstance(type, this);
        // Responses the loader receives later arrive in onDataReiceve, keyed by this class's
        // simple name.
        mThemeDataLoader.addListener(getClass().getSimpleName(), optional -> onDataReiceve(optional));
        if (TextUtils.isEmpty(type) || !type.equals("push_click")) {
            // The loader returns items with ad entries mixed in, so the caller's position must be
            // converted below.
            mThemeData = mThemeDataLoader.getThemeDataWithAd(3);
            // Hides the set-show button on every non-null item before display.
            for (ThemeData td : mThemeData) {
                if (td != null) {
                    td.setShowSetShowBtn(false);
                }
            }
            setCurrentTheme();
            // data2 counts only non-detail-ad items, and the loop turns it into an adapter index.
            // Example: [theme, ad, theme, theme] with data2 = 2 visits i = 0, 2, 3 as pos = 0, 1,
            // 2, so mFirstPosition becomes 3. If pos never reaches data2, the passed value stays.
            mFirstPosition = intent.getIntExtra("data2", 0);
            int i = -1;
            int pos = -1;
            for (ThemeData themeData : mThemeData) {
                ++i;
                if (themeData != null && themeData.isDetailsAd()) {
                    continue;
                }
                ++pos;
                if (pos == mFirstPosition) {
                    mFirstPosition = i;
                    break;
                }
            }
            trackCSAppTemplateClick(mFirstPosition);
            trackCSAppTemplateExposurek(mFirstPosition);
            // The contact is read only when present, so mContactInfo otherwise stays null.
            if (intent.hasExtra("contact")) {
                mContactInfo = (ContactInfo) intent.getParcelableExtra("contact");
            }
        } else {
            // A push launch starts with an empty list, and its template id is only logged.
            mThemeData = new ArrayList<>();
            String templateId = intent.getStringExtra("data3");
            if (!TextUtils.isEmpty(templateId)) {
                Logger.e("*** templateId = " + templateId);
            }
        }
    }

    /**
     * Marks each loaded item current when it equals the stored call-show theme; when none is
     * stored, the flags stay as loaded.
     */
    private void setCurrentTheme() {
        ThemeData currentTheme = ThemeDataUtil.getCurrentSettingTheme();
        if (currentTheme == null) {
            return;
        }
        for (int i = 0; i < mThemeData.size(); i++) {
            ThemeData themeData = mThemeData.get(i);
            themeData.setCurrentTheme(currentTheme.equals(themeData));
        }
    }

    private void trackCSAppTemplateExposurek(int position) {
        ThemeData data = getCurrentData(position);
        if (data == null) {
            return;
        }
    }

    /**
     * Bounds-checked lookup that returns null for negative positions, such as the -1 the layout
     * manager gives when nothing is laid out, and for positions past the end.
     */
    @Nullable
    private ThemeData getCurrentData(int position) {
        if (position >= 0 && position < mThemeData.size()) {
            return mThemeData.get(position);
        }
        return null;
    }

    /**
     * The same lookup for the first visible page, which is the page every set flow acts on.
     */
    private ThemeData getCurrentData() {
        int position = manager.findFirstVisibleItemPosition();
        if (position >= 0 && position < mThemeData.size()) {
            return mThemeData.get(position);
        }
        return null;
    }

    private int getCurrentPosition() {
        return manager.findFirstVisibleItemPosition();
    }

    /**
     * Null when the first visible position has no laid-out view.
     */
    private View getCurrentView() {
        return manager.findViewByPosition(getCurrentPosition());
    }

    /**
     * Loader callback. An empty Optional keeps the list; otherwise the list is cleared and
     * refilled in place from the loader, but only if the loader now gives items, and the whole
     * adapter is redrawn.
     */
    private void onDataReiceve(@NonNull Optional<RespThemeList> optional) {
        if (optional.isEmpty()) {
            return;
        }
        List<ThemeData> themeData = mThemeDataLoader.getThemeDataWithAd(3);
        if (!themeData.isEmpty()) {
            mThemeData.clear();
            mThemeData.addAll(themeData);
            themeDetailsAdapter.notifyDataSetChanged();
        }
    }


    /**
     * For a video ad, it clicks the visible page's ad container; for any other ad, it gathers the
     * redirect type, URLs and id into a JSON object.
     */
    private void goDetails() {

        ThemeData themeData = getCurrentData();
        if (themeData == null) {
            return;
        }
        // Maps to false when the item has no advertisement.
        OptionalBoolean optionalBoolean = Optional.ofNullable(themeData.getAdvertisement()).mapToBoolean(Advertisement::isVideoAd);
        if (optionalBoolean.orElse(false)) {
            Optional.<View>ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container))
                    .executeIfPresent(View::performClick);
            return;
        }
        // A JSONException is only printed, leaving the fields put before it.
        JSONObject jsonObject = new JSONObject();
        final Advertisement advertisement = themeData.getAdvertisement();
        try {
            jsonObject.put("redirectType", advertisement.getRedirectType());
            if (advertisement.getRedirectUrl() != null) {
                JSONArray jsonArray = new JSONArray();
                for (String url : advertisement.getRedirectUrl()) {
                    jsonArray.put(url);
                }
                jsonObject.put("redirectUrl", jsonArray);
            }
            jsonObject.put("redirectId", advertisement.getRedirectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    private void refreshAdapter() {
        themeDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Sets settingData as the lock screen through ThemeDataUtil and hands the boolean to
     * onLockScreenSetResult; the lock button and the set-both chain both end here.
     */
    private void realSetLookScre() {
        showLoading("设置中...", true);
        ThemeDataUtil.setCurrentSettingLookScreen(getApplicationContext(), settingData,
                result -> onLockScreenSetResult(result));
    }

    /**
     * On success, it shows the lock-screen dialog, reports the use with kind LOCK_SCREEN and adds
     * one to the item's own lock count; on failure, it only shows a toast.
     */
    private void onLockScreenSetResult(boolean result) {
        dismissLoading();
        if (result) {
            SuccessfulSetupDialog.show(this, true, "锁屏");

            presenter.updateUseCount(LOCK_SCREEN, settingData.getId());
            int count = settingData.getLockUseCount();
            settingData.setLockUseCount(++count);
            trackFeatureSet("wallpager_video_locksrceen", "成功");
        } else {
            ToastUtils.showShort("设置失败");
        }
    }

    /**
     * Empties the visible page's ad container, if that page has one.
     */
    private void removeOldAdView() {
        Optional.ofNullable(getCurrentView().findViewById(R.id.item_advertisement_container))
                .executeIfPresent(v -> ((ViewGroup) v).removeAllViews());
    }

    /**
     * Empty titles are skipped; any other title goes into the visible page's ad title view when it
     * exists.
     */
    private void setAdTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        Optional.ofNullable(getCurrentView().findViewById(R.id.item_advertisement_title))
                .executeIfPresent(v -> ((TextView) v).setText(title));
    }


    /**
     * Pauses the shared player before the base pause; mIsResume then makes message 20 a no-op
     * until the next resume.
     */
    @Override
    public void onPause() {
        mVideoPlayerView.pause();
        super.onPause();
        mIsResume = false;
    }

    /**
     * Bus messages are told apart by getWhat. 16 reports a contact theme set, which succeeds only
     * when data equals "true". 18 and 19 enter and leave preview. 20 adds one to the stored
     * close-retain count, but only while the activity is resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(MessageEvent msg) {
        if (msg.getWhat() == 16) {
            if (TextUtils.equals(msg.getData(), "true")) {
                setContactThemeSuccess();
            } else {
                ToastUtils.showShort("主题设置失败，请重试");
            }

        } else if (msg.getWhat() == 18) {
            isPreview = true;
        } else if (msg.getWhat() == 19) {
            isPreview = false;
        } else if (msg.getWhat() == 20) {
            if (mIsResume == false) return;
            SpUtil.setKeyCloseRetainCount(SpUtil.getCloseRetainCount() + 1);
            manager.findFirstVisibleItemPosition();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        mIsResume = true;
        mVideoPlayerView.onResume();

        // The details guide runs once, 200 ms after the first resume; the flag is cleared now so
        // later resumes skip it.
        if (isShowGuiline && !isFinishing() && !isDestroyed()) {
            ThreadUtils.runInUIThreadDelay(this::showDetailsGuide, 200);
            isShowGuiline = false;
        }
        // The scroll guide waits until no first-set guide is pending, appears 1000 ms later, and
        // then clears its stored flag so it shows only once.
        if (!mIsFirstSetShow && SpUtil.needShowPageScrollGuide()) {
            if (!isFinishing() && !isDestroyed()) {
                ThreadUtils.runInUIThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        ScrollPageGuidelines.show(ThemeDetailsActivity.this, findViewById(R.id.layout_root));
                        SpUtil.setKeyShowPageScrollGuide(false);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Anchors the guide to the set-wallpaper button; dismissing the popup clicks that button on
     * the visible page, so closing the guide starts the wallpaper flow. Exceptions from showing
     * are printed and ignored.
     */
    private void showDetailsGuide() {
        if (isFinishing() || isDestroyed()) return;
        View view = findViewById(R.id.view_video_item_set_wallpaper);
        try {
            PopupWindow window = ThemeDetailsGuidelines.show(this, view);
            if (window != null) {
                window.setOnDismissListener(() -> {
                    performSetWallpaperClick();
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once finishing, without a visible page view, or when that page has no
     * set-wallpaper button.
     */
    private void performSetWallpaperClick() {
        if (isFinishing() || isDestroyed()) return;
        View view = getCurrentView();
        if (view == null) {

            return;
        }
        if (view.findViewById(R.id.view_video_item_set_wallpaper) == null) return;
        Optional.<View>ofNullable(view.findViewById(R.id.view_video_item_set_wallpaper))
                .executeIfPresent(View::performClick);
    }


    /**
     * Null on an ad page, so the cast to VideoItemView is made only for non-ad pages; also null
     * when no view is laid out.
     */
    @Nullable
    private VideoItemView getCurrentVideoItemView() {
        if (isCurrentAd() == true) {
            return null;
        }
        return (VideoItemView) getCurrentView();
    }

    /**
     * Routes taps on the child views registered in initView; position is the adapter position of
     * the tapped item.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        int id = view.getId();

        if (id == R.id.view_video_item_back || id == R.id.item_advertisement_back) {
            // In preview, back ends preview on the current page instead of leaving, but on an ad
            // page it leaves.
            if (isPreview == true) {
                VideoItemView videoItemView = getCurrentVideoItemView();
                if (videoItemView != null) {
                    videoItemView.setPreview(false);
                } else {
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }

        } else if (id == R.id.view_video_item_voice_switch) {
            // Mute is one setting shared by all items through VideoItemView; toggling it here also
            // applies it to the shared player and redraws this page.
            VideoItemView videoItemView = (VideoItemView) manager.findViewByPosition(position);
            if (videoItemView == null) {
                return;
            }
            videoItemView.changeMute();
            videoItemView.setMuteIcon();
            mVideoPlayerView.setIsMute(VideoItemView.isMute());
            videoItemView.refreshListView();
            VideoItemView.isMute();
        } else if (id == R.id.view_video_item_set_wallpaper || id == R.id.view_video_item_set_lock || id == R.id.view_video_item_set_both) {
            // A second tap on the same button within intervalMillis is dropped, so a set flow does
            // not start twice.
            boolean isFastDoubleClick = isFastDoubleClick(view);
            if (isFastDoubleClick) {
                return;
            }

            // The lock button goes straight to its set flow, with no ad and no sound dialog.
            if (id == R.id.view_video_item_set_lock) {
                currentSettingType = LOCK_SCREEN;
                setLookScreData();
                return;
            }
            // The wallpaper and set-both buttons share the wallpaper flow, and the type is
            // recorded before it starts.
            currentSettingType = WALLPAPER;
            // Set both: the wallpaper first, then the lock screen once the wallpaper is set.
            mSetBoth = id == R.id.view_video_item_set_both;
            setWallpaperData();
            // Logged when the flow starts; success and failure log their own states later.
            trackFeatureSet("wallpager_video_wallpager", "设置");

        } else if (id == R.id.item_advertisement_go_details) {
            goDetails();
        } else if (id == R.id.view_video_item_hangup || id == R.id.view_video_item_answer) {
            // Answer and hang-up ask for confirmation before setting the call show.
            IsSetThemeDialog.newInstance(this, new IsSetThemeDialog.OnResultListener() {
                @Override
                public void onSuccess() {

                    // Nothing to do on the current-theme list or for an item that is already
                    // current.
                    if (isCurrentTheme) {
                        return;
                    }

                    ThemeData themeData = getCurrentData();
                    if (themeData == null || themeData.isCurrentTheme()) {
                        return;
                    }
                    // Records this position before the ad; dealWithAfterAd passes the record to
                    // the adapter.
                    mSetShowAdArray.put(position, true);
                    currentSettingType = CALL_SHOW;
                    // The interval manager decides whether an ad comes first; with the ad,
                    // setCallShowData runs after it closes or fails, through dealWithAfterAd. The
                    // call count is raised either way.
                    if (AdIntervalManager.getInstance(getApplicationContext()).isShowCallAd()) {
                        showSetShowAd("762", "来电秀");
                    } else {
                        setCallShowData();
                    }
                    AdIntervalManager.getInstance(getApplicationContext()).addCallCount();
                }

                @Override
                public void onFail() {

                }
            }).show(getSupportFragmentManager(), "isSet");
        }
    }

    /**
     * Handles the sheet's sure, guide-sure and close buttons; a tap on the guide overlay matches
     * no branch and does nothing.
     */
    private void onDialogClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_sure_guide || id == R.id.btn_sure) {
            // The sheet's choices: every call or chosen contacts, the video's sound as ringtone or not.
            boolean forEveryone = ((RadioButton) bottomSheetDialog.findViewById(R.id.radio_type_default)).isChecked();
            mRing = ((RadioButton) bottomSheetDialog.findViewById(R.id.radio_ring_on)).isChecked();
            if (!isFinishing() && !isDestroyed()) {
                // The dialog is dropped in every branch, so the next showSelectDialog builds a
                // fresh sheet and checks its guides again.
                bottomSheetDialog.dismiss();
            }
            bottomSheetDialog = null;
            if (forEveryone) {
                setCallShow();
            } else {
                // For chosen contacts, ContactSelectActivity gets the item and the ring choice.
                ContactSelectActivity.start(this, settingData, mRing);
            }
        } else if (id == R.id.btn_close) {
            if (!isFinishing() && !isDestroyed()) {
                bottomSheetDialog.dismiss();
            }
            bottomSheetDialog = null;
        }
    }

    /**
     * Moves the shared player into the chosen page and starts it for video items; called by the
     * adapter's position listener and after each scroll comes to rest, and a null view is ignored.
     */
    public void onPageSelected(VideoItemView videoItemView, final int position) {
        if (videoItemView == null) {
            return;
        }
        videoItemView.setPlayerView(mVideoPlayerView);
        trackCSAppTemplateExposurek(position);
        // Tells the loader the position so it can fetch more items, and any result reaches
        // onDataReiceve.
        mThemeDataLoader.loadNextPageDataInLastPageWithCheck(position);

        if (videoItemView == null) {
            return;
        }
        videoItemView.setPreviewState(true);
        final ThemeData themeData = mThemeData.get(position);
        // If the player already plays this item, it keeps playing, so coming to rest on the same
        // page does not restart it.
        if (mVideoPlayerView.isPlaying(themeData)) {
            return;
        }
        // A view can have only one parent, so the player is reset and detached from its previous
        // page before being added here.
        mVideoPlayerView.reset();
        ViewParent viewParent = mVideoPlayerView.getParent();
        if (viewParent instanceof ViewGroup) {
            ((ViewGroup) viewParent).removeView(mVideoPlayerView);
        }
        videoItemView.setMuteIcon();
        // Picture items get no player, which stays detached.
        if (!(themeData.isVideo())) {

            return;
        }

        ViewGroup viewGroup = videoItemView.findViewById(R.id.view_video_item_video_parent);
        viewGroup.addView(mVideoPlayerView);
        // When the video is ready, onVideoLoadComplete dismisses any loading dialog and resumes
        // the player.
        mVideoPlayerView.setLoadCompleteListener(this::onVideoLoadComplete);
        mVideoPlayerView.start(themeData, position);
    }

    /**
     * True when the worker's slot equals the current item's ad redirect id; a missing item, ad or
     * id compares as "" instead.
     */
    private boolean isKeepAd() {
        if (mAdWorker == null) {
            return false;
        }
        String key = Optional.ofNullable(getCurrentData())
                .map(ThemeData::getAdvertisement)
                .map(Advertisement::getRedirectId).orElse("");
        return Objects.equals(key, mAdWorker.getPosition());
    }

    /**
     * The time is updated only on accepted taps, so the window counts from the last accepted tap.
     * Example: taps on one button at 5000, 5600 and 6200 ms give false, true, false, because 5600
     * - 5000 < 1000 while 6200 - 5000 = 1200.
     */
    private boolean isFastDoubleClick(View v) {
        int viewId = v.getId();
        long time = System.currentTimeMillis();
        if (Math.abs(time - mLastClickTime) < intervalMillis && (viewId == mLastClickViewId)) {
            return true;
        }
        mLastClickTime = time;
        mLastClickViewId = viewId;
        return false;
    }


    /**
     * Replaces any earlier call-show ad worker, loads one for adId and shows it once loaded.
     * Closing, a failed show or a failed load all continue in dealWithAfterAd, so the set goes on
     * whatever happens to the ad.
     */
    private void showSetShowAd(@NonNull String adId, String title) {
        if (mSetShowAdWorker != null) {
            mSetShowAdWorker.destroy();
            mSetShowAdWorker = null;
        }
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        mSetShowAdWorker = new AdWorker(this, new SceneAdRequest(adId), adWorkerParams, new SimpleAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded");
                mSetShowAdWorker.show(ThemeDetailsActivity.this);
            }

            @Override
            public void onAdShowed() {
                Log.e(TAG, "onAdShowed");
                manager.findFirstVisibleItemPosition();
                // While the ad shows, a toast asks the user not to leave before the countdown
                // ends.
                ToastUtils.showShort(title + "设置中\n倒计时结束前请勿退出");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                manager.findFirstVisibleItemPosition();
            }

            @Override
            public void onAdClosed() {
                Log.e(TAG, "onAdClosed");
                dealWithAfterAd();
            }

            @Override
            public void onAdShowFailed() {
                Log.e(TAG, "onAdShowFailed");
                dealWithAfterAd();
            }

            @Override
            public void onAdFailed(String errorMsg) {
                Log.e(TAG, "onAdFailed");
                dealWithAfterAd();

            }

        });
        mSetShowAdWorker.load();
    }


    /**
     * Refreshes the adapter's record and the page's set buttons, then resumes the flow named by
     * currentSettingType; with 0 nothing continues.
     */
    private void dealWithAfterAd() {
        themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
        VideoItemView videoItemView = getCurrentVideoItemView();
        if (videoItemView != null) {
            videoItemView.refreshListView();
            videoItemView.resetSetShowBtnText(true);
        }
        if (currentSettingType == CALL_SHOW) {
            setCallShowData();
        } else if (currentSettingType == LOCK_SCREEN) {
            setLookScreData();
        } else if (currentSettingType == WALLPAPER) {
            setWallpaperData();
        }

    }

    /**
     * Uses the ring choice last read from the sheet.
     */
    private void setCallShow() {
        setCallShow(mRing);
    }

    /**
     * The theme becomes the one every call shows (the one before stays stored, no longer current,
     * and is put back if this set fails): a video is downloaded and its sound split off, as the
     * ringtone with ring; a picture is downloaded to the current theme's path.
     */
    private void setCallShow(boolean ring) {
        // Without a chosen item there is nothing to set, and no loading dialog is shown.
        if (settingData == null) {
            return;
        }
        showLoading("设置中...", false);
        // Call-show use is switched on before the download, even if the download later fails.
        SpUtil.setUseCallShow(true);
        ThemeData current = ThemeDataUtil.getCurrentSettingTheme();
        // Kept so that setFail can make this theme current again.
        mFormerTheme = current;
        // Setting the same theme again reuses its stored entity id; otherwise the old theme is
        // stored as no longer current.
        if (current != null && current.equals(settingData)) {
            settingData.setEntityId(current.getEntityId());
        } else if (current != null) {
            current.setCurrentTheme(false);
            ThemeDataUtil.put(current);
        }
        settingData.setCurrentTheme(true);
        settingData.setTheme(true);
        // Both download flags are cleared and stored first, so a failed download leaves them
        // false.
        settingData.setVideoDownloadSuccess(false);
        settingData.setImageDownloadSuccess(false);
        ThemeDataUtil.put(settingData);
        // A video is downloaded and then split on a background thread; for a picture, the download
        // result is handled on the UI thread.
        if (settingData.isVideo()) {
            RequestUtil.downLoadMap4(settingData.getTemplateSource(), ThemeDataUtil.getOriginCurrentSettingThemeVideoPath(),
                    file -> downloadMp4Success(file, ring));
        } else {
            ThemeDownloadManager.downloadImage(settingData.getTemplateSource(), ThemeDataUtil.getCurrentSettingThemeImagePath(),
                    file -> ThreadUtils.runInUIThread(() -> onCallShowImageDownloaded(file)));
        }
    }

    /**
     * A null file means the download failed, and setFail restores the former theme.
     */
    private void onCallShowImageDownloaded(File file) {
        if (file == null) {
            setFail();
            return;
        }
        settingData.setImageDownloadSuccess(true);
        ThemeDataUtil.put(settingData);
        setCallShowDataSuccess();
    }

    /**
     * Takes the first visible item as settingData and opens the choice sheet; an out-of-range
     * position or a null item stops here.
     */
    private void setCallShowData() {
        mIsFirstSetShow = false;
        int i = manager.findFirstVisibleItemPosition();
        if (i < 0 || i >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(i);
        settingData = themeData;
        if (themeData == null) {
            return;
        }
        showSelectDialog(themeData);
    }

    /**
     * Builds the sheet only when none is kept, then shows it while the activity is alive.
     */
    private void showSelectDialog(ThemeData themeData) {
        // Read once per build; when this guide shows, the contact guide below is skipped.
        boolean needShowThemeSelectGuide = SpUtil.needShowThemeSelectGuide();
        if (bottomSheetDialog == null) {
            bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setCancelable(false);
            bottomSheetDialog.setCanceledOnTouchOutside(false);
            View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_set_theme_select, null);
            RadioGroup rgType = contentView.findViewById(R.id.radio_group_type);
            RadioGroup rgRing = contentView.findViewById(R.id.radio_group_ring);
            RadioButton rbDefaultType = contentView.findViewById(R.id.radio_type_default);
            ImageView btnClose = contentView.findViewById(R.id.btn_close);
            TextView btnSure = contentView.findViewById(R.id.btn_sure);
            View guideView = contentView.findViewById(R.id.guide_view);
            // The select guide shows once, because its stored flag is cleared as soon as it is
            // made visible.
            if (needShowThemeSelectGuide) {
                guideView.setVisibility(View.VISIBLE);
                SpUtil.setKeyShowThemeSelectGuide(false);
            } else {
                guideView.setVisibility(View.GONE);
            }

            View btnSureGuide = contentView.findViewById(R.id.btn_sure_guide);
            TextView tips = contentView.findViewById(R.id.guide_tips);
            tips.setText(Html.fromHtml("再点击一下，设置<font color=\"#F7800E\">来电秀</font>"));
            // The radio listeners only pass check changes to the analytics trackers; onDialogClick
            // reads the chosen values itself.
            rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int id) {
                    Tracker.onCheckedChanged(group, id);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, id);
                }
            });

            rgRing.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(RadioGroup group, int i) {
                    Tracker.onCheckedChanged(group, i);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, i);
                }
            });

            // One listener serves close, sure, guide-sure and the guide overlay, and onDialogClick
            // tells them apart by id.
            dialogClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    onDialogClick(v);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };


            btnClose.setOnClickListener(dialogClickListener);
            btnSure.setOnClickListener(dialogClickListener);
            btnSureGuide.setOnClickListener(dialogClickListener);
            guideView.setOnClickListener(dialogClickListener);
            bottomSheetDialog.setContentView(contentView);
            // The contact guide shows once ever, on display, and never together with the select
            // guide.
            bottomSheetDialog.setOnShowListener(dialog -> {
                if (SpUtil.needShowThemeContactGuide() && !needShowThemeSelectGuide) {
                    SelectContactGuidelines.show(this, contentView);
                    SpUtil.setKeyShowThemeContactGuide(false);
                }
            });
            Window window = bottomSheetDialog.getWindow();
            Objects.requireNonNull(window).findViewById(R.id.design_bottom_sheet)
                    .setBackgroundResource(android.R.color.transparent);
        }
        if (!isFinishing() && !isDestroyed()) {
            bottomSheetDialog.show();
        }
    }

    /**
     * Shared by every button of the sheet and set when the sheet is built.
     */
    private View.OnClickListener dialogClickListener;
    /**
     * Kept while the sheet is in use and nulled by onDialogClick, so each call show builds a new
     * one.
     */
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Runs for bus message 16 with "true": it shows success, refreshes the page buttons, reports
     * the use, adds one to the item's call count and writes the new count text on the page.
     */
    private void setContactThemeSuccess() {
        SuccessfulSetupDialog.show(this);
        dismissLoading();
        int currentPosition = manager.findFirstVisibleItemPosition();
        VideoItemView videoItemView = getCurrentVideoItemView();
        if (videoItemView != null) {
            videoItemView.refreshListView();
            videoItemView.resetSetShowBtnText(true);
        }
        SpUtil.writeBoolean("isFirstSetShow", false);
        //设置了用户数  接口
        if (settingData != null) {
            presenter.updateUseCount(2, settingData.getId());
            int count = settingData.getCallUseCount();
            settingData.setCallUseCount(++count);
            if (videoItemView != null) {
                TextView callTitle = videoItemView.findViewById(R.id.view_video_item_set_show_preview);
                callTitle.setText(settingData.getCallUseCountText());
            }
        }

        trackFeatureSet("wallpager_video_phoneshow", "成功");
    }


    //添加静态壁纸下载
    private void setStaticWallpaper() {
        // Downloads settingData's image and passes the boolean to onImageDownloadResult; the
        // progress callback is empty.
        showLoading("设置中...", false);
        ThemeDataUtil.downloadImage(this, settingData, result -> {
            onImageDownloadResult(result);
        }, (currentLength, allLength) -> {

        });
    }

    private void onImageDownloadResult(boolean result) {
        if (result) {
            settingData.setImageDownloadSuccess(true);
            // The local path is built from the file name at the end of the cover URL.
            String path = ThemeDataUtil.getWallpaperDownloadImagePath(FileUtil.getNameFromPath(settingData.getCoverUrl()));

            // EMUI on the review channel uses StaticWallpaperService, and every other device tries
            // the system setter first.
            if (RomUtils.isEmui() && ActivityChannelUtil.isReview()) {
                StaticWallpaperService.start(this, REQUEST_CODE_SET_STATIC_WALLPAPER, path);
            } else {
                boolean isSetSuccess = StaticWallpaperManager.setSysWallpaper(path, ThemeDetailsActivity.this, REQUEST_CODE_SET_STATIC_WALLPAPER);
                if (!isSetSuccess) {
                    // fall back to setting it directly on a background thread
                    AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> StaticWallpaperManager.setWallpaper(path, 1, new IWallpaper() {
                        @Override
                        public Context getContext() {
                            return getApplicationContext();
                        }

                        @Override
                        public void onSetWallpaperResult(boolean success) {
                            // The result may come on a background thread, so the UI work is posted
                            // to the UI thread.
                            ThreadUtils.runInUIThread(() -> {
                                if (success) {
                                    setWallpaperSuccess();
                                } else {
                                    setWallpaperFail(5);
                                }
                            });
                        }
                    }));
                }


            }


        } else {
            // Reason 1 is the only one with its own network toast.
            setWallpaperFail(1);
        }
    }

    /**
     * Downloads the video, passing the shared player's duration, and hands the boolean to
     * onVideoDownloadResult.
     */
    private void setDynamicWallpaper() {
        showLoading("设置中...", true);

        ThemeDataUtil.downloadVideo(this, settingData, mVideoPlayerView.getDuration(), result -> {
            onVideoDownloadResult(result);
        }, (currentLen, allLenth) -> {

        });
    }

    /**
     * 做成本地播放
     */
    private void onVideoDownloadResult(boolean result) {
        // On success, the local path is stored on the item and the live wallpaper is requested
        // with the chosen sound; the outcome arrives in onActivityResult under
        // REQUEST_CODE_SET_WALLPAPER.
        if (result) {

            settingData.setVideoDownloadSuccess(true);
            String path = ThemeDataUtil.getWallpaperDownloadVideoPath(FileUtil.getNameFromPath(settingData.getCoverUrl()));
            settingData.setLocalPath(path);
            DynamicWallpaperManager.setWallPaper(settingData.getLocalPath(), isWallpaperMute, this,
                    REQUEST_CODE_SET_WALLPAPER, null);
        } else {
            setWallpaperFail(0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_POSITION, settingPosition);
    }

    /**
     * With no settingData there is nothing to record. Otherwise it reports the use with kind 4,
     * raises the item's desktop count, tags the item with the loader's classify id and stores it
     * as the current wallpaper.
     */
    private void setWallpaperSuccess() {
        if (settingData == null) return;
        presenter.updateUseCount(4, settingData.getId());
        int count = settingData.getDesktopUseCount();
        settingData.setDesktopUseCount(++count);
        settingData.setClassifyId(mThemeDataLoader.getClassifyId());
        SpUtil.setCurrentSetthemeClassifyId(mThemeDataLoader.getClassifyId());
        ThemeDataUtil.setCurrentWallpaper(settingData);
        // In set-both, the success dialog is left to the lock screen step.
        if (!mSetBoth) {
            SuccessfulSetupDialog.show(this, false);
        }
        dismissLoading();
        settingData.setCurrentWallpaper(true);
        // Only the first visible item keeps the wallpaper flag, and every other loaded item is
        // cleared.
        int position = manager.findFirstVisibleItemPosition();
        for (int i = 0; i < mThemeData.size(); i++) {
            if (i != position) {
                mThemeData.get(i).setCurrentWallpaper(false);
            }
        }


        SpUtil.writeBoolean("isFirstSetShow", false);
        // The label follows isWallpaperMute, which picture wallpapers leave at its last value.
        trackFeatureSet("wallpager_video_wallpager", isWallpaperMute ? "设置无声成功" : "设置有声成功");
        if (mSetBoth) {
            // The lock screen's success dialog ends the set-both flow.
            mSetBoth = false;
            // Switching the type means a later dealWithAfterAd continues with the lock screen.
            currentSettingType = LOCK_SCREEN;
            realSetLookScre();
        }
    }

    /**
     * reson records where the failure came from: 0 video download, 1 image download, 2 live
     * wallpaper not running, 3 request 2048, 4 and 5 static wallpaper results. Reason 1 gets the
     * network toast, other reasons get no toast on EMUI's review channel, and otherwise they get
     * the generic retry toast.
     */
    private void setWallpaperFail(int reson) {
        dismissLoading();
        if (reson == 1) {
            Toast.makeText(this, "网络异常，壁纸下载失败", Toast.LENGTH_SHORT).show();
        } else if (RomUtils.isEmui() && ActivityChannelUtil.isReview()) {
        } else {
            Toast.makeText(this, "桌面设置失败，请重试", Toast.LENGTH_SHORT).show();
        }
        // Every failure is logged with the same state, whatever the reason.
        trackFeatureSet("wallpager_video_wallpager", "点击关闭");

    }


    /**
     * Refreshes the page's record and buttons, then takes the first visible item. Pictures start
     * at once, and videos first ask whether the wallpaper keeps its sound; cancelling that dialog
     * stops the flow.
     */
    private void setWallpaperData() {
        themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
        VideoItemView videoItemView = getCurrentVideoItemView();

        if (videoItemView != null) {
            videoItemView.refreshListView();
            videoItemView.resetSetShowBtnText(true);
        }
        mIsFirstSetShow = false;
        int i = manager.findFirstVisibleItemPosition();
        if (i < 0 || i >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(i);
        if (themeData == null) {
            return;
        }
        settingData = themeData;
        if (themeData.isPicture()) {
            setWallpaperAndCheckPermission();
        } else {
            //动态壁纸选择声音
            IsTurnOnSoundDialog isTurnOnSoundDialog = new IsTurnOnSoundDialog(this);
            isTurnOnSoundDialog.setOnResultListener(new IsTurnOnSoundDialog.OnResultListener() {
                @Override
                public void on() {
                    isWallpaperMute = false;
                    setWallpaperAndCheckPermission();
                }

                @Override
                public void off() {
                    isWallpaperMute = true;
                    setWallpaperAndCheckPermission();
                }

                @Override
                public void cancel() {

                }
            });
            String simpleName = ThemeDetailsActivity.class.getSimpleName();
            isTurnOnSoundDialog.show(simpleName);
        }
    }

    /**
     * Same preparation as setWallpaperData, then sets the lock screen at once, with no dialog.
     */
    private void setLookScreData() {
        themeDetailsAdapter.updateSetShowAdArray(mSetShowAdArray);
        VideoItemView videoItemView = getCurrentVideoItemView();
        if (videoItemView != null) {
            videoItemView.refreshListView();
            videoItemView.resetSetShowBtnText(true);
        }
        mIsFirstSetShow = false;
        int i = manager.findFirstVisibleItemPosition();
        if (i < 0 || i >= mThemeData.size()) {
            return;
        }
        ThemeData themeData = mThemeData.get(i);
        if (themeData == null) {
            return;
        }
        settingData = themeData;
        realSetLookScre();
    }

    //壁纸开始设置
    private void setWallpaperAndCheckPermission() {
        // A dialog answer can arrive after the activity began finishing, and then nothing is set.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        if (settingData.isPicture()) {
            setStaticWallpaper();
        } else {

            setDynamicWallpaper();
        }
    }

    /**
     * Undoes setCallShow's flags: the item is stored as not current, and the theme that was
     * current before is stored as current again.
     */
    private void setFail() {
        dismissLoading();
        ToastUtils.showShort("主题设置失败，请重试");
        settingData.setCurrentTheme(false);
        ThemeDataUtil.put(settingData);
        if (mFormerTheme != null) {
            mFormerTheme.setCurrentTheme(true);
            ThemeDataUtil.put(mFormerTheme);
        }
    }

    /**
     * Logs the item's name, id and state; any exception, including one from a null settingData, is
     * printed and the event is dropped.
     */
    private void trackFeatureSet(String event, String setting_state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("video_name", settingData.getTemplateName());
            jsonObject.put("video_id", settingData.getId());
            jsonObject.put("setting_state", setting_state);
            SensorsAnalyticsUtil.trackEvent(event, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Logs the swipe direction label; a failure is printed and the event is dropped.
     */
    private void trackSlide(String state) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("slide_state", state);
            SensorsAnalyticsUtil.trackEvent("wallpager_video_slide", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void trackCSAppTemplateClick(int position) {
        if (position < 0 || position >= mThemeData.size()) return;
        ThemeData data = getCurrentData(position);
        if (data == null) {
            return;
        }
    }

    /**
     * The boolean carries the ring choice from setCallShow. A null file means failure and restores
     * the former theme; otherwise splitting runs on AsyncTask's pool.
     */
    private void downloadMp4Success(File file, boolean result) {
        if (file == null) {
            setFail();
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> saveVideoAfterDownload(result));
    }

    /**
     * The ring choice goes to ThemeDownloadManager, whose callback reports whether splitting and
     * saving worked.
     */
    private void saveVideoAfterDownload(boolean result) {
        ThemeDownloadManager.ondDwnloadThemeDataBroadcastReceiver(it -> {
            separateAndSaveVideoSuccess(it);
        }, result);
    }


    /**
     * Called when the shared player has loaded its video: it dismisses any loading dialog and
     * resumes playback.
     */
    private void onVideoLoadComplete() {
        dismissLoading();
        mVideoPlayerView.onResume();
    }

    /**
     * True finishes the same way as an image call show, and false restores the former theme.
     */
    private void separateAndSaveVideoSuccess(boolean it) {
        if (it) {
            dismissLoading();
            setCallShowDataSuccess();
        } else {
            setFail();
        }
    }

    /**
     * Marks settingData current, raises and reports its call use, and clears the current flag on
     * every other loaded item by first visible position. It then refreshes the visible page's
     * buttons and count text.
     */
    private void setCallShowDataSuccess() {
        SuccessfulSetupDialog.show(this);

        dismissLoading();
        settingData.setCurrentTheme(true);
        int count = settingData.getCallUseCount();
        settingData.setCallUseCount(++count);
        presenter.updateUseCount(2, settingData.getId());
        int currentPosition = manager.findFirstVisibleItemPosition();
        for (int i = 0; i < mThemeData.size(); i++) {
            if (i == currentPosition) {//选中视频
                continue;
            }
            mThemeData.get(i).setCurrentTheme(false);
        }
        VideoItemView videoItemView = getCurrentVideoItemView();
        if (videoItemView != null) {
            videoItemView.refreshListView();
            videoItemView.resetSetShowBtnText(true);
            TextView callTitle = videoItemView.findViewById(R.id.view_video_item_set_show_preview);
            callTitle.setText(settingData.getCallUseCountText());
        }

        SpUtil.writeBoolean("isFirstSetShow", false);
        trackFeatureSet("wallpager_video_phoneshow", "成功");

    }


}
