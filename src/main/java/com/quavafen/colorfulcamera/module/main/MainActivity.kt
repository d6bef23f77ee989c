/*
 * Hosts the main tabbed screen. MainViewModel fetches the bottom tab list, and the observer builds
 * one fragment per supported tab, puts them in a MainSectionsPagerAdapter and connects that
 * adapter to the MainTabView and the NoSlideViewPager. The loading view stays up until a list
 * arrives, and an empty list switches to the error view, whose retry asks again. Back presses go
 * through an AdManager preloaded in onCreate. loadTab must come after initData, because
 * mainViewModel is only created there.
 */
package com.quavafen.colorfulcamera.module.main

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.quavafen.base.channel.ActivityChannelUtil
import com.quavafen.base.utils.StatusBarUtil
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.module.launch.LaunchAdManager
import com.quavafen.colorfulcamera.module.main.adapter.MainSectionsPagerAdapter
import com.quavafen.colorfulcamera.module.main.view.MainTabView
import com.quavafen.colorfulcamera.module.main.view.NoSlideViewPager
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.ad.CoreProcessScreenAdLoader
import com.obraren.sceneadsdk.csjgame.CSJGameSDK
import com.tools.base.ad.AdManager
import com.tools.base.ad.AdState
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils
import org.greenrobot.eventbus.EventBus

@Route(path = "/main/MainActivity")
class MainActivity : AppCompatActivity() {

    var mFragmentAdapter: MainSectionsPagerAdapter? = null

    private var backAdManager: AdManager? = null
    /**
     * Set by the first back press and never cleared. The ad callbacks only exit when it is true,
     * so ad events before any back press leave the activity open.
     */
    private var isPressBack = false

    var mFragmentList: List<Fragment>? = null
    private var mainViewModel: MainViewModel? = null

    companion object {
        /**
         * Lives in the companion, so it is shared by every instance and outlives the activity. It
         * only changes when the selected position maps to a tab bean.
         */
        var mCurrentIndex: Int = 0
    }

    /**
     * A failed ad is reloaded, and the preload callback shows it once ready. A loaded ad is shown
     * at once. In any other state only the flag is set, and that callback shows the ad later.
     */
    private fun backPressShowAd() {
        isPressBack = true

        if (backAdManager?.adState == AdState.LOAD_FAILED) {
            backAdManager?.load()
        } else if (backAdManager?.adState == AdState.LOADED) {
            backAdManager?.show(this@MainActivity)
        }
    }

    private fun initData() {
        ThreadUtils.runInUIThreadDelayed({
            CSJGameSDK.preloadProcess()
        }, 1000)

        mainViewModel = MainViewModel(applicationContext)
        mainViewModel?.tabList?.observe(this, {

            // loadTab posts an empty list when the request fails, so empty means an error, not a
            // screen without tabs.
            if (it.isEmpty()) {
                findViewById<View>(R.id.error_view).visibility = View.VISIBLE
                findViewById<View>(R.id.loading_view).visibility = View.GONE
            } else {

                findViewById<View>(R.id.error_view).visibility = View.GONE
                findViewById<View>(R.id.loading_view).visibility = View.GONE

                findViewById<MainTabView>(R.id.tab_view).preloadTabView(it)


                // This can be shorter than the tab list, because beans with an unsupported type or
                // id produce no fragment.
                mFragmentList = mainViewModel!!.initFragment(it)
                mFragmentAdapter = MainSectionsPagerAdapter(supportFragmentManager).also { adapter ->
                    adapter.setFragments(mFragmentList)
                }

                findViewById<MainTabView>(R.id.tab_view).setFragmentAdapter(mFragmentAdapter)

                findViewById<NoSlideViewPager>(R.id.view_pager).also { viewPager ->
                    viewPager.adapter = mFragmentAdapter
                    // Keeps every tab's fragment alive. With 5 fragments the limit is 5, so
                    // switching tabs never destroys one.
                    viewPager.offscreenPageLimit = mFragmentList!!.size
                }

                mFragmentAdapter!!.notifyDataSetChanged()

                findViewById<MainTabView>(R.id.tab_view).updateTabLayoutFromNet(it)
            }
        })
    }

    private fun initView() {
        findViewById<View>(R.id.error_view).visibility = View.GONE
        findViewById<View>(R.id.loading_view).visibility = View.VISIBLE


        mFragmentList = ArrayList<Fragment>()


        val tabLayout = findViewById<MainTabView>(R.id.tab_view)

        tabLayout.setupWithViewPager(findViewById(R.id.view_pager))

        findViewById<NoSlideViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) { }

            override fun onPageSelected(position: Int) {
                if (findViewById<MainTabView>(R.id.tab_view) == null) return
                val mainTabBean = findViewById<MainTabView>(R.id.tab_view).getMainTabBeanByPosition(position)
                if (mainTabBean != null) {
                    mCurrentIndex = position
                    mainViewModel?.trackTab(mainTabBean.id)
                }
            }
        })

        findViewById<View>(R.id.error_view).findViewById<View>(R.id.no_network_retry_view)
            .setOnClickListener {
                mainViewModel?.loadTab()
            }
    }

    private fun preloadBackAd() {
        if (backAdManager == null) {
            backAdManager = AdManager().apply {
                initAdWork(
                    this@MainActivity,
                    SceneAdRequest("2192"),
                    AdWorkerParams(),
                    {
                        // If this callback fires before any back press it does nothing, and review
                        // channels never get the ad.
                        if (isPressBack && !ActivityChannelUtil.isReview()) {
                            backAdManager?.show(this@MainActivity)
                        }
                    },
                    {
                        if (isPressBack) {
                            // super here is AppCompatActivity's, so the exit skips this class's
                            // onBackPressed and cannot re-enter the ad flow.
                            super.onBackPressed()
                        }
                    },
                    onAdDismiss = {
                        if (isPressBack) {
                            super.onBackPressed()
                        }
                    },
                    onShowFail = {
                        super.onBackPressed()
                    },
                    isGMAdEnable = true
                )
            }
        }
    }

    override fun onBackPressed() {
        SensorDataUtils.trackQuitApp("返回键", localClassName)
        if (ActivityChannelUtil.isReview()) {
            super.onBackPressed()
            return
        }

        // Exits directly when there is no ad manager, the last show failed, or a reload after an
        // earlier press also failed. For example, a first press in LOAD_FAILED sets the flag and
        // reloads, and a second press while still LOAD_FAILED exits.
        if (backAdManager == null
            || backAdManager?.adState == AdState.SHOW_FAIL
            || (backAdManager?.adState == AdState.LOAD_FAILED && isPressBack)
        ) {
            super.onBackPressed() // 退出应用
        } else {
            backPressShowAd()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dropping the saved fragment state stops old tab fragments from being restored, so the
        // pager holds only fragments built from the newly loaded list.
        savedInstanceState?.remove("android:support:fragments")
        super.onCreate(savedInstanceState)

        StatusBarUtil.setTranslate(this, false)

        setContentView(R.layout.activity_main)
        ARouter.getInstance().inject(this)

        initView()
        initData()
        preloadBackAd()

        mainViewModel?.loadTab()
    }

    override fun onResume() {
        super.onResume()
        // Back on the main screen after a feature: the interstitial processStart asked for.
        CoreProcessScreenAdLoader.get().loadScreenAd(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        LaunchAdManager.getInstance().resetLastLeaveAppTimestamp()
    }
}
