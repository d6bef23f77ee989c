/*
 * Supplies a ViewPager with fragments from a list given to setFragments. The base state adapter
 * adds and shows the pages, while this class removes them and records the page the pager marks as
 * primary. No page state is saved or restored, and every item is reported as changed, so a
 * data-set refresh rebuilds all pages from the current list. destroy() calls onDestroy on each
 * fragment and drops the list, after which getCount is 0.
 */
package com.quavafen.colorfulcamera.module.main.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MainSectionsPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Held by reference, not copied, so destroy() clearing it also empties the list the caller
     * passed to setFragments.
     */
    private List<Fragment> mFragments;

    private FragmentTransaction mCurTransaction;

    /**
     * Updated on every setPrimaryItem call; it is null when the primary object is not a Fragment.
     */
    public Fragment mCurrentFragment;

    public MainSectionsPagerAdapter(FragmentManager fm) {
        super(fm);
        mCurTransaction = fm.beginTransaction();
    }

    public void destroy() {
        if (mFragments != null) {
            try {
                for (Fragment fragment : mFragments) {
                    // Exceptions are caught outside the loop, so a failure in one fragment skips
                    // onDestroy for the fragments after it.
                    fragment.onDestroy();
                }
            } catch (Exception ex) {
            }

            mFragments.clear();
            mFragments = null;
            mCurTransaction = null;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = (Fragment) object;
        mCurTransaction.remove(fragment);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        try {
            // The base finishUpdate commits its pending fragment transaction; any exception thrown
            // there is swallowed here.
            super.finishUpdate(container);
        } catch (Exception e) {
        }
    }

    @Override
    public int getCount() {
        if (mFragments != null) {
            return mFragments.size();
        }
        return 0;
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments != null) {
            return mFragments.get(position);
        }
        return null;
    }

    /**
     * POSITION_NONE tells the pager that every page is stale, so notifyDataSetChanged destroys and
     * recreates them all.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    public void setFragments(List<Fragment> fragments) {
        mFragments = fragments;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
                               @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        mCurrentFragment = object instanceof Fragment ? (Fragment) object : null;
    }
}
