package com.obraren.sceneadsdk.adcore.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;

/**
 * 账号已注销提示页：账号注销后 app 不能再使用，按钮关闭 app 的页面
 */
public class LogoutHintActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutHintActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesdk_notice_activity);
        ((TextView) findViewById(R.id.notice_title)).setText(R.string.scenesdk_logout_hint_title);
        ((TextView) findViewById(R.id.notice_content)).setText(R.string.scenesdk_logout_hint_content);
        TextView button = findViewById(R.id.notice_btn);
        button.setText(R.string.scenesdk_i_know);
        button.setOnClickListener(v -> finishAffinity());
    }
}
