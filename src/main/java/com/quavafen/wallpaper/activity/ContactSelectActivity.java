/*
 * Lets the user pick contacts from the device list, then either applies a theme to them or hands
 * the selection back to the caller. How the activity was opened decides which: start() puts a
 * ThemeData into the "bundle" extra, while both startForResult() variants pass only the ring flag.
 * initView() wires the list and index bar, then reads the intent and loads the contacts. Each item
 * tap keeps mSelectedList in step with the item's select flag, and the confirm button runs
 * setContactTheme() on that list.
 */
package com.quavafen.wallpaper.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseSimplePresenter;
import com.quavafen.base.utils.StatusBarUtil;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.ContactAdapter;
import com.quavafen.wallpaper.model.bean.ContactInfo;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.quavafen.wallpaper.widgets.CommonActionBar;
import com.quavafen.wallpaper.widgets.ContactItemDecoration;
import com.quavafen.wallpaper.widgets.IndexBar;
import com.obraren.sceneadsdk.base.common.BaseEvent;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ContactSelectActivity extends WallpaperBaseActivity implements View.OnClickListener {
    /**
     * Value 0x40, which is 64, that callers can pass as requestCode to startForResult() and match
     * in their result callback.
     */
    public static final int REQUEST_CODE_CONTACT = 0x40;
    private boolean mRing;
    private ThemeData mThemeData;
    private List<ContactInfo> mContactThemeList;
    private ContactAdapter mContactAdapter;
    /**
     * Contacts currently ticked in the list, in tap order; sent as the "contacts" extra or given
     * to the theme setter on confirm.
     */
    private ArrayList<ContactInfo> mSelectedList = new ArrayList<>();

    public CommonActionBar actionBar;
    public RecyclerView contactRecyclerView;
    public IndexBar indexBar;
    public TextView indexBarToast;
    public TextView sureButton;

    private void findView() {
        actionBar = findViewById(R.id.action_bar);
        contactRecyclerView = findViewById(R.id.rcy_contact);
        indexBar = findViewById(R.id.index_bar);
        indexBarToast = findViewById(R.id.index_bar_toast);
        sureButton = findViewById(R.id.btn_sure);
    }

    /**
     * Needs mContactAdapter, so it may only run after initView() has built the adapter; the same
     * list feeds the adapter, the index bar and the section decoration, so all three index the
     * same rows.
     */
    private void getData() {
        mContactThemeList = SystemUtil.getContactThemeList(this);

        mContactAdapter.setNewData(mContactThemeList);

        indexBar.setDataSource(mContactThemeList);
        contactRecyclerView.addItemDecoration(new ContactItemDecoration(this, mContactThemeList));
    }

    /**
     * Missing extras leave mThemeData null and mRing false, since Bundle.getBoolean returns false
     * for an absent key; a null theme later selects the return-result path.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle != null) {
                if (bundle.getParcelable("theme") != null) {
                    mThemeData = bundle.getParcelable("theme");
                }

                mRing = bundle.getBoolean("ring");
            }
        }
    }

    private void initActionBar() {
        actionBar.setTitle("选择联系人");
        actionBar.setBackButtonOnClickListener(this);
    }

    private void setContactTheme() {
        showLoading();
        // A theme is present only when the page was opened via start(); it is applied here and the
        // outcome is broadcast instead of returned.
        if (mThemeData != null) {
            ThemeDataUtil.setContactTheme(this, mThemeData, mRing, mSelectedList, ret -> {
                postResultEvent(ret);
            });
        } else {
            // Opened via startForResult(): the caller receives the ring flag and the chosen
            // contacts as extras with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("ring", mRing);
            intent.putParcelableArrayListExtra("contacts", mSelectedList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    // 通知设置结果并关闭页面
    private void postResultEvent(boolean ret) {
        dismissLoading();
        BaseEvent<String> event = new MessageEvent();
        // Subscribers read event 16 with the string "true" or "false" rather than a boolean, so
        // both sides must agree on this encoding.
        event.setWhat(16);
        event.setData(ret ? "true" : "false");
        EventBus.getDefault().post(event);
        finish();
    }

    public static void start(Context context, ThemeData themeData, boolean ring) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("theme", themeData);
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * No theme is put in the bundle, so confirming from this launch always ends through setResult
     * rather than the theme setter.
     */
    public static void startForResult(Activity activity, boolean ring, int requestCode) {
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Fragment fragment, boolean ring, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ContactSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("ring", ring);
        intent.putExtra("bundle", bundle);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtil.setTranslate(this, false);

        findView();

        initActionBar();

        sureButton.setOnClickListener(this);

        // The index bar is given the same LinearLayoutManager as the list, so both work through
        // one layout manager.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        contactRecyclerView.setLayoutManager(manager);
        mContactAdapter = ContactAdapter.newInstance(mContactThemeList, 0, this);
        contactRecyclerView.setAdapter(mContactAdapter);
        indexBar.setLayoutManager(manager);
        indexBar.setToastView(indexBarToast);

        // The list follows item.isSelect(): when true the item is appended, otherwise it is
        // removed if present.
        mContactAdapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, ContactInfo item) {
                if (item.isSelect()) {
                    mSelectedList.add(item);
                } else {
                    boolean contain = mSelectedList.contains(item);
                    if (contain) {
                        mSelectedList.remove(item);
                    }
                }

                // An empty selection disables confirm; otherwise the label carries the count, for
                // example three picks show "确认选择 3".
                if (mSelectedList.isEmpty()) {
                    sureButton.setText("确认选择");
                    sureButton.setEnabled(false);
                } else {
                    sureButton.setText("确认选择 " + mSelectedList.size());
                    sureButton.setEnabled(true);
                }
            }
        });

        // Intent reading and data loading come last because getData() calls into the adapter
        // created above.
        handleIntent();

        getData();
    }

    @Override
    public BaseSimplePresenter createPresenter() {
        return null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_sure) {
            setContactTheme();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the loading indicator that setContactTheme() opened, in case the page is
        // destroyed before the theme callback dismisses it.
        dismissLoading();
    }
}
