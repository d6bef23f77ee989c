/*
 * A dial-pad screen. Each of the twelve key views listed in the static map is wired to this
 * fragment. When a key goes down, by touch through onPressed or by key event through onKey, its
 * character is appended to the input field and a DTMF tone is started through CallManager.
 * Releasing the key stops the tone. The close icon does not remove the fragment; it only posts a
 * MessageEvent built with code 4 on the default EventBus.
 */
package com.quavafen.wallpaper.fragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.ui.BaseFragment;
import com.quavafen.wallpaper.R;
import com.quavafen.wallpaper.call.CallKeyItemView;
import com.quavafen.wallpaper.call.CallManager;
import com.obraren.sceneadsdk.base.common.MessageEvent;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 键盘界面（模仿拨号盘）
 */
public class KeyboardFragment extends BaseFragment implements View.OnKeyListener, View.OnClickListener, CallKeyItemView.OnPressedListener{

    private static final String TAG = KeyboardFragment.class.getSimpleName();

    // 按键 id 与 DTMF 字符的对应关系
    private static final Map<Integer, Character> mDisplayMap = new ArrayMap<>();
    static {
        // The key set of this map drives both the listener wiring in initListener and the lookups
        // in onKey and onPressed. A key view whose id is not listed here gets no listeners and
        // plays no tone.
        mDisplayMap.put(R.id.key_one, '1');
        mDisplayMap.put(R.id.key_two, '2');
        mDisplayMap.put(R.id.key_three, '3');
        mDisplayMap.put(R.id.key_four, '4');
        mDisplayMap.put(R.id.key_five, '5');
        mDisplayMap.put(R.id.key_six, '6');
        mDisplayMap.put(R.id.key_seven, '7');
        mDisplayMap.put(R.id.key_eight, '8');
        mDisplayMap.put(R.id.key_nine, '9');
        mDisplayMap.put(R.id.key_star, '*');
        mDisplayMap.put(R.id.key_zero, '0');
        mDisplayMap.put(R.id.key_pound, '#');
    }

    /**
     * Both views are null until onViewCreated assigns them. playDtmf writes to inputText, so key
     * callbacks depend on that having run.
     */
    public ImageView closeButton;
    public EditText inputText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_key_board, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) findViewById(R.id.iv_close_keyboard);
        inputText = (EditText) findViewById(R.id.edt_input);

        // initView runs first, so the click listener it sets on the close icon is then replaced by
        // the lambda from initListener. A view keeps only one click listener.
        initView();
        initListener();
    }

    private void initView() {
        closeButton.setOnClickListener(this);
    }

    private void initListener() {
        for (Integer key : mDisplayMap.keySet()) {
            // Every mapped id must resolve to a CallKeyItemView in this layout. Otherwise the cast
            // fails, or a null lookup throws on the next line.
            CallKeyItemView keyItemView = (CallKeyItemView) findViewById(key);
            keyItemView.setOnKeyListener(this);
            keyItemView.setOnClickListener(this);
            keyItemView.setOnPressedListener(this);
        }

        findViewById(R.id.iv_close_keyboard).setOnClickListener(view -> {
            MessageEvent event = new MessageEvent(4);
            EventBus.getDefault().post(event);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks are only reported to the two analytics trackers. Tones and input come from onKey
        // and onPressed.
        Tracker.onClick(view);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        final int viewId = view.getId();
        if (mDisplayMap.containsKey(viewId)) {
            // Holding a hardware key produces repeated ACTION_DOWN events. The repeat-count check
            // means only the first one appends a character and starts a tone. Returning false
            // leaves the event unconsumed for further handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                playDtmf(mDisplayMap.get(viewId));
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                stopDtmf();
            }
        }
        return false;
    }

    @Override
    public void onPressed(View view, boolean pressed) {
        Log.d(TAG, "onPressed, pressed = " + pressed);
        final int viewId = view.getId();
        if (mDisplayMap.containsKey(viewId)) {
            // A pressed state of true starts the tone for the key's character, and false stops
            // whatever tone is playing.
            if (pressed) {
                playDtmf(mDisplayMap.get(viewId));
            } else {
                stopDtmf();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void playDtmf(char dialKey) {
        // Each tone start appends exactly one character. Nothing in this class clears the field.
        inputText.getText().append(dialKey);
        CallManager.getInstance().playDtmf(dialKey);
    }

    private void stopDtmf() {
        CallManager.getInstance().stopDtmf();
    }

}
