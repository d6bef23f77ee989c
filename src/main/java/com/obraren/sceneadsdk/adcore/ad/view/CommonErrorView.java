package com.obraren.sceneadsdk.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obraren.sceneadsdk.R;

/**
 * The page shown when a page fails to load: a message and a refresh button.
 */
public class CommonErrorView extends LinearLayout {

    private final View mRefreshBt;

    public CommonErrorView(Context context) {
        this(context, null);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.scenesdk_common_error_view, this);
        mRefreshBt = findViewById(R.id.common_error_refresh_bt);
    }

    /** Run when the refresh button is clicked; null takes it off. */
    public void setRefrshBtClickListner(OnClickListener listener) {
        mRefreshBt.setOnClickListener(listener);
    }
}
