/** Stand-in for the mini-game host SDK (not served): what the app provides to the host (login, share, images). */
package com.bytedance.pangolin.empower.appbrand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;

import java.util.HashMap;
import java.util.List;

public abstract class AppbrandProvider {

    public abstract boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    public abstract boolean openLoginActivity(Activity activity, HashMap<String, Object> extra);

    public abstract boolean handleActivityShareResult(int requestCode, int resultCode, Intent data);

    public abstract void loadImage(Context context, BdpLoadImageOptions options);

    public abstract void showShareDialog(Activity activity, OnShareDialogEventListener listener);

    public abstract boolean share(Activity activity, ShareInfoModel shareInfoModel, ShareEventListener listener);

    public abstract boolean startImagePreviewActivity(Activity activity, List<String> images, int position);
}
