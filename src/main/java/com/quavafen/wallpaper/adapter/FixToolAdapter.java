/*
 * Feeds an expandable list of permission items split into groups. A group titled "已开启" gets the
 * opened header layout, and every other group gets the unopened header with a tip. setData
 * replaces both lists at once. mGroupList and mChildList are parallel, so group i's items sit at
 * mChildList index i. Child rows show an open button for ungranted items and an OK icon for
 * granted ones, both report the item to one OnPermissionClickOpenListener, and the unopened
 * header's measured height feeds getHeaderHeight.
 */
package com.quavafen.wallpaper.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.activity.FixToolActivity;
import com.quavafen.wallpaper.autopermission.utils.PreferencesUtils;
import com.quavafen.wallpaper.model.bean.PermissionItemInfo;
import com.tools.base.util.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FixToolAdapter extends BaseExpandableListAdapter {

    /**
     * Caches the child row's views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    public static class ChildViewHolder {
        public View itemView;

        public ImageView icon;

        public TextView title;

        public TextView openButton;

        public TextView okIcon;

        public ChildViewHolder(View itemView) {
            this.itemView = itemView;
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            openButton = itemView.findViewById(R.id.tv_open);
            okIcon = itemView.findViewById(R.id.iv_ok);
        }
    }

    public static class GroupViewHolder {
        public View itemView;

        public TextView stateText;

        public TextView numText;

        public GroupViewHolder(View itemView) {
            this.itemView = itemView;
            stateText = itemView.findViewById(R.id.tv_open_state);
            numText = itemView.findViewById(R.id.tv_num);
        }
    }

    public interface OnPermissionClickOpenListener {
        void openClicked(PermissionItemInfo itemInfo);
    }

    /**
     * Stays 0 until an unopened header has been laid out, and getHeaderHeight falls back to 70 dp
     * in that case.
     */
    private int mHeaderHeight;


    /**
     * Parallel to mChildList: group i's title is here and its items are at mChildList.get(i).
     */
    private List<String> mGroupList = new ArrayList<>();
    private List<List<PermissionItemInfo>> mChildList = new ArrayList<>();

    /**
     * Weak reference. Once the context is gone, getGroupView returns convertView without binding
     * anything.
     */
    private WeakReference<Context> mContext;

    private OnPermissionClickOpenListener mOnPermissionClickOpenListener;

    public FixToolAdapter(Context context) {
        this.mContext = new WeakReference<>(context);

    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Children report as not selectable, so taps are handled only by the open button and the OK
     * icon inside each row.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Ignores convertView and inflates a new header each time, because the two header kinds
        // use different layouts.
        if (mContext.get() != null) {
            String group = mGroupList.get(groupPosition);
            if ("已开启".equals(group)) {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.fix_tool_item_group_open, parent, false);
            } else {
                convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.fix_tool_item_group_unopen, parent, false);
                View finalConvertView1 = convertView;
                // 记录未开启分组头部的高度
                convertView.post(new Runnable() {
                    @Override
                    public void run() {
                        mHeaderHeight = finalConvertView1.getHeight();
                    }
                });
                TextView tip = convertView.findViewById(R.id.tv_tips);
                // The tip text depends on FixToolActivity.shouldShowOneKey at the moment the
                // header is bound.
                tip.setText(FixToolActivity.shouldShowOneKey ? "部分待开启权限需手动操作" : "部分权限一键修复失败，需手动开启");
            }
            TextView num = convertView.findViewById(R.id.tv_num);
            // Shows the number of items in this group, e.g. 3 for a group with three children.
            num.setText(String.valueOf(mChildList.get(groupPosition).size()));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder childViewHolder;
        // A new row is inflated and tagged only when none is recycled. Otherwise the holder comes
        // back from the tag.
        if (null == convertView && mContext.get() != null){
            convertView = LayoutInflater.from(mContext.get()).inflate(R.layout.fix_tool_item_child, parent, false);
            childViewHolder = new ChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        PermissionItemInfo permissionItemInfo = mChildList.get(groupPosition).get(childPosition);
        if (permissionItemInfo != null) {
            childViewHolder.icon.setImageResource(permissionItemInfo.getResId());
            childViewHolder.title.setText(permissionItemInfo.getName());
            // Listeners are rebound on every bind, so a recycled row reports the item it now
            // shows.
            childViewHolder.openButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Tracker.onClick(v);
                    if (mOnPermissionClickOpenListener != null) {
                        mOnPermissionClickOpenListener.openClicked(permissionItemInfo);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            childViewHolder.okIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    Tracker.onClick(v);
                    // Notifies the listener and then clears the stored opened flag under the
                    // preference key that matches the permission id. Ids without a case only
                    // notify.
                    if (mOnPermissionClickOpenListener != null && mContext.get() != null) {
                        mOnPermissionClickOpenListener.openClicked(permissionItemInfo);
                        // 清除对应权限的已开启记录
                        if (permissionItemInfo.getPermissionId() == 1) {
                            PreferencesUtils.getInstance(mContext.get()).putBoolean("float_window_permission", false);
                        } else if (permissionItemInfo.getPermissionId() == 3) {
                            PreferencesUtils.getInstance(mContext.get()).putBoolean("cm_permission_auto_start", false);
                        } else if (permissionItemInfo.getPermissionId() == 31) {
                            PreferencesUtils.getInstance(mContext.get()).putBoolean("write_system_setting", false);
                        } else if (permissionItemInfo.getPermissionId() == 32) {
                            PreferencesUtils.getInstance(mContext.get()).putBoolean("screen_lock_display", false);
                        } else if (permissionItemInfo.getPermissionId() == 100) {
                            PreferencesUtils.getInstance(mContext.get()).putBoolean("start_bg_activity", false);
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Exactly one of the two controls is visible in each row.
            if (permissionItemInfo.isGranted()) {
                childViewHolder.okIcon.setVisibility(View.VISIBLE);
                childViewHolder.openButton.setVisibility(View.GONE);
            } else {
                childViewHolder.okIcon.setVisibility(View.GONE);
                childViewHolder.openButton.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public boolean isEmpty() {
        return mChildList == null || mChildList.isEmpty();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose item list is null counts as having no children.
        if (mChildList != null && mChildList.get(groupPosition) != null) {
            return mChildList.get(groupPosition).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroupList == null ? null : mGroupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (mChildList != null && mChildList.get(groupPosition) != null) {
            return mChildList.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return mGroupList == null ? 0 : mGroupList.size();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {

    }

    @Override
    public void onGroupCollapsed(int groupPosition) {

    }

    @Override
    public void onGroupExpanded(int groupPosition) {

    }

    /**
     * Copies element references into the adapter's own lists, so later changes to the caller's
     * lists are not seen. childList needs one entry per group, because getGroupView and
     * getChildrenCount index it by group position.
     */
    public void setData(List<String> groups, List<List<PermissionItemInfo>> childList) {
        mGroupList.clear();
        mChildList.clear();
        mGroupList.addAll(groups);
        mChildList.addAll(childList);
        notifyDataSetChanged();
    }

    public void setOnPermissionClickOpenListener(OnPermissionClickOpenListener onPermissionClickOpenListener) {
        mOnPermissionClickOpenListener = onPermissionClickOpenListener;
    }


    /**
     * Adds 12 px to the measured height, e.g. 200 px gives 212. Before any unopened header is
     * measured, it returns 70 dp converted to pixels.
     */
    public int getHeaderHeight() {
        return mHeaderHeight == 0 ? DisplayUtil.dp2px(Utils.getApp(), 70) : mHeaderHeight + 12;
    }
}
