/*
 * Shows a non-cancelable dialog telling the user that some permissions must be enabled by hand for
 * the named feature. show creates the dialog and opens it under the tag "check_close_callshow".
 * BaseDialog then uses getLayoutId and init to inflate and wire the views, and routes clicks to
 * onClick. The open button starts FixToolActivity with "onekey" set to false and dismisses the
 * dialog; the close button only dismisses it.
 */
package com.quavafen.wallpaper.autopermission.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.quavafen.wallpaper.R;
import com.tools.base.dialog2.BaseDialog;

public class PermissionStrongDialog extends BaseDialog {

    private String feature;
    /**
     * Optional callback run by onAllPermissionsOpen before the dialog dismisses itself; it may
     * stay null.
     */
    private Runnable runnable;

    public PermissionStrongDialog(FragmentActivity activity,String feature) {
        super(activity);
        this.feature = feature;
    }

    public Runnable getRunnable() {
        return runnable;
    }

    public void setRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_strong;
    }

    @Override
    public void init(View rootView) {

        setBackgroundColor(Color.TRANSPARENT);
        setOnClickListener(R.id.close_iv);
        setOnClickListener(R.id.open);
        TextView message = (TextView) findViewById(R.id.tv_message);
        // The feature name fills the %s, and the message spans two lines.
        message.setText(String.format(" 为了保证%s正常使用\n部分权限需手动开启", feature));
    }

    /**
     * Runs the callback only when one was set, then dismisses the dialog in either case.
     */
    private void onAllPermissionsOpen(){
        if(runnable != null) {
            runnable.run();
        }
        dismiss();
    }

    @Override
    public void onResume() {
        // Width is fixed at 310 dp converted to pixels, and height wraps the content; the size is
        // set before super.onResume.
        setSize(SizeUtils.dp2px(310), ViewGroup.LayoutParams.WRAP_CONTENT);

        super.onResume();
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.close_iv) {
            trackCSAppDialogClick("关闭");
            dismiss();
        } else if (id == R.id.open) {
            trackCSAppDialogClick("去开启");
            Intent intent = new Intent();
            // The target is named by the app's own package and a class-name string, so renaming or
            // moving that activity breaks this launch without a compile error.
            intent.setComponent(new ComponentName(getActivity().getPackageName(),"com.quavafen.wallpaper.activity.FixToolActivity"));
            intent.putExtra("onekey",false);
            startActivity(intent);
            dismiss();
        }
    }


    public static void show(FragmentActivity activity, String feature) {
        PermissionStrongDialog PermissionStrongDialog = new PermissionStrongDialog(activity,feature);
        // With cancelable off, back presses and outside taps do not close the dialog, so it leaves
        // only through its two buttons.
        PermissionStrongDialog.setCancelable(false);
        PermissionStrongDialog.show("check_close_callshow");
    }

    private void trackCSAppDialogClick(String elementContent) {
    }


}
