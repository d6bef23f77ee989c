/*
 * Shows a full-screen confirmation dialog that cannot be cancelled and passes the user's choice to
 * a listener. The static show() stores the listener in a static field, then creates and shows the
 * dialog under a tag. onCreate copies that static into the instance, so each instance knows which
 * listener it was created with. onDestroy uses that copy to clear the static only when it still
 * belongs to this instance.
 */
package com.quavafen.wallpaper.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.quavafen.wallpaper.R;

public class CheckCloseCallShowDialog extends BaseDialog2 {
    /**
     * Static, so the listener from the most recent show() call serves every instance; it is
     * released when the dialog is destroyed other than for a configuration change.
     */
    private static ActionListener mActionListener;
    /**
     * The static listener as it stood when this instance ran onCreate. onDestroy compares against
     * it so that an instance being torn down does not clear a listener installed by a later show()
     * call.
     */
    private ActionListener mBoundListener;

    public interface ActionListener{
        /**
         * 确定
         */
        void positive();

        /**
         * 取消
         */
       void negative();
    }
    public CheckCloseCallShowDialog() {
    }

    public CheckCloseCallShowDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * The static must be assigned before show(), because onCreate reads it to fill mBoundListener.
     */
    public static void show(FragmentActivity activity, ActionListener actionListener) {
        mActionListener = actionListener;
        CheckCloseCallShowDialog checkCloseCallShowDialog = new CheckCloseCallShowDialog(activity);
        checkCloseCallShowDialog.setCancelable(false);
        checkCloseCallShowDialog.show("check_close_callshow");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_check_close_callshow;
    }

    @Override
    public void init(View view) {
        setOnClickListener(R.id.btn_cancel);
        setOnClickListener(R.id.btn_sure);
    }

    /**
     * The listener, if set, is called before dismiss(). With a null listener the button still
     * dismisses the dialog.
     */
    @Override
    public void onClick(int id) {
        if (id == R.id.btn_cancel) {
            if(mActionListener != null){
                mActionListener.negative();
            }
            dismiss();
        } else if (id == R.id.btn_sure) {
            if(mActionListener != null){
                mActionListener.positive();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.FullScreenDialog);
        mBoundListener = mActionListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentActivity activity = getActivity();
        // Example: the first dialog is destroyed after a second show() has replaced the static
        // with listener B. Here mBoundListener is A, so B is kept. During rotation,
        // isChangingConfigurations() is true and nothing is cleared, so the recreated instance can
        // bind the same listener.
        if ((activity == null || !activity.isChangingConfigurations()) && mActionListener == mBoundListener) {
            mActionListener = null;
        }
        mBoundListener = null;
    }
}
