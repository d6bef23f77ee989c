/*
 * Lists phone accounts as rows that show a 1-based slot number and the account's label, and
 * reports the tapped row's position to a listener. The adapter keeps the list by reference exactly
 * as it was passed to the constructor. TelecomManager is fetched once in the constructor and then
 * looks up each handle's PhoneAccount during binding. The slot number is derived from
 * SystemUtil.getPhoneId applied to the handle's id.
 */
package com.quavafen.wallpaper.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telecom.PhoneAccount;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.utils.SystemUtil;

import java.util.List;

public class PhoneSelectAdapter extends RecyclerView.Adapter<PhoneSelectAdapter.PhoneViewHolder> {

    private List<PhoneAccountHandle> mPhoneList;
    private Context mContext;
    private TelecomManager mTelecomManager;
    private OnItemClickListener mOnItemClickListener;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PhoneSelectAdapter(List<PhoneAccountHandle> list, Context context) {
        this.mPhoneList = list;
        this.mContext = context;
        mTelecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, which gives zero rows instead of an exception.
        return mPhoneList != null ? mPhoneList.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * TelecomManager.getPhoneAccount needs API 23, which is why this method is targeted at M
     * rather than at Lollipop like the constructor.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onBindViewHolder(@NonNull PhoneViewHolder viewHolder, int position) {
        final PhoneAccountHandle phone = mPhoneList.get(position);
        PhoneAccount phoneAccount = mTelecomManager.getPhoneAccount(phone);

        int id = SystemUtil.getPhoneId(phone.getId(), mContext);
        // The value from getPhoneId is shifted by one for display, so a result of 0 shows as "1"
        // and a result of 1 shows as "2".
        int showId = id + 1;
        viewHolder.phoneIdTv.setText(String.valueOf(showId));
        viewHolder.phoneTypeTv.setText(phoneAccount.getLabel());
        // A new listener is attached on every bind, and it reports the position given to this bind
        // call, not any later position.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Tracker.onClick(view);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @NonNull
    @Override
    public PhoneViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.phone_select_item, viewGroup, false);
        return new PhoneViewHolder(view);
    }

    /**
     * Static holder with public fields that the adapter fills directly; rootView is the whole row,
     * so a tap anywhere on the row counts as a click.
     */
    public static class PhoneViewHolder extends RecyclerView.ViewHolder {

        public TextView phoneIdTv;
        public TextView phoneTypeTv;
        public View rootView;

        public PhoneViewHolder(@NonNull View itemView) {
            super(itemView);
            phoneIdTv = itemView.findViewById(R.id.tv_phone_id);
            phoneTypeTv = itemView.findViewById(R.id.tv_phone_type);
            rootView = itemView;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
