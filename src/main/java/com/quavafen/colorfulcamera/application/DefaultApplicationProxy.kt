/*
 * Default startup delegate: it initializes ARouter and tracks started activities to report
 * foreground state. When the count drops to zero, the app counts as left and LaunchAdManager is
 * told; the next start reports a return.
 */
package com.quavafen.colorfulcamera.application

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.alibaba.android.arouter.launcher.ARouter
import com.quavafen.base.test.TestUtils
import com.quavafen.base.utils.LogUtils
import com.quavafen.colorfulcamera.module.launch.LaunchAdManager

/**
 * description: 默认初始化类
 *
 */
open class DefaultApplicationProxy(application: Application) : BaseApplicationProxy(application) {


    /**
     * Number of activities started minus stopped, across this process.
     */
    private var mActivityCount: Int = 0

    /**
     * True only between the last activity stopping and the next one starting. It starts false, so
     * isForeground is true before any activity exists.
     */
    private var isLeaveApp: Boolean = false

    private fun initArouter() {
        if (TestUtils.isDebug()) {

            // ARouter log and debug modes have to be switched on before ARouter.init to take
            // effect.
            ARouter.openLog()

            ARouter.openDebug()
        }



        ARouter.init(application)
    }


    override fun onCreate() {
        initArouter()

        registerActivityCallback()
    }

    override fun isForeground(): Boolean = !isLeaveApp

    private fun registerActivityCallback() {
        application.registerActivityLifecycleCallbacks(object :
            Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(activity: Activity) {

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityStarted(activity: Activity) {
                LogUtils.d(activity.javaClass.simpleName + " onActivityStarted")
                mActivityCount++
                if (isLeaveApp) {
                    LaunchAdManager.getInstance().backToApp(activity)
                }
                isLeaveApp = false
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
                LogUtils.d(activity.javaClass.simpleName + " onActivityStopped")
                mActivityCount--
                if (mActivityCount == 0) {
                    isLeaveApp = true
                    LaunchAdManager.getInstance().leaveApp(activity)
                }
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        })
    }
}
