/*
 * Builds the home screen: a two-column grid of header entries above a tab strip whose pager holds
 * one ThemeListFragment per tab, with guide dialogs and camera launches driven by a HomeViewModel.
 * onCreateView inflates the layout, then initView finds the views and creates the empty adapters,
 * and only after that intData creates the view model and subscribes to its live values. The
 * observers fill the adapters, show or dismiss the guide dialogs, and start the AI camera or
 * filter camera after the matching permission is granted. The visible flag and the main activity's
 * current index decide whether resuming the fragment may bring up a guide dialog.
 */
package com.quavafen.colorfulcamera.module.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.quavafen.base.ui.BaseFragment
import com.quavafen.colorfulcamera.R
import com.quavafen.colorfulcamera.ex.toast
import com.quavafen.colorfulcamera.fakepage.camera.FilterCameraActivity
import com.quavafen.colorfulcamera.module.aicamera.AiCameraActivity
import com.quavafen.colorfulcamera.module.main.MainActivity
import com.quavafen.colorfulcamera.module.setting.SettingActivity
import com.quavafen.colorfulcamera.utils.Permission
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.colorfulcamera.utils.SpUtil
import com.quavafen.colorfulcamera.utils.ad.CoreProcessScreenAdLoader
import com.quavafen.wallpaper.fragment.ThemeListFragment
import kotlin.LazyThreadSafetyMode

/**
 * Title: 新首页
 */
class HomeFragment : BaseFragment() {

    private var layoutCoordinator: CoordinatorLayout? = null
    private var layoutBar: AppBarLayout? = null
    /**
     * Stays null until intData runs from onCreateView, so the safe calls in onResume and in the
     * dialog callbacks do nothing before then.
     */
    internal var homeViewModel: HomeViewModel? = null

    /**
     * 首页滑动头
     */
    private var rvHead: RecyclerView? = null
    private var headAdapter: HomeHeadAdapter? = null

    /**
     * 壁纸Tab
     */
    private var layoutTab: TabLayout? = null
    private var vp: ViewPager? = null
    private var fragmentAdapter: HomeWallpaperFragmentAdapter? = null
    /**
     * Rebuilt on every tab emission in matching order, so fragList[i] and titleList[i] belong to
     * the same tab.
     */
    private val fragList = mutableListOf<Fragment>()
    private val titleList = mutableListOf<String>()

