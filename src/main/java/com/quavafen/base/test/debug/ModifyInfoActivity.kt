/*
 * Debug hub that lists editable info rows and opens the matching editor screen. initData creates
 * ModifyInfoViewModel, passes it this activity, and observes four LiveData fields. data pushes
 * each new list into the adapter, and liveDeviceId, liveChannel and liveHost each start a screen.
 * initView builds the RecyclerView and adapter and forwards each row's option tap to
 * vm.processInfoType, which closes the loop through those LiveData fields.
 */
package com.quavafen.base.test.debug

import android.content.Intent

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.quavafen.base.R
import com.quavafen.base.test.SwitchEnvironmentActivity
import com.quavafen.base.ui.BaseActivity

@Route(path = "/debug/modifyinfo")
class ModifyInfoActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.huyi_activity_modify_info

    var rv: RecyclerView? = null
    var modifyInfoAdapter: ModifyInfoAdapter? = null
    var vm: ModifyInfoViewModel? = null

    override fun initData() {
        vm = ModifyInfoViewModel()
        vm?.initData(this)

        vm?.data?.observe(this, {
            // A list that arrives while the adapter is still null is not stored anywhere.
            modifyInfoAdapter?.let { adapter ->
                adapter.setModifyData(it)
                // setModifyData swaps the list without notifying, so this refresh is what redraws
                // the rows.
                adapter.notifyDataSetChanged()
            }
        })
        vm?.liveDeviceId?.observe(this, {
            // The emitted value is ignored; every emission opens the screen again.
            val intent = Intent(this, ModifyDeviceIdActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
        vm?.liveChannel?.observe(this, {
            val intent = Intent(this, ModifyChannelActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
        vm?.liveHost?.observe(this, {
            val intent = Intent(this, SwitchEnvironmentActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        })
    }

    override fun initView() {
        rv = findViewById(R.id.debug_modify_rv)
        rv?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        modifyInfoAdapter = ModifyInfoAdapter()
        rv?.adapter = modifyInfoAdapter
        modifyInfoAdapter?.setOptionBlock {
            vm?.processInfoType(it)
        }
    }

    override fun isStatusBarTranslucent() = false


}
