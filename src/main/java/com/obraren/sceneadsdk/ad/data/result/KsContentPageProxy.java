package com.obraren.sceneadsdk.ad.data.result;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the KuaiShou short-video content page (a content service that is not rebuilt): its
 * fragment is a plain page naming the content id it was loaded for.
 */
public class KsContentPageProxy {

    private final String mContentId;

    public KsContentPageProxy(String contentId) {
        mContentId = contentId;
    }

    public Fragment getFragment() {
        Fragment fragment = new ContentPage();
        Bundle args = new Bundle();
        args.putString(ContentPage.KEY_CONTENT_ID, mContentId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page: "快手短视频" and the content id, white on dark grey.
     */
    public static class ContentPage extends Fragment {

        static final String KEY_CONTENT_ID = "content_id";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView view = new TextView(inflater.getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.DKGRAY);
            view.setTextColor(Color.WHITE);
            view.setText("快手短视频 " + requireArguments().getString(KEY_CONTENT_ID));
            return view;
        }
    }
}
