/*
 * Fetches the bottom tab list through MainModel into tabList, turns a list into tab fragments and
 * records tab analytics. loadTab only requests when the current value is null or empty. A retry
 * after a failure, which posts an empty list, fetches again, while a call after success does
 * nothing.
 */
package com.quavafen.colorfulcamera.module.main

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quavafen.colorfulcamera.module.calculate.CalculateFragment
import com.quavafen.colorfulcamera.module.fuli.FuLiFragment
import com.quavafen.colorfulcamera.module.fuli.SceneSdkWebFragment
import com.quavafen.colorfulcamera.module.home.HomeFragment
import com.quavafen.colorfulcamera.module.ks.KsVideoFragment
import com.quavafen.colorfulcamera.module.main.bean.MainTabBean
import com.quavafen.colorfulcamera.module.main.model.MainModel
import com.quavafen.colorfulcamera.module.mine.MineFragment
import com.quavafen.colorfulcamera.utils.SensorDataUtils
import com.quavafen.page.note.NoteFragment
import java.util.Collections

class MainViewModel(val context: Context) : ViewModel() {


    private val mainModel = MainModel(context.applicationContext)

    val tabList = MutableLiveData<List<MainTabBean>>()

    fun initFragment(mainTabBeans: List<MainTabBean>): List<Fragment> {

        val fragmentList: MutableList<Fragment> = ArrayList()
        var fragment: Fragment?

        Collections.sort(mainTabBeans) { o1, o2 -> if (o1.index > o2.index) 1 else -1 }

        for (bean in mainTabBeans) {
            fragment = null
            val bundle = Bundle()

            // Type 1 maps ids 0, 3, 11, 13, 31 and 72 to built-in fragments and drops other ids.
            // Types 2 and 4 open a web fragment, and other types are dropped. Sorted beans (type
            // 1, id 0), (type 1, id 99), (type 4) yield HomeFragment, then SceneSdkWebFragment.
            when (bean.type) {
                1 -> {
                    fragment = when (bean.id) {
                        0 -> HomeFragment()
                        3 -> MineFragment.newInstance()
                        11 -> KsVideoFragment()
                        13 -> CalculateFragment()
                        31 -> FuLiFragment()
                        72 -> NoteFragment()
                        else -> null
                    }
                }
                2, 4 -> {
                    fragment = SceneSdkWebFragment()
                }
            }
            if (fragment != null) {
                bundle.putInt("key_tab_id", bean.id)
                bundle.putString("key_tab_url", bean.url)
                bundle.putString("key_tab_name", bean.title)
                fragment.arguments = bundle
                fragmentList.add(fragment)
            }
        }

        return fragmentList
    }

    fun loadTab() {
        if (tabList.value.isNullOrEmpty()) {
            mainModel.getBottomTabList({
                // A null success result posts nothing, so the loading view stays up.
                if (it != null) {
                    tabList.postValue(it)
                }
            }, {
                tabList.postValue(arrayListOf())
            })
        }
    }

    fun trackTab(id: Int) {
        val name = when (id) {
            0 -> {
                "首页TAB"
            }
            11 -> {
                "短视频TAB"
            }
            13 -> {
                "测算TAB"
            }
            else -> {
                ""
            }
        }

        // Only id 0 also logs a page view. Ids other than 0, 11 and 13 still log a click with an
        // empty name.
        if (name == "首页TAB") {
            SensorDataUtils.trackPageView("首页")
        }
        SensorDataUtils.trackClickTab(name)
    }

}
