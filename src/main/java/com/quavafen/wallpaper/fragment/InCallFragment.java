/*
 * Displays the incoming-call screen. It chooses a call-show theme for the caller and either plays
 * it in a CallView wired to accept and reject, or falls back to showing name, number and area as
 * text. A theme set for the caller's contact wins over the current global theme. Within a theme, a
 * downloaded video is preferred and a downloaded image comes next. The separate accept and reject
 * buttons are always wired. While registered on the default EventBus, a code 8 event refreshes the
 * number and area text.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.base.fragment.BaseFragment;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.call.CallView;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.net.bean.ThemeData;
import com.quavafen.wallpaper.utils.SpUtil;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.quavafen.wallpaper.utils.ThemeDataUtil;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InCallFragment extends BaseFragment{
    public TextView tv_phone_number;
    public TextView tv_phone_area;
    public CallView call_view;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events are delivered for the whole fragment
        // lifetime, including before views are bound.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_in_call, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();
        initView();
        initListener();
    }

    @Override
    public void firstInit() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(MessageEvent event) {
        String contactName;
        // Only the number-changed code 8 is handled; every other code is ignored.
        switch (event.getWhat()) {
            // 号码变化
            case 8:
                contactName = SystemUtil.getContactName(event.getData(), getActivity());
                if (tv_phone_number != null) {
                    tv_phone_number.setText(contactName == null ? event.getData() : contactName);
                }
                if (!TextUtils.isEmpty(event.getData())) {
                    SystemUtil.getPhoneNumberInfo(getActivity(), event.getData(), info -> showPhoneAreaFromEvent(info));
                }
                break;
        }
    }

    private void findView() {
        tv_phone_number = (TextView) findViewById(R.id.tv_phone_number);
        tv_phone_area = (TextView) findViewById(R.id.tv_phone_area);
        call_view = (CallView) findViewById(R.id.call_view);
    }

    public void initView() {
        // 0: 视频, 1: 图片
        int type = 1;
        String url = null;
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        ThemeData themeData = null;
        // An empty number skips the per-contact lookup, so only the global theme can apply.
        if (!TextUtils.isEmpty(phoneNumber)) {
            themeData = ThemeDataUtil.getSingleContactTheme(phoneNumber);
        }
        // A contact theme that exists but has nothing downloaded leaves url null. It does not fall
        // through to the global theme, because that branch runs only when themeData is null.
        // Example: a video theme whose video is not downloaded but whose image is gives type 1 and
        // the contact image path.
        if (themeData != null) {
            if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                type = 0;
                url = ThemeDataUtil.getContactThemeVideoPath(themeData.getId());
            } else if (themeData.isImageDownloadSuccess()) {
                type = 1;
                url = ThemeDataUtil.getContactThemeImagePath(themeData.getId());
            }
        } else {
            // 没有联系人单独设置的主题时使用当前设置的主题
            themeData = ThemeDataUtil.getCurrentSettingTheme();
            if (themeData != null) {
                if (themeData.isVideo() && themeData.isVideoDownloadSuccess()) {
                    type = 0;
                    url = ThemeDataUtil.getCurrentSettingThemeVideoPath();
                } else if (themeData.isImageDownloadSuccess()) {
                    type = 1;
                    url = ThemeDataUtil.getCurrentSettingThemeImagePath();
                }
            }
        }
        // The text fallback is used when no media path was found or call show is switched off in
        // SpUtil. Only this branch fills tv_phone_number; in the other branch the number goes to
        // the CallView instead.
        if (TextUtils.isEmpty(url) || !SpUtil.isUseCallShow()) {
            String contactName = SystemUtil.getContactName(phoneNumber, getActivity());
            tv_phone_number.setText(contactName == null ? phoneNumber : contactName);
            if (!TextUtils.isEmpty(phoneNumber)) {
                SystemUtil.getPhoneNumberInfo(getActivity(), phoneNumber, info -> showPhoneArea(info));
            }
        } else {
            call_view.setPhoneNumber(phoneNumber);
            call_view.setType(type);
            call_view.setVideoSource(url);
            call_view.setVisibility(View.VISIBLE);
            // Maps the CallView gestures to the same CallManager calls the plain accept and reject
            // buttons use.
            call_view.setOnUserActionListener(new CallView.OnUserActionListener() {
                @Override
                public void actionAccept() {
                    CallManager.getInstance().acceptCall(getActivity());
                }

                @Override
                public void actionReject() {
                    CallManager.getInstance().hangupCall();
                }
            });
        }
    }

    private void showPhoneArea(PhoneNumberInfo info){
        if (tv_phone_area != null) {
            if (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity())) {
                tv_phone_area.setVisibility(View.VISIBLE);
                tv_phone_area.setText(info.getProvince() + " " + info.getCity());
            }
        }
    }

    private void initListener() {
        // Reject hangs up and then records the click. Accept goes through onAcceptClicked, which
        // does the same with acceptCall.
        findViewById(R.id.btn_reject).setOnClickListener(v -> {
            CallManager.getInstance().hangupCall();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        findViewById(R.id.btn_accept).setOnClickListener(v -> {
            onAcceptClicked(v);
        });
    }

    /**
     * Same logic as showPhoneArea, used by the event path.
     */
    private void showPhoneAreaFromEvent(PhoneNumberInfo info) {
        if (tv_phone_area != null) {
            if (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity())) {
                tv_phone_area.setVisibility(View.VISIBLE);
                tv_phone_area.setText(info.getProvince() + " " + info.getCity());
            }
        }
    }

    @SensorsDataInstrumented
    private void onAcceptClicked(View v) {
        // acceptCall receives the hosting activity, which is null if the fragment is detached.
        CallManager.getInstance().acceptCall(getActivity());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
