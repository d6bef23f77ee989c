/*
 * Supplies the host-side hooks that the CSJ mini-game platform calls through AppbrandProvider:
 * login, image loading, sharing and image preview. Login starts CSJGameLoginActivity for a result
 * under request code 100 and later claims only results with that code. Image loading is handed to
 * ImageLoadHelper. The one instance is created by the nested Holder class and returned by
 * getInstance.
 */
package com.obraren.sceneadsdk.csjgame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.bdp.bdpplatform.adapter.ShareEventListener;
import com.bytedance.bdp.serviceapi.defaults.ui.model.BdpLoadImageOptions;
import com.bytedance.pangolin.empower.appbrand.AppbrandProvider;
import com.tt.option.share.OnShareDialogEventListener;
import com.tt.option.share.ShareInfoModel;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;

import java.util.HashMap;
import java.util.List;

public class AppbrandProviderImpl extends AppbrandProvider
{

    private AppbrandProviderImpl()
    {

    }

    public static AppbrandProviderImpl getInstance()
    {
        return AppbrandProviderImpl.Holder.get();
    }

    private static final int LOGIN_REQUEST_CODE = 100;

    /**
     * Holder-class idiom: instance is created when Holder is first initialized, and JVM class
     * initialization guarantees that happens exactly once, even across threads.
     */
    public static class Holder
    {
        private static final AppbrandProviderImpl instance = new AppbrandProviderImpl();

        private Holder()
        {

        }

        public static AppbrandProviderImpl get()
        {
            return instance;
        }
    }

    @Override
    public boolean handleActivityLoginResult(final int requestCode, final int resultCode, final Intent data)
    {
        // Returns true for any result code under request code 100, including a cancelled login,
        // and false for every other request code.
        return requestCode == LOGIN_REQUEST_CODE;
    }

    @Override
    public boolean openLoginActivity(@NonNull Activity activity, HashMap<String, Object> map)
    {
        LogUtils.logi(null, "open CSJGameLoginActivity");
        // Reports the request as handled right away. The activity's result arrives later and is
        // matched by handleActivityLoginResult through the shared request code.
        activity.startActivityForResult(new Intent(activity, CSJGameLoginActivity.class), LOGIN_REQUEST_CODE);
        return true;
    }

    @NonNull
    @Override
    public boolean handleActivityShareResult(final int requestCode, final int resultCode, final Intent data)
    {
        return true;
    }

    @Override
    public void loadImage(@NonNull Context context, BdpLoadImageOptions bdpLoadImageOptions)
    {
        ImageLoadHelper.loadImage(context, bdpLoadImageOptions);
    }

    @Override
    public void showShareDialog(@NonNull Activity activity, OnShareDialogEventListener onShareDialogEventListener)
    {

    }

    @Override
    public boolean share(@NonNull Activity activity, ShareInfoModel shareInfoModel, ShareEventListener shareEventListener)
    {
        return true;
    }

    /**
     * 预览图片
     * @param activity  上下文
     * @param list  预览图集合
     * @param i @return 返回是否处理预览
     */
    @Override
    public boolean startImagePreviewActivity(@NonNull Activity activity, @Nullable List<String> list,
                                             int i)
    {
        return false;
    }
}
