/*
 * Fills the RemoteViews of the in-call notification: number, state, time and speaker label. It
 * also wires the voice and hang-up buttons to InCallActionReceiver broadcasts, told apart by the
 * "value" extra.
 */
package com.quavafen.wallpaper.widgets;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallManager;
import com.quavafen.wallpaper.call.InCallActionReceiver;

public class InCallNotifyViewAgent {

    private static InCallNotifyViewAgent mInstance;
    private RemoteViews mRemoteView;

    /**
     * Each construction replaces the static instance, so getInstance returns the most recent
     * agent, or null before any is built. The view must be non-null here, because updateVoiceState
     * runs before any check.
     */
    public InCallNotifyViewAgent(RemoteViews view,Context context) {
        mInstance = this;
        mRemoteView = view;
        updateVoiceState();
        Intent voiceIntent = new Intent(context,InCallActionReceiver.class);
        voiceIntent.setComponent(new ComponentName(context.getPackageName()
                , InCallActionReceiver.class.getName() ));
        voiceIntent.putExtra("value","voice");
        Intent hangUpIntent = new Intent(context,InCallActionReceiver.class);
        hangUpIntent.putExtra("value","handup");
        // The distinct request codes 1 and 10 keep two separate PendingIntents. The two intents
        // differ only in extras, so a shared request code with FLAG_UPDATE_CURRENT would make one
        // overwrite the other.
        mRemoteView.setOnClickPendingIntent(R.id.incall_voice_tv, PendingIntent.getBroadcast(context, 1,voiceIntent, PendingIntent.FLAG_UPDATE_CURRENT));
        mRemoteView.setOnClickPendingIntent(R.id.incall_handup_tv,PendingIntent.getBroadcast(context, 10,hangUpIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public static InCallNotifyViewAgent getInstance(){
        return mInstance;
    }
    public RemoteViews getRemoteView(){
        return mRemoteView;
    }

    public void setNumber(String number){
        if(mRemoteView != null){
            mRemoteView.setTextViewText(R.id.incall_number_tv,number);
        }

    }

    public void setState(String state){
        if(mRemoteView != null){
            mRemoteView.setTextViewText(R.id.incall_state_tv,state);
        }
    }

    public void updateTime(String time){
        if(mRemoteView != null){
            mRemoteView.setTextViewText(R.id.incall_time_tv,time);
        }
    }

    /**
     * Picks the button label from CallManager's current speaker state. It must be called again
     * after toggling for the label to change.
     */
    public void updateVoiceState() {
        if(CallManager.getInstance().isSpeaker()){
            mRemoteView.setTextViewText(R.id.incall_voice_tv,"听筒");
        }else{
            mRemoteView.setTextViewText(R.id.incall_voice_tv,"免提");
        }
    }
}
