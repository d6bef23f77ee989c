package com.quavafen.base.test

import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.quavafen.base.Quavafen
import com.quavafen.base.R
import com.quavafen.base.network.NetParams
import com.quavafen.base.test.debug.ModifyInfoAdapter
import com.quavafen.base.test.debug.ModifyInfoBean
import com.quavafen.base.ui.BaseActivity
import com.quavafen.wallpaper.utils.TestInfoHelper

/**
 * 切换服务器: the production and test data servers of the app's params; the one picked is stored
 * (TestInfoHelper) and the app's requests go to it (NetParams).
 */
class SwitchEnvironmentActivity : BaseActivity() {

    private val adapter = ModifyInfoAdapter()

    override fun getLayoutId(): Int = R.layout.huyi_activity_modify_info

    override fun isStatusBarTranslucent() = false

    override fun initView() {
        val rv = findViewById<RecyclerView>(R.id.debug_modify_rv)
        rv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        adapter.setOptionBlock { switchTo(it) }
    }

    override fun initData() {
        val params = Quavafen.getQuavafenParams()
        val current = NetParams.getHost(TestUtils.isDebug())
        adapter.setModifyData(listOf(
            server(PRODUCTION, "正式服务器", params.normalDataServerAddress, current),
            server(TEST, "测试服务器", params.testDataServerAddress, current)
        ))
        adapter.notifyDataSetChanged()
    }

    private fun server(type: Int, name: String, host: String, current: String) = ModifyInfoBean().apply {
        this.type = type
        title = if (host == current) "$name（当前）" else name
        content = host
        titleOperation = "切换到$name"
    }

    private fun switchTo(type: Int) {
        val params = Quavafen.getQuavafenParams()
        val host = if (type == TEST) params.testDataServerAddress else params.normalDataServerAddress
        TestInfoHelper.changeApiHost(applicationContext, host)
        TestInfoHelper.updateInfoFromFile()
        Toast.makeText(applicationContext, "修改成功,请重新加载应用", Toast.LENGTH_LONG).show()
        initData()
    }

    companion object {
        private const val PRODUCTION = 0
        private const val TEST = 1
    }
}
