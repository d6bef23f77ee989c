/*
 * Shows a splash ad in its own activity, reached through the route "/launch/LaunchAdActivity".
 * onCreate injects route values, makes the status bar transparent and inflates the layout. It then
 * registers closeAd as the StartupView finish callback before calling loadAndShow, so the activity
 * finishes once the view reports completion. Navigation keys are hidden again on each resume.
 */
package com.quavafen.colorfulcamera.module.launch;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.module.main.view.StartupView;
import com.tools.base.ex.ActivityExKt;

@Route(path = "/launch/LaunchAdActivity")
public class LaunchAdActivity extends AppCompatActivity {

    public StartupView startupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        setContentView(R.layout.activity_launch_ad);

        startupView = findViewById(R.id.startupview);
        // Registered before loadAndShow so a finish reported during loading still closes the
        // activity.
        startupView.setFinishCallback(this::closeAd);
        startupView.loadAndShow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied every time the activity resumes, not only once in onCreate.
        ActivityExKt.hideNavigationKey(this);
    }

    private void closeAd() {
        finish();
    }
}
