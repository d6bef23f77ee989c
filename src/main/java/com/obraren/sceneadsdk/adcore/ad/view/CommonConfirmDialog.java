package com.obraren.sceneadsdk.adcore.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

/**
 * A dialog with a title, a line of text and two buttons: A on the left, B on the right.
 */
public class CommonConfirmDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mSubTitle;
    private final TextView mBtnA;
    private final TextView mBtnB;
    private OnBtnClickListener mBtnClickListener;

    public CommonConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scenesdk_common_confirm_dialog);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitle = findViewById(R.id.confirm_dialog_title);
        mSubTitle = findViewById(R.id.confirm_dialog_sub_title);
        mBtnA = findViewById(R.id.confirm_dialog_btn_a);
        mBtnB = findViewById(R.id.confirm_dialog_btn_b);
        mBtnA.setOnClickListener(v -> {
            if (mBtnClickListener != null) {
                mBtnClickListener.onBtnAClick();
            }
        });
        mBtnB.setOnClickListener(v -> {
            if (mBtnClickListener != null) {
                mBtnClickListener.onBtnBClick();
            }
        });
    }

    public void setTitleText(String title) {
        mTitle.setText(title);
    }

    public void setSubTitle(String subTitle) {
        mSubTitle.setText(subTitle);
    }

    public void setBtnAText(String text) {
        mBtnA.setText(text);
    }

    public void setBtnBText(String text) {
        mBtnB.setText(text);
    }

    /** The listener decides what each button does, dismissing included. */
    public void setBtnClickListener(OnBtnClickListener listener) {
        mBtnClickListener = listener;
    }

    public interface OnBtnClickListener {

        void onBtnAClick();

        void onBtnBClick();
    }
}
