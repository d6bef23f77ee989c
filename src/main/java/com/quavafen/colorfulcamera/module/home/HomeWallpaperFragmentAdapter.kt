/*
 * Supplies fragments and their tab titles to a ViewPager through FragmentPagerAdapter.
 * setFragments replaces both lists and calls notifyDataSetChanged. getCount follows the fragment
 * list, so titles must have at least as many entries. By default only the visible fragment is
 * moved to the resumed state.
 */
package com.quavafen.colorfulcamera.module.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 首页壁纸 列表
 *
 */
class HomeWallpaperFragmentAdapter(fm: FragmentManager, behavior: Int = BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) : FragmentPagerAdapter(fm, behavior) {
    private val mFragments = ArrayList<Fragment>()
    private val titles: ArrayList<String> = ArrayList()

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    fun setFragments(fragments: List<Fragment>, titles: List<String>) {
        mFragments.clear()
        mFragments.addAll(fragments)
        this.titles.clear()
        this.titles.addAll(titles)
        notifyDataSetChanged()
    }
}
