/**
 * Part of the stand-in for the CSJ (Pangle) ad SDK (not served): the plain placeholder ad every
 * request is filled with, a solid view reading "AD" with a title and description naming the slot,
 * and the main-thread handler the stand-in answers through.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

final class Placeholder {

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    static final int ERROR_NO_CODE_ID = -1;
    static final String ERROR_NO_CODE_ID_MSG = "empty code id";

    private Placeholder() {
    }

    static boolean hasCodeId(AdSlot slot) {
        return slot != null && !TextUtils.isEmpty(slot.codeId);
    }

    static String title(String codeId) {
        return "Ad " + codeId;
    }

    static String description(String codeId) {
        return "Placeholder ad for code id " + codeId;
    }

    static TextView view(Context context, String codeId) {
        TextView view = new TextView(context);
        view.setText("AD\n" + title(codeId) + "\n" + description(codeId));
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 24, 24, 24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFF37474F);
        return view;
    }

    /** Runs the action once, posted, when the view is first attached to a window. */
    static void onShown(View view, Runnable action) {
        if (view.isAttachedToWindow()) {
            MAIN.post(action);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                MAIN.post(action);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
