/*
 * A centred dialog with no title bar that asks for text under a given title and hands the text
 * back through EditContentListener when save is tapped. The constructor inflates the layout and
 * sizes the window to wrap its content. It then runs initView, initData and initListener in that
 * order, so views are bound before defaults and listeners touch them. The close icon and the save
 * button both dismiss the dialog and report the click to analytics.
 */
package com.quavafen.base.test.debug;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.base.R;

public class EditItemDialog extends Dialog {

    private View mRootView;
    private TextView mTvTitle;
    private ImageView mIvClose;
    private EditText mEtContent;
    private TextView mTvSave;
    private EditContentListener mEditContentListener;


    /**
     * Callback for the saved text; content is the edit field's text at the moment save is tapped,
     * and it may be empty.
     */
    public interface EditContentListener {
        void editContentChange(String content);
    }

    public void setEditContentListener(EditContentListener editContentListener) {
        mEditContentListener = editContentListener;
    }

    public EditItemDialog(Context context, String title) {
        super(context, R.style.NormalDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mRootView = View.inflate(context, R.layout.dialog_edit_item, null);

        Window window = getWindow();
        // Removes the decor view's default padding so the wrapped content reaches the window
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        setContentView(mRootView, lp);

        initView();
        initData();
        initListener();

        // Runs after initData, so the caller's title replaces the default title set there.
        mTvTitle.setText(title);

    }

    private void initData() {
        mTvTitle.setText("默认标题");
        mEtContent.setHint("请输入");
        mTvSave.setText("保存");
    }

    private void initListener() {
        mIvClose.setOnClickListener(this::onCloseClick);
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Tracker.onClick(v);
                mEditContentListener.editContentChange(mEtContent.getText().toString());
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void initView() {
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvClose = mRootView.findViewById(R.id.iv_close);
        mEtContent = mRootView.findViewById(R.id.et_content);
        mTvSave = mRootView.findViewById(R.id.tv_save);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Point point = new Point();
            // On API 17 and above, getRealSize reports the full display including system bars;
            // older versions fall back to getSize, the app area only.
            if (Build.VERSION.SDK_INT >= 17) {
                wm.getDefaultDisplay().getRealSize(point);
            } else {
                wm.getDefaultDisplay().getSize(point);
            }
            // The edit field may grow to half of point.x, the display width; on a 1080-pixel-wide
            // screen that caps it at 540 pixels.
            mEtContent.setMaxHeight(point.x / 2);
        }
    }

    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
