package com.quavafen.colorfulcamera.module.main.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.quavafen.colorfulcamera.R;
import com.quavafen.colorfulcamera.start.AppDriver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainSectionsPagerAdapterTest {

    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle state) {
            TextView view = new TextView(inflater.getContext());
            view.setText(R.string.app_name);
            return view;
        }
    }

    @BeforeClass
    public static void startServer() throws java.io.IOException {
        AppDriver.startServer();
    }

    @Test
    public void pagerShowsTheGivenFragmentsWithTheAppResources() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);

        MainSectionsPagerAdapter adapter = new MainSectionsPagerAdapter(activity.getSupportFragmentManager());
        Fragment first = new PageFragment();
        Fragment second = new PageFragment();
        adapter.setFragments(new ArrayList<>(Arrays.asList(first, second)));
        pager.setAdapter(adapter);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertSame(first, adapter.mCurrentFragment);
        assertEquals("炫彩相机", ((TextView) first.getView()).getText().toString());
    }
}
