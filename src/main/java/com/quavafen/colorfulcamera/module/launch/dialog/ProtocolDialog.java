/*
 * Shows a full-screen, non-cancelable consent dialog whose body text links to the user agreement
 * and privacy policy pages. Tapping the agree button records the choice and dismisses the dialog.
 * Tapping the other button only shows a toast and leaves the dialog open. When the dialog stops,
 * the registered listener learns whether agreement was given, so the listener should be set before
 * the dialog is dismissed.
 */
package com.quavafen.colorfulcamera.module.launch.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.application.ColorfulCameraApplicationKt;
import com.quavafen.colorfulcamera.utils.AppUtils;
import com.quavafen.colorfulcamera.utils.GotoUtils;
import com.tools.base.dialog.BaseDialog;

public class ProtocolDialog extends BaseDialog {

    /**
     * Receives the outcome from onStop; if it stays null, the result is dropped.
     */
    private OnProtocolDialogListener mOnProtocolDialogListener;

    private TextView tvContent;

    private TextView tvTitle;

    private TextView tvGrentedPermission;

    private TextView tvDes;

    private TextView tvPreview;

    /**
     * Outcome reported to the listener; it is true only if the agree button was the last one
     * tapped before the dialog stopped.
     */
    private boolean mIsClickOk = false;

    public ProtocolDialog(Activity activity) {
        super(activity);
        // Neither the back key nor an outside tap closes the dialog, so here only agreeing calls
        // dismiss.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.protocol_dialog, null, false);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvTitle = contentView.findViewById(R.id.tv_title);
        tvDes = contentView.findViewById(R.id.tv_des);
        tvGrentedPermission = contentView.findViewById(R.id.granted_permission);
        tvPreview = contentView.findViewById(R.id.tv_preview);
        // The text is filled in before setContentView; the views already exist because they come
        // from the inflated layout.
        setProtocolContent();
        tvGrentedPermission.setOnClickListener(this::onAgreeClick);
        tvPreview.setOnClickListener(this::onDisagreeClick);
        setContentView(contentView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Dialog dismissal runs onStop, so this is where the agree or disagree result reaches the
     * listener.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mOnProtocolDialogListener != null) {
            mOnProtocolDialogListener.onDismiss(mIsClickOk);
        }
    }


    /**
     * 同意授权点击
     */
    @SensorsDataInstrumented
    private void onAgreeClick(View v) {
        // Set before dismiss because dismiss triggers onStop, which reads this flag; reversing the
        // order would report false.
        mIsClickOk = true;
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @SensorsDataInstrumented
    private void onDisagreeClick(View v) {
        // The dialog is not dismissed here, so the user stays on it until agreeing.
        mIsClickOk = false;
        ToastUtils.showLong("不同意隐私协议无法使用APP");
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Builds one spannable line in this order: intro text, the user agreement name in blue
     * book-title brackets, the joining word, the privacy policy name in the same style, then a
     * closing sentence asking the user to tap agree. Only the two names are clickable and
     * underlined; the brackets are plain blue text.
     */
    private void setProtocolContent() {
        tvDes.setText("即将为你的手机进行");
        // The title string resource takes the app's display name, looked up from the package name,
        // as its format argument.
        tvTitle.setText(getContext().getString(R.string.welcome_text_tip, AppUtils.getAppName(getContext(), getContext().getPackageName())));
        SpannableStringBuilder builder = new SpannableStringBuilder("您可以通过阅读完整版");
        builder.append(SpanUtils.with(tvContent)
                .append("《")
                .setForegroundColor(Color.parseColor("#0090FF"))
                .create());
        builder.append(SpanUtils.with(tvContent)
                .append("用户协议")
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        // Opens the agreement page with the application context rather than the
                        // dialog's activity.
                        GotoUtils.gotoUserProtocol(ColorfulCameraApplicationKt.getApp());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    // ClickableSpan's default drawing sets the paint to the link colour; setting
                    // the colour after super replaces it so the name matches the blue brackets,
                    // while the underline from super stays.
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#0090FF"));
                    }
                })
                .create());

        builder.append(SpanUtils.with(tvContent)
                .append("》")
                .setForegroundColor(Color.parseColor("#0090FF"))
                .create());

        builder.append("和");

        builder.append(SpanUtils.with(tvContent)
                .append("《")
                .setForegroundColor(Color.parseColor("#0090FF"))
                .create());

        builder.append(SpanUtils.with(tvContent)
                .append("隐私政策")
                .setUnderline()
                .setClickSpan(new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        GotoUtils.gotoPrivatePolicy(ColorfulCameraApplicationKt.getApp());
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#0090FF"));
                    }
                })
                .create());

        builder.append(SpanUtils.with(tvContent)
                .append("》")
                .setForegroundColor(Color.parseColor("#0090FF"))
                .create());

        builder.append("了解详细信息，如您同意，请点击“同意”开始接受我们的服务。");


        tvContent.setText(builder);
    }

    public void setOnProtocolDialogListener(OnProtocolDialogListener listener) {
        mOnProtocolDialogListener = listener;
    }


    /**
     * Window attributes are changed after super.show so they apply to the created window. Width
     * and height both fill the screen, and the decor padding is cleared so the layout reaches the
     * edges.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Single callback fired from onStop; it gets true only when the agree button dismissed the
     * dialog.
     */
    public interface OnProtocolDialogListener {
        void onDismiss(boolean isAgreeProtocol);
    }
}
