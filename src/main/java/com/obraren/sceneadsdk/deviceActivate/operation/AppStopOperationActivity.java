package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

/**
 * 停服公告页
 * <p>
 * Shows the notice AppOperationController stored from the activation reply; the button closes the
 * app's screens, as the app is no longer in service.
 */
public class AppStopOperationActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppStopOperationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesdk_notice_activity);
        SharePrefenceUtils sp = new SharePrefenceUtils(this, "APP_OPERATION_STATUS");
        String title = sp.getString("APP_STOP_OPERATION_TITLE");
        ((TextView) findViewById(R.id.notice_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.scenesdk_app_stop_title) : title);
        ((TextView) findViewById(R.id.notice_content)).setText(sp.getString("APP_STOP_OPERATION_CONTENT"));
        TextView button = findViewById(R.id.notice_btn);
        button.setText(R.string.scenesdk_i_know);
        button.setOnClickListener(v -> finishAffinity());
    }
}
