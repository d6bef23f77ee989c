/*
 * Debug screen for viewing and replacing the device ID. initView fills the text field from
 * TestDeviceIdUtils.getAndroidId and wires the save, clear and back buttons. saveData checks
 * changed input before passing it to TestInfoHelper.changeDeviceId. showDeleteDialog asks for
 * confirmation before calling TestInfoHelper.clearData and refilling the field from
 * DeviceUtils.getAndroidId.
 */
package com.quavafen.base.test.debug

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.quavafen.base.R
import com.quavafen.base.test.TestDeviceIdUtils
import com.quavafen.wallpaper.utils.TestInfoHelper
import com.quavafen.base.ui.BaseActivity
import com.quavafen.base.utils.DeviceUtils

class ModifyDeviceIdActivity : BaseActivity() {
    var mTvTitle: TextView? = null
    var mEtSettingDevice: EditText? = null

    override fun getLayoutId() = R.layout.huyi_activity_modify_device_id

    override fun initData() {
    }

    override fun initView() {
        mTvTitle = findViewById(R.id.tv_title)
        mEtSettingDevice = findViewById(R.id.et_setting_device)
        mTvTitle?.text = "修改设备ID"
        mEtSettingDevice?.setText(TestDeviceIdUtils.getAndroidId(applicationContext))
        findViewById<View>(R.id.btn_test_info_save).setOnClickListener {
            saveData()
        }

        findViewById<View>(R.id.btn_test_info_clear).setOnClickListener {
            showDeleteDialog()
        }

        findViewById<View>(R.id.img_back).setOnClickListener {
            finish()
        }
    }

    override fun isStatusBarTranslucent() = false

    /**
     * Returns true as soon as any character falls in U+4E00..U+9FA5, so "ab中" is true at its third
     * character; null or empty input returns false.
     */
    private fun isChinese(str: String?): Boolean {
        if (str == null) return false
        val charArray = str.toCharArray()
        for (c in charArray) {
            // CJK unified ideographs range
            if (c in '\u4e00'..'\u9fa5') {
                return true
            }
        }
        return false
    }


    /**
     * Input equal to the current ID skips both checks and the change call. The success toast and
     * updateInfoFromFile still run in that case, and also when the field or its text is null; only
     * a failed check returns before them.
     */
    private fun saveData() {
        if (mEtSettingDevice != null && mEtSettingDevice?.editableText != null) {
            val etText = TestDeviceIdUtils.getAndroidId(applicationContext)
            val deviceId = mEtSettingDevice!!.editableText.toString()
            // TextUtils.equals treats two nulls as equal and otherwise compares content, so
            // retyping the same ID counts as no change.
            if (!TextUtils.equals(etText, deviceId)) {
                if (isChinese(deviceId)) {
                    Toast.makeText(applicationContext, "设备id只能是数字或者英文", Toast.LENGTH_LONG).show()
                    return
                }
                // Length is counted in chars: a 21-character ID is rejected, while a 20-character
                // one passes.
                if (deviceId.length > 20) {
                    Toast.makeText(applicationContext, "设备id长度不大于20位", Toast.LENGTH_LONG).show()
                    return
                }
                TestInfoHelper.changeDeviceId(deviceId)
            }
        }
        Toast.makeText(applicationContext, "修改成功,请重新加载应用", Toast.LENGTH_LONG).show()
        TestInfoHelper.updateInfoFromFile()
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否恢复默认数据")
            .setPositiveButton("确定")
            { dialog, which ->
                TestInfoHelper.clearData(applicationContext)
                // The refill reads DeviceUtils.getAndroidId, not the TestDeviceIdUtils source that
                // initView used.
                runOnUiThread { mEtSettingDevice?.setText(DeviceUtils.getAndroidId(applicationContext)) }
                Toast.makeText(applicationContext, "恢复成功", Toast.LENGTH_LONG).show()
            }
            .setNegativeButton("取消") { _, _ -> }
            .create()
            .show()
    }
}