    /**
     * Set only by setUserVisibleHint, and read by the dialog observer, which shows nothing while
     * it is false.
     */
    internal var visible = false

    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The adapter starts without pages; tabs appear only once the liveTabData observer passes
     * fragments to setFragments.
     */
    private fun initFrag() {
        fragmentAdapter = HomeWallpaperFragmentAdapter(childFragmentManager)
        vp?.adapter = fragmentAdapter
        layoutTab?.setupWithViewPager(vp)
        layoutTab?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            // Reselecting a tab sets the pager to that tab's position again.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    val position = tab.position
                    vp?.currentItem = position
                }
            }
        })
    }

    private fun initHeadRv() {
        // The grid has two columns, and the adapter starts with an empty list that the
        // liveHeadData observer replaces.
        rvHead?.layoutManager = GridLayoutManager(requireContext(), 2)
        headAdapter = HomeHeadAdapter(arrayListOf())
        rvHead?.adapter = headAdapter
        headAdapter?.setOnItemClickListener { adapter, _, position ->
            (adapter.getItem(position) as? HomeHead)?.let {
                homeViewModel?.processGuideData(it.type)
                homeViewModel?.startActivity(it)
            }
        }
    }

    /**
     * Must run before intData, because the observers registered there write into headAdapter,
     * fragmentAdapter and layoutTab, which are created here.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    private fun initView(decor: View) {
        rvHead = decor.findViewById(R.id.home_rv_head)
        layoutBar = decor.findViewById(R.id.home_layout_bar)
        layoutTab = decor.findViewById(R.id.home_layout_tab)
        layoutCoordinator = decor.findViewById(R.id.home_layout_coordinator)
        val layoutTitle = decor.findViewById<LinearLayout>(R.id.home_layout_title)
        val imgSetting = decor.findViewById<ImageView>(R.id.home_iv_setting)
        vp = decor.findViewById(R.id.home_vp)

        imgSetting.setOnClickListener {
            // A tracking event is sent with the value -10000 before the settings screen opens.
            homeViewModel?.sensorTrackEvent(-10000)
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }

        // Worked example: SizeUtils.px2dp(18F) gives 6 on a density of 3, so a 72-pixel status bar
        // yields a top padding of 78.
        val height = BarUtils.getStatusBarHeight()+ SizeUtils.px2dp(18F)
        layoutTitle.setPadding(0, height,0, SizeUtils.px2dp(10F))
        // The app bar's top padding adds px2dp(12F) to the title's, which gives 4 more, or 82, at
        // the same density.
        layoutBar?.setPadding(0, height + SizeUtils.px2dp(12F),0,0)

        initHeadRv()
        initFrag()
    }

    @SuppressLint("InflateParams")
    private fun intData() {
        SensorDataUtils.trackFirstStart("进入首页")
        SensorDataUtils.trackCommonProcess("进入应用首页")

        // Each init call is made just before the observer for the data it prepares.
        homeViewModel = HomeViewModel().apply {

            initHeadData()
            liveHeadData.observe {
                headAdapter?.setList(it)
            }

            initTab()
            liveTabData.observe {
                // Both lists are cleared first, so a repeated emission replaces the tabs instead
                // of adding to them.
                titleList.clear()
                fragList.clear()
                val tabViews = mutableListOf<View>()
                // Each tab is paired with its index so its custom view lands on the tab at the
                // same position, once setFragments has rebuilt the tabs.
                it.mapIndexed { index, mainTab ->
                    mainTab to index
                }.forEach {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_tab_item, null)
                    val tvTab = view.findViewById<TextView>(R.id.home_tv_tab)
                    tvTab.text = it.first.tabName
                    tabViews.add(view)
                    titleList.add(it.first.tabName)
                    fragList.add(
                        ThemeListFragment.newInstance(it.first)
                    )
                }
                fragmentAdapter?.setFragments(fragList, titleList)
                tabViews.forEachIndexed { index, tabView ->
                    layoutTab?.getTabAt(index)?.customView = tabView
                }
            }

            // A true value shows a dialog only when liveGuide holds a pair whose first element is
            // true and the fragment is visible. A false value dismisses only guideDialog.
            liveDialog.observe {
                if (it) {
                    liveGuide.value?.let { pair ->
                        if (pair.first && visible) {
                            // A second value of -10 selects the child shade dialog; any other
                            // value is passed to the guide dialog as its type.
                            if (pair.second == -10) {
                                childShadeDialog.show()
                            } else {
                                // type的推荐弹窗
                                guideDialog.setType(pair.second)
                                guideDialog.show()
                            }
                        }
                    }
                } else {
                    guideDialog.dismiss()
                }
            }

            // Each value written to liveCsj, including those from both dialogs, starts the ad
            // loader's process and then asks for storage permission. On a grant it tracks the type
            // and opens AiCameraActivity with the type as the "type" extra; on a denial it shows a
            // toast.
            liveCsj.observe { type ->
                CoreProcessScreenAdLoader.get().processStart()
                Permission.requestStorage(requireActivity()) { isNailing ->
                    if (isNailing) {
                        sensorTrackEvent(type)
                        startActivity(Intent(requireContext(), AiCameraActivity::class.java).apply {
                            putExtra("type", type)
                        })
                    } else {
                        toast("请同意存储权限")
                    }
                }
            }

            liveJumpReview.observe { type ->
                Permission.requestCamera(requireActivity()) {
                    if (it) {
                        FilterCameraActivity.open(context, type)
                    } else {
                        toast("请同意相机权限")
                    }
                }
            }
        }
    }

    /**
     * Built on first use, so the first false value on liveDialog creates it just to dismiss it.
     * The second callback also writes liveCsj, which triggers the storage check and camera launch
     * above. The third records that the first start is over.
     */
    private val guideDialog: HomeGuideDialog by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        HomeGuideDialog(requireContext()).apply {
            setBlock({
                homeViewModel?.processGuideData(it.type)
            }, {
                homeViewModel?.processGuideData(it.type)
                homeViewModel?.liveCsj?.value = it.type
            }, {
                SensorDataUtils.trackCommonProcess("结束新手流程")
                SpUtil.recordFirstStartApp(false)
            })
        }
    }

    /**
     * Its callbacks receive the type value directly, unlike the guide dialog's, which read
     * it.type.
     */
    private val childShadeDialog: ChildShadeDialog by lazy {
        ChildShadeDialog(requireContext()).apply {
            setBlock(
                {
                    homeViewModel?.processGuideData(it)
                    homeViewModel?.liveCsj?.value = it
                },
                {
                    SensorDataUtils.trackCommonProcess("结束新手流程")
                    SpUtil.recordFirstStartApp(false)
                }
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // initView has to come before intData so the adapters exist when the observers first
        // deliver data.
        return inflater.inflate(R.layout.fragment_home_ex, container, false).apply {
            initView(this)
            intData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 重建时移除自身
        if (savedInstanceState != null) {
            val fragmentTransaction = fragmentManager?.beginTransaction()
            fragmentTransaction?.remove(this)
            fragmentTransaction?.commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // Guide dialogs are processed only while the main activity's current index is 0.
        if (MainActivity.mCurrentIndex == 0) {
            homeViewModel?.processDialog()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The flag is updated after the base call and checked later by the dialog observer.
        visible = isVisibleToUser
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
