/*
 * Settings screen. flowOfData looks up the views, and flowOfSetup uses them, so it must run after
 * flowOfData. flowOfSetup records a page view and wires the back, feedback, privacy and
 * user-protocol clicks. It shows the logout button only on the review channel, and shows a
 * wallpaper entry when no wallpaper is running on a non-Oppo ROM. onActivityResult checks the
 * wallpaper again on return, records the outcome and updates the guide text.
 */
package com.quavafen.colorfulcamera.module.setting

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.base.utils.StatusBarUtil
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.utils.GotoUtils
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.WallpaperUtil
import com.quavafen.colorfulcamera.view.RippleButton
import com.tools.base.design.ui.SimpleActivityEx
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk

class SettingActivity : SimpleActivityEx() {

    /**
     * Views stay null until flowOfData binds them; the safe calls below skip any that were not
     * found.
     */
    private var ivBack: ImageView? = null
    private var layoutPrivacy: RelativeLayout? = null
    private var layoutFeedback: RelativeLayout? = null
    private var layoutUserProtocol: RelativeLayout? = null
    private var btnExit: RippleButton? = null
    private var layoutSetWallpaper: RelativeLayout? = null


    override fun flowOfAppBar() {
        StatusBarUtil.setTranslateByColor(this, Color.WHITE)
    }

    override fun flowOfData() {
        layoutSetWallpaper = findViewById(R.id.rl_set_wallpaper)
        btnExit = findViewById(R.id.btn_exit)
        ivBack = findViewById(R.id.iv_back)
        layoutPrivacy = findViewById(R.id.rl_privacy)
        layoutFeedback = findViewById(R.id.rl_feedback)
        layoutUserProtocol = findViewById(R.id.rl_user_protocol)
    }

    override fun flowOfSetup() {
        SensorDataUtils.trackPageView("我的页面")

        ivBack?.setOnClickListener { finish() }
        layoutFeedback?.setOnClickListener { GotoUtils.gotoUserFeedBack(this@SettingActivity) }
        layoutPrivacy?.setOnClickListener { GotoUtils.gotoPrivatePolicy(this@SettingActivity) }
        layoutUserProtocol?.setOnClickListener { GotoUtils.gotoUserProtocol(this@SettingActivity) }

        //判断注销渠道
        if (ActivityChannelUtil.isReview()) {
            btnExit?.visibility = View.VISIBLE
        } else {
            btnExit?.visibility = View.GONE
        }

        val isRunning = WallpaperUtil.isRunning()
        // Checked once at setup; this code only ever shows the entry, never hides it.
        if (!isRunning && !RomUtils.isOppo()) {
            //未设置壁纸时显示壁纸设置入口
            findViewById<RelativeLayout>(R.id.rl_set_wallpaper).visibility = View.VISIBLE
        }

        // If a logout request is already pending offline, only a toast appears; otherwise the
        // SDK's logout page opens.
        btnExit?.setOnClickListener {
            if (SceneAdSdk.checkUserLogoutOffline()) {
                ToastUtils.showShort("您已申请账号注销，请等待平台处理")
            } else {
                SceneAdSdk.openLogoutPage(this@SettingActivity)
            }
        }

        layoutSetWallpaper?.setOnClickListener {
            // State is read again at click time, since a wallpaper may have been set after the
            // screen was built.
            val isRunning = WallpaperUtil.isRunning()
            if (!isRunning && !RomUtils.isOppo()) {
                //没有添加数字壁纸
                WallpaperUtil.setStaticWallpaper(this@SettingActivity)
            }
        }
    }
    override val layoutId: Int get() = R.layout.activity_setting

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results with request code 100 are handled; others go no further than the super
        // call.
        if (requestCode == 100) {
            // The entry is shown here without the ROM check used in setup.
            findViewById<RelativeLayout>(R.id.rl_set_wallpaper).visibility = View.VISIBLE

            //返回时检查数字壁纸是否在运行
            var isRunning = WallpaperUtil.isRunning()
            // A running wallpaper counts as a successful set and is also tracked as a first-start
            // step; otherwise the result is recorded as a plain return to the app.
            if (isRunning) {
                SensorDataUtils.trackWallpaper("设置成功", "设置页")
                SensorDataUtils.trackFirstStart("壁纸设置成功")
            } else {
                SensorDataUtils.trackWallpaper("返回app", "设置页")
            }

            if (isRunning) {
                findViewById<TextView>(R.id.tv_wallpaper_guide).text = "已开启"
            }
        }
    }

}
