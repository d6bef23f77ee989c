/*
 * Binds permission items to rows that show a title, an icon, a repair button and a status icon.
 * What the right side of a row shows depends on a fix-type mode and on each item's grant and
 * fixing state. setData replaces the adapter's own list and redraws every row. A click on a row's
 * repair button goes to the registered listener with that item and its bound position.
 */
package com.quavafen.wallpaper.autopermission.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.autopermission.model.PermissionItem;

import java.util.ArrayList;
import java.util.List;

public class PermissionItemAdapter extends RecyclerView.Adapter<PermissionItemAdapter.ViewHolder> {

    private List<PermissionItem> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * Mode 0 or 2 shows only a status icon per row, while any other value, 1 by default, shows a
     * repair button for ungranted items. setFixType does not notify, so a new mode appears on the
     * next bind.
     */
    private int mFixType = 1;

    public static OnItemClickListener getOnItemClickListener(PermissionItemAdapter adapter) {
        return adapter.onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the caller's list are not
     * seen; null or empty input leaves the list empty. Every call redraws all rows.
     */
    public void setData(List<PermissionItem> data) {
        this.data.clear();

        if (data != null && data.size() > 0) {
            this.data.addAll(data);
        }

        this.notifyDataSetChanged();
    }

    public void setFixType(int fixType) {
        mFixType = fixType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final PermissionItem item = data.get(position);

        // In modes 0 and 2 the repair button is always hidden. isFixing is checked first and shows
        // the loading icon even for a granted item, then an ungranted item gets the caution icon,
        // and otherwise the complete icon.
        if (mFixType == 0 || mFixType == 2) {

            if (item.isFixing) {
                holder.repairButton.setVisibility(View.GONE);
                holder.repairSuccessIcon.setVisibility(View.VISIBLE);
                holder.repairSuccessIcon.setImageResource(R.drawable.repair_loading);
            } else if (!item.isPermissionGrant()) {
                holder.repairButton.setVisibility(View.GONE);
                holder.repairSuccessIcon.setVisibility(View.VISIBLE);
                holder.repairSuccessIcon.setImageResource(R.drawable.repair_caution);
            } else {
                holder.repairButton.setVisibility(View.GONE);
                holder.repairSuccessIcon.setVisibility(View.VISIBLE);
                holder.repairSuccessIcon.setImageResource(R.drawable.complete);
            }

        } else {
            // In other modes exactly one of the repair button and success icon is visible, and
            // this branch sets no image on the icon.
            if (!item.isPermissionGrant()) {
                holder.repairButton.setVisibility(View.VISIBLE);
                holder.repairSuccessIcon.setVisibility(View.GONE);
            } else {
                holder.repairButton.setVisibility(View.GONE);
                holder.repairSuccessIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.titleText.setText(item.getTitleStringId());
        holder.iconImage.setImageResource(item.getDrawableId());

        // A fresh listener is set on every bind and keeps the position from that bind; with no
        // listener registered the click only reaches the tracking calls.
        holder.repairButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Tracker.onClick(view);
                if (PermissionItemAdapter.getOnItemClickListener(PermissionItemAdapter.this) != null) {
                    PermissionItemAdapter.getOnItemClickListener(PermissionItemAdapter.this).onItemClick(item, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_repairtool_permission_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Caches the four child views of one row so binding does not look them up again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public ImageView iconImage;
        public TextView repairButton;
        public ImageView repairSuccessIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.item_text);
            iconImage = (ImageView) itemView.findViewById(R.id.item_icon);
            repairButton = (TextView) itemView.findViewById(R.id.btn_repair);
            repairSuccessIcon = (ImageView) itemView.findViewById(R.id.repair_success);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PermissionItem item, int position);
    }
}
