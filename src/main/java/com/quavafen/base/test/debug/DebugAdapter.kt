/*
 * Shows DebugBean entries as RecyclerView rows, each with the bean's title over a background taken
 * from its color property. setData only stores the list reference and does not notify the adapter,
 * so the caller must refresh it. onCreateViewHolder captures the parent's context, which the click
 * handler later uses for a toast. Tapping a row navigates through ARouter to the bean's
 * routerPath, or shows a warning when that path is empty.
 */
package com.quavafen.base.test.debug

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.quavafen.base.R

class DebugAdapter : RecyclerView.Adapter<DebugAdapter.TestHolder>() {

    private var data: List<DebugBean>? = null
    /**
     * Assigned in onCreateViewHolder, which runs before any holder is bound, so the click handler
     * always finds it set.
     */
    private lateinit var context: Context

    override fun getItemCount(): Int {
        // Reports zero rows until setData has been called.
        return data?.size ?: 0
    }

    class TestHolder : RecyclerView.ViewHolder {
        private var tv: TextView? = null
        private val radius by lazy {
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                8f,
                Resources.getSystem().displayMetrics
            )
        }

        constructor(view: View) : super(view) {
            tv = view.findViewById(R.id.test_tv)
        }

        fun bindView(item: DebugBean) {
            tv?.text = item.title
            // Each read of color builds a new random value, so a row gets a different background
            // every time it is bound.
            itemView.setBackgroundColor(item.color)
        }
    }

    fun setData(list: List<DebugBean>) {
        this.data = list
    }

    override fun onBindViewHolder(holder: TestHolder, position: Int) {
        // Captures this position's bean in the listener, so a recycled holder's click always
        // refers to the bean it was last bound to.
        data?.let {
            val bean = it[position]
            holder.bindView(bean)
            holder.itemView.setOnClickListener(View.OnClickListener {
                // An empty path cannot be routed, so the user gets a toast asking for the matching
                // ARouter path instead.
                if (bean.routerPath.isEmpty()) {
                    Toast.makeText(context,"跳转必须设置相对应的ARouter的path",Toast.LENGTH_LONG).show()
                } else {
                    ARouter.getInstance().build(bean.routerPath).navigation()
                }
            })
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestHolder {
        context = parent.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.huyi_item_debug_tool_page, parent, false)
        return TestHolder(view)
    }
}
