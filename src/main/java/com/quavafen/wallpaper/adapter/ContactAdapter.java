/*
 * Binds ContactInfo rows in one of two modes chosen through newInstance: MODIFY rows show a set or
 * modify button, and SELECT rows toggle a selection with coloured text. newInstance stores the
 * mode and the host activity in static fields and picks the matching row layout. convert then
 * dispatches on that stored mode. Row clicks in both modes report the adapter position and the
 * item to one optional OnItemClickListener.
 */
package com.quavafen.wallpaper.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.ContactInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactInfo, BaseViewHolder> {

    /**
     * Values for the type argument of newInstance. Any value other than MODIFY binds rows as
     * SELECT.
     */
    public interface Type {
        int SELECT = 0;
        int MODIFY = 1;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, ContactInfo contactInfo);

    }

    /**
     * Static, so every instance shares it and the latest newInstance call sets it. The public
     * constructor leaves it unchanged.
     */
    private static int mType;

    /**
     * Weak, so the adapter does not keep the activity alive. It is read at click time, and the
     * call is skipped once the activity has been collected.
     */
    private static WeakReference<Activity> mActivity;

    private OnItemClickListener mOnItemClickListener;

    public ContactAdapter(int layoutResId, @Nullable List<ContactInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Creating the adapter here keeps the row layout and mType in step, because convert chooses
     * the binder by mType alone.
     */
    public static ContactAdapter newInstance(List<ContactInfo> data, int type, Activity activity) {
        mActivity = new WeakReference<>(activity);
        ContactAdapter.mType = type;
        if (type == Type.MODIFY) {
            return new ContactAdapter(R.layout.contact_modify_item, data);
        }
        return new ContactAdapter(R.layout.contact_select_item, data);
    }

    @Override
    public void convert(BaseViewHolder helper, ContactInfo item) {
        if (mType == Type.MODIFY) {
            convertModify(helper, item);
        } else {
            convertSelect(helper, item);
        }
    }

    /**
     * 修改模式下的条目视图设置
     */
    private void convertModify(BaseViewHolder helper, ContactInfo item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhoneNumber = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);
        TextView btnModify = helper.getView(R.id.btn_modify);
        tvName.setText(item.getName());
        tvPhoneNumber.setText(item.getPhoneNum());
        // State 1 means a theme is set, and its name is shown; any other state shows the not-set
        // string. The button label follows the same rule.
        tvState.setText(item.getState() == 1 ? item.getTheme() : getContext().getString(R.string.contact_theme_no_set));
        btnModify.setText(item.getState() == 1 ? "修改" : "设置");
        // This button only closes the host activity and does not call the item listener.
        btnModify.setOnClickListener(v -> {
            if (mActivity.get() != null) {
                mActivity.get().finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        helper.itemView.setOnClickListener(v -> handleItemClick(helper, item, v));
    }

    /**
     * 选择模式下的条目视图设置
     */
    private void convertSelect(BaseViewHolder helper, ContactInfo item) {
        int nameXColor = Color.parseColor("#333333");
        int otherColor = Color.parseColor("#717070");
        int selectColor = Color.parseColor("#B845F4");
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvPhoneNumber = helper.getView(R.id.tv_phone_number);
        TextView tvState = helper.getView(R.id.tv_state);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        tvName.setText(item.getName());
        tvPhoneNumber.setText(item.getPhoneNum());
        tvState.setText(item.getState() == 1 ? item.getTheme() : getContext().getString(R.string.contact_theme_no_set));
        ivSelect.setSelected(item.isSelect());
        tvName.setTextColor(item.isSelect() ? selectColor : nameXColor);
        tvPhoneNumber.setTextColor(item.isSelect() ? selectColor : otherColor);
        tvState.setTextColor(item.isSelect() ? selectColor : otherColor);
        // Flips the item's own select flag before notifying the listener, so the listener sees the
        // new value. It then redraws the whole list so every row's colours match.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Tracker.onClick(v);
                item.setSelect(!item.isSelect());
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper.getAdapterPosition(), item);
                }
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @SensorsDataInstrumented
    private void handleItemClick(BaseViewHolder helper, ContactInfo item, View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(helper.getAdapterPosition(), item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
