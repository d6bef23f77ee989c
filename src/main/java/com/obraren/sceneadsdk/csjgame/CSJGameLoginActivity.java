/*
 * Runs the mini-game login as a short-lived activity. On creation it shows its layout and asks
 * CSJGameNetPresenter for a login result. It then finishes with RESULT_OK or RESULT_CANCELED for
 * the activity that started it. A successful result becomes the mini-game user info and the saved
 * access token, while a network error or a null result shows a toast and cancels. Touches are also
 * passed to the AppLog Tracker.
 */
package com.obraren.sceneadsdk.csjgame;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bytedance.applog.tracker.Tracker;
import com.bytedance.pangolin.empower.EPManager;
import com.bytedance.pangolin.empower.user.UserInfo;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.UUID;

/**
 * 穿山甲H5小游戏，实现登陆接口
 */
public class CSJGameLoginActivity extends Activity
{

    private CSJGameNetPresenter mPresenter;


    /**
     * 设置小游戏用户信息
     * @param result
     */
    private void setUserInfo(Result result)
    {
        if (result != null)
        {
            final UserInfo userInfo = new UserInfo();
            userInfo.isLogin = true;
            final String sessionId = result.getToken();
            userInfo.sessionId = sessionId;
            // The user id goes through String.valueOf, so a numeric id 123 is stored as "123".
            final String userId = String.valueOf(result.getUserId());
            userInfo.userId = userId;
            // The nickname is a new random UUID on every login, not a value taken from the result.
            final String nickName = UUID.randomUUID().toString();
            userInfo.nickName = nickName;

            //更新小游戏用户信息，才可以登陆成功
            EPManager.updateUserInfo(userInfo);

            // 保存access_token 作为用户token
            CSJGameSDK.setAccessToken(userInfo.sessionId);

            LogUtils.logi(null, "setAccessToken");

            setResult(RESULT_OK);
        }
        else
        {
            // A null result is treated as a login failure with a fixed message, which is shown in
            // a toast and logged.
            onLoginError("登陆失败，服务器返回值为空");
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /**
     * 登陆失败回调
     * @param error
     */
    private void handleLoginError(VolleyError error)
    {
        // getMessage may be null, in which case the log and the toast show the text "null".
        final String errorString = error.getMessage();
        onLoginError(errorString);
    }

    private void onLoginError(String msg)
    {
        LogUtils.loge(null, "CSJ小游戏登陆失败： " + msg);
        Toast.makeText(getApplicationContext(), "小游戏登陆失败 " + msg, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        LogUtils.logi(null, "CSJGameLoginActivity finish");
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //状态栏透明化
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_csj_game_login);
        // The login request starts right after the layout is set. The activity stays open until
        // setUserInfo or handleLoginError calls finish.
        LogUtils.logi(null, "CSJGameLoginActivity onCreate");
        //通过后台登陆接口，拿到AccessToken

        mPresenter = new CSJGameNetPresenter(this);
        //使用接口登陆
        mPresenter.requestResult(this::setUserInfo, this::handleLoginError);
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Reports the touch to Tracker first and then returns the normal dispatch result
        // unchanged.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
