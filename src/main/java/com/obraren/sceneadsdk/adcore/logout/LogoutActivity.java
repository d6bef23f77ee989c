package com.obraren.sceneadsdk.adcore.logout;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.adcore.ad.controller.AccountController;
import com.obraren.sceneadsdk.base.net.NetRequest;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;

import org.json.JSONObject;

/**
 * 注销账号页（SceneAdSdk.openLogoutPage）
 * <p>
 * The confirm button applies for the cancellation: POST {commerce_common_service}/api/account/logout.
 * Once the server takes it, the account is marked as logged out (AccountController, SP
 * scene_adk_account / ACCOUNT_IS_LOGOUT) and the page closes; the platform handles the rest.
 */
public class LogoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scenesdk_notice_activity);
        ((TextView) findViewById(R.id.notice_title)).setText(R.string.scenesdk_logout_title);
        ((TextView) findViewById(R.id.notice_content)).setText(R.string.scenesdk_logout_notice);
        TextView button = findViewById(R.id.notice_btn);
        button.setText(R.string.scenesdk_logout_confirm);
        button.setOnClickListener(v -> {
            button.setEnabled(false);
            requestLogout(button);
        });
    }

    private void requestLogout(TextView button) {
        NetRequest.requestBuilder(this)
                .Url(NetSeverUtils.getUrl(NetSeverUtils.getBaseHost(), "commerce_common_service", "/api/account/logout"))
                .Json(new JSONObject())
                .Success(response -> {
                    AccountController.getInstance(this).setAccountIsLogout();
                    Toast.makeText(this, R.string.scenesdk_logout_submitted, Toast.LENGTH_SHORT).show();
                    finish();
                })
                .Fail(error -> {
                    button.setEnabled(true);
                    Toast.makeText(this, R.string.scenesdk_logout_failed, Toast.LENGTH_SHORT).show();
                })
                .Method(Request.Method.POST)
                .build()
                .request();
    }
}
