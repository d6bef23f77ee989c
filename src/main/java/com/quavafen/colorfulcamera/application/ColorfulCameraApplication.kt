/*
 * The Application picks a startup delegate from the current process name and runs the shared
 * startup work around it. attachBaseContext first sets up the Quavafen params, then attaches the
 * ad SDK depending on process and activity channel. onCreate then runs in this order: it sets the
 * global app, creates the proxy and runs its onCreate, then sets up storage, the lock screen (main
 * process only), launch handling, the delayed alive flag, refresh defaults, the image loader and
 * analytics. The companion keeps the proxy, so isForeground only works once onCreate has assigned
 * it.
 */
package com.quavafen.colorfulcamera.application

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView

import com.blankj.utilcode.util.ThreadUtils
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.quavafen.base.Quavafen
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.base.sensors_analytics.SensorsAnalyticsUtil
import com.quavafen.colorfulcamera.global.IGlobalPathConsts
import com.quavafen.colorfulcamera.jiguang.ProcessUtils
import com.quavafen.colorfulcamera.launch.CameraLaunchService
import com.quavafen.colorfulcamera.launch.CameraParams
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.launch.LaunchHandler
import com.quavafen.wallpaper.utils.LockScreenUtil
import com.quavafen.wallpaper.utils.ObjectBox
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.utils.device.AppUtils

import java.io.File

class ColorfulCameraApplication : BaseApplication() {


    companion object {
        /**
         * Assigned only in onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var baseApplicationProxy: BaseApplicationProxy

        /**
         * Delegates to the proxy, whose answer comes from counting started and stopped activities.
         */
        fun isForeground() = baseApplicationProxy.isForeground()
    }

    private fun configSmartRefresh() {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context)
                .setDrawableSize(20f)
        }
    }


    /**
     * For package "com.x": process "com.x" gives the main proxy, "com.x:miniapp" or
     * "com.x:miniapp2" gives the mini-game proxy, and "com.x:push" gives the default one. An empty
     * name returns the default proxy before any WebView setup.
     */
    private fun createProxy(application: Application): BaseApplicationProxy {
        val currentProcessName = AppUtils.getCurProcessName(applicationContext)
        if (TextUtils.isEmpty(currentProcessName)) {
            return DefaultApplicationProxy(application)
        }
        val mainProcessName = application.packageName
        if (currentProcessName == mainProcessName) {
            //主进程
            return MainProcessApplicationProxy(application)
        }

        //每个进程的WebView使用独立的存储目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android 9, WebView rejects two processes sharing one data directory. The main
            // process returns earlier and keeps the default directory; this must run before this
            // process uses any WebView.
            WebView.setDataDirectorySuffix(currentProcessName)
        }
        val CSJ_MINI_PROCESS_NAME = "$mainProcessName:miniapp"
        // A prefix match, so numbered variants of the mini-game process also match.
        if (currentProcessName.startsWith(CSJ_MINI_PROCESS_NAME)) {
            //小游戏进程
            return CsjGameMiniProcessApplicationProxy(application)
        }
        return DefaultApplicationProxy(application)
    }






    private fun initImageLoader() {
            // The disk cache has no size limit, so images at this path are not removed by size.
            val config = ImageLoaderConfiguration.Builder(applicationContext)
                .diskCache(
                    UnlimitedDiskCache(
                        File(
                            IGlobalPathConsts.PATH_IMAGE_CACHE
                        )
                    )
                )
                .build()
            ImageLoader.getInstance().init(config)

    }

    /**
     * 延迟10秒标记进程存活
     */
    private fun initProcess() {
        // The delay is given in milliseconds (10 * 1000 = 10000), and the callback runs on the UI
        // thread.
        ThreadUtils.runOnUiThreadDelayed({ ProcessUtils.setIsAlive(true) }, 10 * 1000.toLong())
    }

    private fun isMainProcess(application: Context): Boolean {
        // A null or empty process name never equals the package name, so it counts as not the main
        // process.
        return AppUtils.getCurProcessName(application) == application.packageName
    }

    private fun notificationAttach(application: Application) {
        // In the main process, an empty channel attaches nothing, and natural users are skipped as
        // well. Every other process attaches whatever the channel is.
        if (isMainProcess(application)) {
            val activityChannel = ActivityChannelUtil.getActivityChannel()
            if (activityChannel.isNotEmpty()) {
                if (!ActivityChannelUtil.isNatureUser()) {
                    // 自然量用户不调用applicationAttach
                    val quavafenParams = Quavafen.getQuavafenParams()
                    SceneAdSdk.applicationAttach(application, quavafenParams.notificationConfig)
                }

                return
            }
        } else {//其他进程初始化SDK Application
            val quavafenParams = Quavafen.getQuavafenParams()
            SceneAdSdk.applicationAttach(application, quavafenParams.notificationConfig)
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // attachBaseContext runs before onCreate, and Quavafen.init must come before
        // notificationAttach, which reads the Quavafen params.
        Quavafen.init(this, CameraParams.buildStarParams(base))
        // notificationAttach reads the process name and package through this context, so it is
        // skipped when no base was given.
        if (base != null) {
            notificationAttach(this)
        }
    }

    override fun onCreate() {

        super.onCreate()



        // Set first so that any code run later in startup can use the global app.
        app = this

        baseApplicationProxy = createProxy(this)

        // Runs before the other setup, so ARouter and activity tracking are ready first.
        baseApplicationProxy.onCreate()



        ObjectBox.init(this)
        if (isMainProcess(this)) {
            // The lock screen theme shows when the screen comes on.
            LockScreenUtil.getIns(this).init()
        }

        LaunchHandler.onCreate(this, CameraLaunchService())

        initProcess()


        configSmartRefresh()



        initImageLoader()



        SensorsAnalyticsUtil.initSensorData(this, false, false)
        SensorDataUtils.trackAdTime(
            "初始化神策SDK", "", ""
        )

    }
}
