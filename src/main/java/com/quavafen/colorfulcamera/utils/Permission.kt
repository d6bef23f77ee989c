/*
 * Requests camera or storage access and reports the outcome to a Boolean callback. Each method
 * first asks PermissionUtils.isGranted and, when that passes, calls back true at once with no
 * prompt and no analytics event. Otherwise it hands the request to
 * PermissionGuideActivity.requestPermissionAndToast with a tip string from resources. The
 * anonymous callback then logs an authorization event through SensorDataUtils and forwards the
 * result. So block runs either right away or later, from the request callback.
 */
package com.quavafen.colorfulcamera.utils

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.PermissionUtils
import com.quavafen.base.permission.PermissionGuideActivity
import com.quavafen.colorfulcamera.R

object Permission {

    fun requestCamera(context: FragmentActivity, block: ((Boolean) -> Unit)) {
        if (PermissionUtils.isGranted("CAMERA")) {
            block?.invoke(true)
        } else {
            // On both the granted and the denied branch, the authorization event is logged before
            // block runs.
            PermissionGuideActivity.requestPermissionAndToast(
                context, context.getString(R.string.request_camera_permission_tip),
                object : PermissionGuideActivity.RequestPermissionCallback {
                    override fun onResult(
                        granted: Boolean,
                        deniedPermissions: MutableList<String>?,
                        deniedForeverPermissions: MutableList<String>?
                    ) {
                        // Only granted decides the result, so a permanent denial reports false
                        // just like a one-time denial.
                        if (granted) {
                            SensorDataUtils.trackPermissionAuthority("相机", "授权成功")
                            block?.invoke(true)
                        } else {
                            SensorDataUtils.trackPermissionAuthority("相机", "授权失败")
                            block?.invoke(false)
                        }
                    }
                },
                Manifest.permission.CAMERA
            )
        }
    }

    /**
     * 申请存储权限
     */
    fun requestStorage(context: FragmentActivity, block: ((Boolean) -> Unit)) {
        if (PermissionUtils.isGranted("STORAGE")) {
            block?.invoke(true)
        } else {
            // Read and write storage are requested together in one call, and the single granted
            // flag decides the Boolean passed to block.
            PermissionGuideActivity.requestPermissionAndToast(
                context, context.getString(R.string.request_storage_permission_tip),
                object : PermissionGuideActivity.RequestPermissionCallback {
                    override fun onResult(
                        granted: Boolean,
                        deniedPermissions: MutableList<String>?,
                        deniedForeverPermissions: MutableList<String>?
                    ) {
                        if (granted) {
                            SensorDataUtils.trackPermissionAuthority("存储", "授权成功")
                            block?.invoke(true)
                        } else {
                            SensorDataUtils.trackPermissionAuthority("存储", "授权失败")
                            block?.invoke(false)
                        }
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }
    }
}
