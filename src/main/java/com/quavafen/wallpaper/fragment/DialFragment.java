/*
 * Displays the screen for an ongoing call: caller name or number, area, call timer, card slot, a
 * hang-up button, and a child container. That container swaps between a menu fragment and a lazily
 * added keyboard fragment. The fragment is registered on the default EventBus from onCreate to
 * onDestroy. It handles MessageEvent codes on the main thread: 4 returns to the menu, 5 shows the
 * keyboard, 21 sets the timer text, 7 sets the card number, and 8 refreshes the number and area.
 * onViewCreated binds the TextViews, then installs the menu under the tag "menu" and fills in the
 * number from CallManager.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.model.bean.PhoneNumberInfo;
import com.quavafen.wallpaper.utils.SystemUtil;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DialFragment extends BaseFragment {
    private static final String TAG = DialFragment.class.getSimpleName();
    public TextView tv_phone_area;
    public TextView inCallTimeTv;
    public TextView inCallCardNoTv;
    public TextView inCallPhoneNumberTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events can arrive before onViewCreated has bound the TextViews, which is why the
        // handlers null-check them.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dial, container, false);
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
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallEvent(MessageEvent event) {
        switch (event.getWhat()) {
            // 收起拨号键盘
            case 4:
                // Reverses case 5. It looks up both child fragments by the tags used when they
                // were added.
                getChildFragmentManager().beginTransaction()
                        .hide(getChildFragmentManager().findFragmentByTag("keyboard"))
                        .show(getChildFragmentManager().findFragmentByTag("menu"))
                        .commitAllowingStateLoss();
                break;
            // 显示拨号键盘
            case 5:
                // The first request adds the keyboard into the menu's container and hides the
                // menu. Later requests only toggle visibility, so the existing keyboard fragment
                // and its state are reused. commitAllowingStateLoss lets the commit run even after
                // state has been saved.
                if (getChildFragmentManager().findFragmentByTag("keyboard") == null) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.inCallContainer, new KeyboardFragment(), "keyboard")
                            .hide(getChildFragmentManager().findFragmentByTag("menu"))
                            .commitAllowingStateLoss();
                } else {
                    getChildFragmentManager().beginTransaction()
                            .hide(getChildFragmentManager().findFragmentByTag("menu"))
                            .show(getChildFragmentManager().findFragmentByTag("keyboard"))
                            .commitAllowingStateLoss();
                }
                break;
            // 通话计时
            case 21:
                if (inCallTimeTv != null) {
                    inCallTimeTv.setText(event.getData());
                }
                break;
            // 卡号变化
            case 7:
                if (inCallCardNoTv != null) {
                    inCallCardNoTv.setVisibility(View.VISIBLE);
                    // The event data is zero-based, so "0" is shown as "1".
                    inCallCardNoTv.setText(String.valueOf(Integer.valueOf(event.getData()) + 1));
                }
                break;
            // 号码变化
            case 8:
                // When no contact matches, getContactName returns null and the raw number is shown
                // instead.
                String contactName = SystemUtil.getContactName(event.getData(), getActivity());
                if (inCallPhoneNumberTv != null) {
                    inCallPhoneNumberTv.setText(contactName == null ? event.getData() : contactName);
                }
                if (!TextUtils.isEmpty(event.getData())) {
                    // The area is looked up only for a non-empty number, and the result arrives
                    // through the callback.
                    SystemUtil.getPhoneNumberInfo(getActivity(), event.getData(), info -> showPhoneAreaFromEvent(info));
                }
                break;
        }
    }

    private void findView() {
        tv_phone_area = (TextView) findViewById(R.id.tv_phone_area);
        inCallTimeTv = (TextView) findViewById(R.id.inCallTimeTv);
        inCallCardNoTv = (TextView) findViewById(R.id.inCallCardNoTv);
        inCallPhoneNumberTv = (TextView) findViewById(R.id.inCallPhoneNumberTv);
    }

    private void initView() {
        // Hangs up through the shared CallManager first, then records the click for analytics.
        findViewById(R.id.inCallActionIv).setOnClickListener(v -> {
            CallManager.getInstance().hangupCall();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        InCallMenuFragment inCallMenuFragment = new InCallMenuFragment();
        // The "menu" tag is what cases 4 and 5 look up. The keyboard fragment is later added to
        // this same container.
        ft.replace(R.id.inCallContainer, inCallMenuFragment, "menu").commitAllowingStateLoss();
        String phoneNumber = CallManager.getInstance().getPhoneNumber();
        String contactName = SystemUtil.getContactName(phoneNumber, getActivity());
        // findView() has just run, so this field is set here, unlike in the event handlers.
        inCallPhoneNumberTv.setText(contactName == null ? phoneNumber : contactName);
        if (!TextUtils.isEmpty(phoneNumber)) {
            SystemUtil.getPhoneNumberInfo(getActivity(), phoneNumber, info -> showPhoneArea(info));
        }
    }

    /**
     * The area is shown only when province or city is non-empty. With province "X" and an empty
     * city, the text becomes "X " with a trailing space.
     */
    private void showPhoneArea(PhoneNumberInfo info){
        if (tv_phone_area != null) {
            if (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity())) {
                tv_phone_area.setVisibility(View.VISIBLE);
                tv_phone_area.setText(info.getProvince() + " " + info.getCity());
            }
        }
    }

   /**
    * Same logic as showPhoneArea, used by the number-changed event path.
    */
   private void showPhoneAreaFromEvent(PhoneNumberInfo info){
       if (tv_phone_area != null) {
           if (!TextUtils.isEmpty(info.getProvince()) || !TextUtils.isEmpty(info.getCity())) {
               tv_phone_area.setVisibility(View.VISIBLE);
               tv_phone_area.setText(info.getProvince() + " " + info.getCity());
           }
       }
    }

}
