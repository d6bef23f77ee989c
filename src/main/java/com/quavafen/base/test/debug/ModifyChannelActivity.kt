/*
 * Debug screen that shows the channel read from the APK and lets the user replace it with a
 * numeric value or restore the default. initView binds the views, fills the field with the current
 * channel and wires the save, clear and back buttons. Saving validates the input with isNumeric
 * and passes a changed value to TestInfoHelper.changeChannel. It then reports success and calls
 * TestInfoHelper.updateInfoFromFile; non-numeric input stops with a toast instead. Clearing asks
 * for confirmation first, then clears stored data through TestInfoHelper and reloads the field
 * from the APK channel.
 */
package com.quavafen.base.test.debug

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.quavafen.base.R
import com.quavafen.base.channel.ChannelUtils
import com.quavafen.wallpaper.utils.TestInfoHelper
import com.quavafen.base.ui.BaseActivity

import java.util.regex.Pattern

/**
 * 修改渠道号信息页面
 */
class ModifyChannelActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.huyi_activity_modify_channel
    }

    override fun isStatusBarTranslucent() = false

    override fun initData() {

    }

    /**
     * The pattern requires at least one digit, so an empty string does not count as numeric.
     */
    private fun isNumeric(str: String): Boolean {

        // matches() must cover the whole input, so "123" passes while "12a" or "-5" fail.
        val pattern = Pattern.compile("[0-9]+")

        return pattern.matcher(str).matches()

    }

    private fun saveData() {

        // When the field is missing, validation is skipped, yet the success toast and
        // updateInfoFromFile below still run.
        if (mEtSettingChannel != null && mEtSettingChannel!!.editableText != null) {
            val oldChannel = ChannelUtils.getChannelFromApk(applicationContext).toString()

            val newChannel = mEtSettingChannel!!.editableText.toString()

            if (isNumeric(newChannel)) {
                // An unchanged channel is not written again, but the method still falls through to
                // the success toast and reload.
                if (TextUtils.equals(oldChannel, newChannel).not()) {
                    TestInfoHelper.changeChannel(applicationContext, newChannel)

                }
            } else {
                Toast.makeText(applicationContext, "渠道只能是数字", Toast.LENGTH_LONG).show()
                return
            }
        }

        Toast.makeText(applicationContext, "修改成功,请重新加载应用", Toast.LENGTH_LONG).show()
        TestInfoHelper.updateInfoFromFile()
    }

    var mTvTitle: TextView? = null
    var mEtSettingChannel: EditText? = null

    override fun initView() {
        mTvTitle = findViewById(R.id.tv_title)
        mEtSettingChannel = findViewById(R.id.et_setting_channel)
        // Prefills the field with the channel currently read from the APK.
        mEtSettingChannel?.setText(ChannelUtils.getChannelFromApk(this).toString())
        //修改标题
        mTvTitle?.text = "修改渠道号"
        //测试信息保存按钮监听
        findViewById<View>(R.id.btn_test_info_save).setOnClickListener(View.OnClickListener {
            saveData()
        })
        //测试信息清除按钮监听
        findViewById<View>(R.id.btn_test_info_clear).setOnClickListener(View.OnClickListener {
            showDeleteDialog()
        })

        findViewById<View>(R.id.img_back).setOnClickListener(View.OnClickListener {
            finish()
        })

    }

    /**
     * 删除测试信息前再次让用户确认
     */
    private fun showDeleteDialog() {
        AlertDialog.Builder(this)
            .setTitle("提示")
            .setMessage("是否恢复默认数据")
            .setPositiveButton("确定") { dialog, which ->
                //删除已经存储的数据
                TestInfoHelper.clearData(applicationContext)

                //ui界面处理
                runOnUiThread {
                    // Reads the channel again after clearData, so the field shows what the APK
                    // reports once stored data is gone.
                    mEtSettingChannel!!.setText(
                        ChannelUtils.getChannelFromApk(
                            applicationContext
                        ).toString()
                    )
                }

                Toast.makeText(applicationContext, "恢复成功", Toast.LENGTH_LONG).show()
            }
            .setNegativeButton("取消") { dialog, which ->
                //do nothing
            }
            .create()
            .show()
    }
}
