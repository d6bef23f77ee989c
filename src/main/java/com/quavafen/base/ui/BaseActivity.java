/*
 * Base activity that fixes the creation order for subclasses: ARouter injection, optional
 * transition suppression, setContentView with getLayoutId, the translucent status bar, then
 * initView and initData. It also keeps paused and destroyed flags and reports resume and pause to
 * Umeng for session statistics. Activity results are passed on to every fragment in the support
 * fragment manager. Subclasses change this behaviour by overriding hasContentView,
 * isStatusBarTranslucent and isAnimationDisabled.
 */
package com.quavafen.base.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.base.utils.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    public boolean paused;
    public boolean destroyed;
    private boolean hasContentView = true;

    /**
     * 执行Activity 销毁操作
     */
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish, so the zero transition replaces the exit animation.
        if (isAnimationDisabled()) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 是否要加载contentView
     */
    public boolean hasContentView(){
        return hasContentView;
    }

    /**
     * 默认沉浸式状态栏
     */
    public boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * 是否禁用动画，默认false (true: 不使用过渡动画)
     *
     * @return 返回值为boolean类型
     */
    public boolean isAnimationDisabled() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every fragment currently listed by the support fragment manager,
        // in list order.
        if (getSupportFragmentManager().getFragments()!=null&&getSupportFragmentManager().getFragments().size()>0){
            for(Fragment fragment:getSupportFragmentManager().getFragments()){
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        if(isAnimationDisabled()) {
            overridePendingTransition(0, 0);//不使用系统的默认过渡动画
        }
        // The layout is set before initView, so subclasses can look up views there.
        if(hasContentView()) {
            setContentView(getLayoutId());
        }
        if(isStatusBarTranslucent()) {
            StatusBarUtil.setTranslate(this, false);
        }
        initView();
        initData();
    }

    @Override
    public void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntent and the re-injection that follows read the new
        // extras.
        setIntent(intent);
        ARouter.getInstance().inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.paused = true;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        MobclickAgent.onResume(this);
    }

    public abstract int getLayoutId();
    public abstract void initView();

    public abstract void initData();
}
