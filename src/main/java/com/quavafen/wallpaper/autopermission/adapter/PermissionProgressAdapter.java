/*
 * Lists AutoPermission items with an icon, title and state image, and spins the state image while
 * an item is in state 2. convert picks the image through getStateIcon, then starts or clears the
 * rotation. Clearing it keeps a recycled row from carrying on an earlier row's spin.
 */
package com.quavafen.wallpaper.autopermission.adapter;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.entity.AutoPermission;

import java.util.List;

public class PermissionProgressAdapter extends BaseQuickAdapter<AutoPermission,BaseViewHolder> {

    public PermissionProgressAdapter(@Nullable List<AutoPermission> data) {
        super(R.layout.view_permissionopenprogress_item, data);
    }

    /**
     * 获取state图标
     */
    private int getStateIcon(AutoPermission permission) {
        // Permission id 1 always shows the authorized icon, whatever its state.
        if (permission.getPermissionId() == 1) {
            return R.mipmap.ic_state_authorized;
        }
        int resId;
        // State 1 maps to authorized and 2 to checking; 0 and any unknown state fall through to
        // unauthorized.
        switch (permission.getState()) {
            case 0:
            default:
                resId = R.mipmap.ic_state_unauthorized;
                break;
            case 1:
                resId = R.mipmap.ic_state_authorized;
                break;
            case 2:
                resId = R.mipmap.ic_state_checking;
                break;
        }
        return resId;
    }

    /**
     * 设置旋转动画
     */
    private void startAnimation(ImageView iv) {
        // One full turn about the view's centre every 1500 ms at a constant rate, repeating
        // without end.
        RotateAnimation animation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setDuration(1500);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        iv.setAnimation(animation);
    }

    @Override
    public void convert(BaseViewHolder helper, AutoPermission item) {
        helper.setImageResource(R.id.permissionopenprogress_item_icon, item.getIcon())
                .setText(R.id.permissionopenprogress_item_title,item.getTitle())
                .setImageResource(R.id.permissionopenprogress_item_state, getStateIcon(item));
        ImageView stateIv= (ImageView) helper.getView(R.id.permissionopenprogress_item_state);
        // Only state 2 spins; any other state clears the animation, because recycled row views
        // would otherwise keep rotating.
        if (item.getState() == 2) {
            startAnimation(stateIv);
        } else {
            stateIv.clearAnimation();
        }
    }

}
