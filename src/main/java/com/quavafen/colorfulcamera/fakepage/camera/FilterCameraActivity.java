/*
 * Camera screen that shows a CameraView with a live filter, a strip of five filters, a shot button
 * and a button to flip the camera. The starting filter comes from the filter_type extra that open
 * puts in the intent. flowOfData reads that extra, finds the views and fills the strip; it must
 * run before flowOfSetup, which uses the camera and button views that initView assigns. Picking a
 * row swaps the camera filter. A taken snapshot goes to PicturePreviewActivity through its static
 * pictureResult field, together with the time elapsed since the button press.
 */
package com.quavafen.colorfulcamera.fakepage.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.fakepage.adapter.FilterAdapter;
import com.quavafen.colorfulcamera.fakepage.data.FilterBean;
import com.quavafen.colorfulcamera.fakepage.utils.FilterHelper;
import com.tools.base.design.ui.SimpleActivityEx;
import com.quavafen.base.utils.StatusBarUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class FilterCameraActivity extends SimpleActivityEx implements View.OnClickListener {

    private LinearLayout mLlTitleBar;
    private ImageView mIvBack;
    private ImageView mIvSwitchScene;

    private RecyclerView mRvFilter;
    private ImageView mIvShot;


    /**
     * 开始拍照的时间
     */
    private long captureTime = 0;

    /**
     * 当前选的滤镜类型
     */
    private int filterType;

    private Context mContext;

    private CameraView mCameraFilter;

    // 滤镜的集合
    private final List<FilterBean> filterBeans = Arrays.asList(
            new FilterBean(-1, R.drawable.selector_filter_none, "原相机"),
            new FilterBean(64, R.drawable.selector_filter_sun, "暖阳"),
            new FilterBean(128, R.drawable.selector_filter_cool, "冷色"),
            new FilterBean(256, R.drawable.selector_filter_contrast, "反差"),
            new FilterBean(512, R.drawable.selector_filter_textrue, "质感")
    );

    /**
     * 打开方法
     */
    public static void open(Context context, int filterType) {
        Intent intent = new Intent(context, FilterCameraActivity.class);
        intent.putExtra("filter_type", filterType);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    /**
     * 相机拍摄监听
     */
    public class Listener extends CameraListener {

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            super.onPictureTaken(result);

            // Picture results that arrive while a video is being recorded are ignored.
            if (mCameraFilter.isTakingVideo()) {
                return;
            }

            long currentCaptureTime = System.currentTimeMillis();

            // If no press time is known, the code acts as if the button was pressed 300 ms
            // earlier, so the delay passed on is 300. With a real press at 10000 ms and the result
            // at 10450 ms, the delay is 450.
            if (captureTime == 0) {
                captureTime = currentCaptureTime - 300;
            }
            // The result travels through a static field, not the intent; PicturePreviewActivity
            // reads it and clears it in onDestroy.
            PicturePreviewActivity.pictureResult = result;

            PicturePreviewActivity.open(mContext, currentCaptureTime - captureTime);

            // Clearing the time here means the next result without a recorded press falls back to
            // the 300 ms default.
            captureTime = 0;
        }
    }

    /**
     * 初始化滤镜列表
     */
    private void initFilterView() {
        // Five columns, one for each entry in filterBeans, so every filter sits in a single row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mRvFilter.setLayoutManager(gridLayoutManager);

        filterAdapter = new FilterAdapter();
        mRvFilter.setAdapter(filterAdapter);
        filterAdapter.addData(filterBeans);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> selectFilter(adapter, view, position));

        // Highlights the first row whose type equals filterType; a type that is not in the list
        // leaves row 0 highlighted.
        int targetPos = 0;
        for (int i = 0; i < filterBeans.size(); i++) {
            if (filterBeans.get(i).getFilterType() == filterType) {
                targetPos = i;
                break;
            }
        }
        filterAdapter.setCurSelectPosition(targetPos);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_filter_camera;
    }

    @Override
    public void flowOfAppBar() {
        StatusBarUtil.setTranslateByColor(this, Color.WHITE);
    }

    @Override
    public void flowOfData() {
        // A missing extra gives -1, which matches the first entry, the plain camera.
        filterType = getIntent().getIntExtra("filter_type", -1);
        // initView must run first, because initFilterView uses mRvFilter, which initView assigns.
        initView();
        initFilterView();
    }

    /**
     * 初始化 view
     */
    private void initView() {
        mCameraFilter = findViewById(R.id.camera_filter);
        mCameraFilter.setPlaySounds(false);
        mCameraFilter.addCameraListener(new Listener());
        // Each setFilter gets a fresh instance built by newInstance on whatever FilterHelper
        // returns for the type.
        mCameraFilter.setFilter(FilterHelper.getFilterEngine(filterType).newInstance());

        mLlTitleBar = findViewById(R.id.ll_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mIvSwitchScene = findViewById(R.id.iv_switch_scene);
        mRvFilter = findViewById(R.id.rv_filter);
        mIvShot = findViewById(R.id.iv_shot);
    }

    @Override
    public void flowOfSetup() {
        mCameraFilter.setAudio(Audio.OFF);
        // Binding to the activity lifecycle lets CameraView open and close the camera as the
        // activity resumes and pauses.
        mCameraFilter.setLifecycleOwner(this);

        mIvBack.setOnClickListener(this);
        mIvShot.setOnClickListener(this);
        mIvSwitchScene.setOnClickListener(this);
    }

    /**
     * Moves the highlight to the tapped row and replaces the live filter with one for that row's
     * type.
     */
    private void selectFilter(BaseQuickAdapter adapter, View view, int position) {
        filterAdapter.setCurSelectPosition(position);
        mCameraFilter.setFilter(FilterHelper.getFilterEngine(filterBeans.get(position).getFilterType()).newInstance());
    }


    /**
     * 滤镜列表的适配器
     */
    private FilterAdapter filterAdapter;

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_shot:
                takePicture();
                break;
            case R.id.iv_switch_scene:
                mCameraFilter.toggleFacing();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 拍照的方法
     */
    private void takePicture() {
        captureTime = System.currentTimeMillis();
        // The capture runs asynchronously; its result arrives in Listener.onPictureTaken, which
        // measures the delay from the time stored here.
        mCameraFilter.takePictureSnapshot();
    }

    /**
     * 设置状态栏的颜色
     */
    public void setTranslate(int color) {
        // On Lollipop and later the status bar is painted in the given color. Earlier versions
        // only get a translucent status bar, and the color is not used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(color);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
