/*
 * Shows six in-call actions in a three-column grid and routes each tap by item id. Mute, speaker
 * and hold pass CallManager a Boolean read from the tapped view's tag, and do so only on API 23
 * and above. The keyboard item posts MessageEvent(5) to the default EventBus; DialFragment handles
 * that code by showing its keyboard fragment and hiding this menu. Items with ids 3 and 5 have no
 * case, so tapping them does nothing here.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavafen.base.ui.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.adapter.InCallMenuAdapter;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.model.bean.InCallMenuBean;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InCallMenuFragment extends BaseFragment {
    public RecyclerView menuRecyclerView;

    private InCallMenuAdapter menuAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_incall_menu, container, false);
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

    private void findView() {
        menuRecyclerView = (RecyclerView) findViewById(R.id.incallMenuRv);
    }

    public void initView() {
        menuAdapter = new InCallMenuAdapter(getActivity());
        // Three columns place the six items in two rows.
        menuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        menuRecyclerView.setAdapter(menuAdapter);
        List<InCallMenuBean> menuBeans = new ArrayList<>();
        // These ids are the values the click switch matches on. Changing one reroutes or silences
        // that item.
        menuBeans.add(new InCallMenuBean(0, R.drawable.ic_incall_silence_close, "静音", ""));
        menuBeans.add(new InCallMenuBean(1, R.drawable.ic_incall_keybord, "拨号键盘", ""));
        menuBeans.add(new InCallMenuBean(2, R.drawable.ic_incall_voice_close, "免提", ""));
        menuBeans.add(new InCallMenuBean(3, R.drawable.ic_incall_add, "添加通话", ""));
        menuBeans.add(new InCallMenuBean(4, R.drawable.ic_incall_hold, "保持", ""));
        menuBeans.add(new InCallMenuBean(5, R.drawable.ic_incall_record, "录音", ""));
        menuAdapter.updateMenuList(menuBeans);
        menuAdapter.setOnMenuClickedListener(new InCallMenuAdapter.OnMenuClickedListener() {
            @Override
            public void onClicked(InCallMenuBean bean, View view) {
                // Ids 3 and 5 fall through the switch with no action.
                switch (bean.getId()) {
                    //静音
                    case 0: {
                        // Below API 23 this tap is a no-op.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // getIdKey maps the item id to a tag key. The Boolean stored on the
                            // tapped view under that key is passed as the on/off value.
                            CallManager.getInstance().setMuted((Boolean) view.getTag(menuAdapter.getIdKey(bean.getId()).intValue()));
                        }
                        break;
                    }
                    //拨号键盘
                    case 1: {
                        // Code 5 is the one DialFragment treats as "show dial keyboard".
                        EventBus.getDefault().post(new MessageEvent(5));
                        break;
                    }
                    //免提
                    case 2: {
                        if (Build.VERSION.SDK_INT >= 23) {
                            CallManager.getInstance().setSpeaker((Boolean) view.getTag(menuAdapter.getIdKey(bean.getId()).intValue()));
                        }
                        break;
                    }
                    //保持
                    case 4: {
                        if (Build.VERSION.SDK_INT >= 23) {
                            CallManager.getInstance().holdCall((Boolean) view.getTag(menuAdapter.getIdKey(bean.getId()).intValue()));
                        }
                        break;
                    }
                }
            }
        });
    }
}
