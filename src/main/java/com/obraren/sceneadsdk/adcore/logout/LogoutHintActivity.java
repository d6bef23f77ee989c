package com.obraren.sceneadsdk.adcore.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.controller.AccountController;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.deviceActivate.operation.AppOperationController;

/**
 * 账号已注销提示页：账号注销后 app 不能再使用，按钮关闭 app 的页面；服务器恢复账号后回到 app，
 * 恢复失败时提示并留在本页
 * <p>
 * Starting it runs the host's IBeforeLogoutHint and records the cancelled account, so the app's
 * pages bring the hint back until the account is restored (SceneAdSdk).
 */
public class LogoutHintActivity extends Activity {

    public static void start(Context context) {
        IBeforeLogoutHint beforeLogoutHint = SceneAdSdk.getParams() != null ? SceneAdSdk.getParams().getBeforeLogoutHint() : null;
        if (beforeLogoutHint != null) {
            beforeLogoutHint.run();
        }
        AppOperationController.getInstance().setAccountIsLogout();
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
        TextView restore = findViewById(R.id.notice_btn_secondary);
        restore.setText(R.string.scenesdk_restore_account);
        restore.setVisibility(View.VISIBLE);
        restore.setOnClickListener(v -> AccountController.getInstance(this).restoreAccount(response -> {
            AppOperationController.getInstance().setAccountRestored();
            finish();
        }, error -> Toast.makeText(this, R.string.scenesdk_restore_account_failed, Toast.LENGTH_SHORT).show()));
    }
}
