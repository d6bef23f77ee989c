/*
 * Shows the in-call menu as a RecyclerView list, one icon and name per InCallMenuBean, and toggles
 * a row's highlight when its icon is tapped. updateMenuList replaces the whole list and redraws
 * it, onCreateViewHolder inflates each row, and bindView fills the row and sets its colour. The
 * on/off state lives as a view tag on each row's icon, keyed by the resource id that idMap pairs
 * with the menu id, so bindView and the click handler read and write the same tag. After any icon
 * tap the OnMenuClickedListener, if one is set, gets the bound bean and the icon view.
 */
package com.quavafen.wallpaper.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.model.bean.InCallMenuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InCallMenuAdapter extends RecyclerView.Adapter<InCallMenuAdapter.InCallMenuHolder> {

    private Context mContext;
    private List<InCallMenuBean> mMenuList = new ArrayList<>();
    private OnMenuClickedListener listener;
    /**
     * Maps menu ids 0 to 9 to resource ids, which serve only as view-tag keys so that each id's
     * toggle state is stored under its own key on the icon.
     */
    private HashMap<Integer,Integer> idMap;

    public InCallMenuAdapter(Context context) {
        this.mContext = context;
        idMap = new HashMap<>();
        idMap.put(0,R.id.key_zero);
        idMap.put(1,R.id.key_one);
        idMap.put(2,R.id.key_two);
        idMap.put(3,R.id.key_three);
        idMap.put(4,R.id.key_four);
        idMap.put(5,R.id.key_five);
        idMap.put(6,R.id.key_six);
        idMap.put(7,R.id.key_seven);
        idMap.put(8,R.id.key_eight);
        idMap.put(9,R.id.key_nine);
    }

    /**
     * Returns the tag key for a menu id, or null when the id is null or has no entry, which is any
     * id outside 0 to 9; bindView turns that null into the white state.
     */
    public Integer getIdKey(Integer key){
        if (key == null)
            return null;
        return idMap.get(key);
    }

    @Override
    public int getItemCount() {
        return mMenuList.size();
    }

    public void setOnMenuClickedListener(OnMenuClickedListener listener) {
        this.listener = listener;
    }

    /**
     * Empties and refills the adapter's own list instead of holding the caller's list, then
     * redraws every row because no finer-grained change is reported.
     */
    public void updateMenuList(List<InCallMenuBean> menuList) {
        mMenuList.clear();
        mMenuList.addAll(menuList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull InCallMenuHolder viewHolder, int position) {
        viewHolder.bindView(mMenuList.get(position));
    }

    @NonNull
    @Override
    public InCallMenuHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new InCallMenuHolder(LayoutInflater.from(mContext).inflate(R.layout.item_incal_menu, viewGroup, false));
    }

    public interface OnMenuClickedListener {
        void onClicked(InCallMenuBean menuBean, View view);
    }

    public class InCallMenuHolder extends RecyclerView.ViewHolder {

        private ImageView mIconIv;
        private TextView mNameTv;
        /**
         * The bean last bound to this holder; the click handler reads it, so a tap acts on
         * whichever row the recycled holder currently shows.
         */
        private InCallMenuBean curMenu;


        public InCallMenuHolder(@NonNull View itemView) {
            super(itemView);
            mIconIv = itemView.findViewById(R.id.incallIconIv);
            mNameTv = itemView.findViewById(R.id.incallNameTv);

            mIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    Tracker.onClick(view);
                    // Ids 2 and 4, and id 0 in the next branch, flip their tag and colour on each
                    // tap, while other ids only notify the listener. For id 2, the first tap finds
                    // no tag, stores true and turns both views the highlight colour; the second
                    // tap finds true, stores false and turns them back to white.
                    if ((curMenu.getId() ==  2) ||
                            (curMenu.getId() ==  4)){
                        if (mIconIv.getTag(idMap.get(curMenu.getId())) == null || !((boolean)mIconIv.getTag(idMap.get(curMenu.getId())))){
                            mIconIv.setTag(idMap.get(curMenu.getId()), true);
                            mIconIv.setColorFilter(Color.parseColor("#CA57FF"));
                            mNameTv.setTextColor(Color.parseColor("#CA57FF"));
                        }else{
                            mIconIv.setTag(idMap.get(curMenu.getId()),false);
                            mIconIv.setColorFilter(Color.parseColor("#FFFFFF"));
                            mNameTv.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }else if (curMenu.getId() == 0){
                        if (mIconIv.getTag(idMap.get(curMenu.getId())) == null || !((boolean)mIconIv.getTag(idMap.get(curMenu.getId())))){
                            mIconIv.setTag(idMap.get(curMenu.getId()), true);
                            mIconIv.setColorFilter(Color.parseColor("#CA57FF"));
                            mNameTv.setTextColor(Color.parseColor("#CA57FF"));
                        }else{
                            mIconIv.setTag(idMap.get(curMenu.getId()),false);
                            mIconIv.setColorFilter(Color.parseColor("#FFFFFF"));
                            mNameTv.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                    }
                    // Runs after the colour change, so the listener sees the new tag state; it
                    // receives the icon, which carries that tag.
                    if (null != listener) {
                        listener.onClicked(curMenu, mIconIv);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        public void bindView(InCallMenuBean bean) {
            this.curMenu = bean;
            mIconIv.setImageResource(bean.getIconRes());
            mNameTv.setText(bean.getName());

            // Ids 3 and 5 are greyed on bind. Rows with other ids take the highlight colour if
            // this view's toggle tag for that id is on, and white otherwise.
            if ((bean.getId() == 3) ||
                    (bean.getId() == 5)){
                mIconIv.setColorFilter(Color.parseColor("#717882"));
                mNameTv.setTextColor(Color.parseColor("#717882"));
            }else{
                Integer key = getIdKey(bean.getId());
                // Boolean.TRUE.equals treats a missing tag as off, so a freshly inflated view
                // starts white.
                boolean on = key != null && Boolean.TRUE.equals(mIconIv.getTag(key));
                int color = Color.parseColor(on ? "#CA57FF" : "#FFFFFF");
                mIconIv.setColorFilter(color);
                mNameTv.setTextColor(color);
            }
        }
    }
}
