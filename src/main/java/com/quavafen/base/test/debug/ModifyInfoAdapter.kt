/*
 * Adapter that shows one row per ModifyInfoBean, with a title, content text and an option button.
 * setModifyData only replaces the list, so callers must notify a change themselves. Tapping a
 * row's option passes that bean's type to the block given to setOptionBlock.
 */
package com.quavafen.base.test.debug

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quavafen.base.R

class ModifyInfoAdapter : RecyclerView.Adapter<ModifyInfoAdapter.ViewHolder>() {

    private var data: List<ModifyInfoBean>? = null
    private var optionBlock: ((Int) -> Unit)? = null

    /**
     * Count is 0 until a list is set, so nothing binds before then.
     */
    override fun getItemCount() = data?.let {
        it.size
    } ?: 0

    fun setModifyData(data: List<ModifyInfoBean>) {
        this.data = data
    }

    fun setOptionBlock(block: (Int) -> Unit) {
        optionBlock = block
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        data?.run {
            val bean = this[position]
            holder.bindView(bean)
            // The listener is set again on every bind, so a recycled row reports the type of the
            // bean it now shows, not an earlier one.
            holder.tvOption?.setOnClickListener {
                optionBlock?.invoke(bean.type)

            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.huyi_layout_item_modify_info, parent, false)
        )
    }

    /**
     * Looks up its three views once when created, so binding only sets text.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private var tvTitle: TextView? = null
        private var tvContent: TextView? = null
        var tvOption: TextView? = null

        init {
            tvTitle = v.findViewById(R.id.tv_item_title)
            tvOption = v.findViewById(R.id.tv_item_button)
            tvContent = v.findViewById(R.id.tv_item_content)
        }

        fun bindView(item: ModifyInfoBean) {
            tvTitle?.text = item.title
            tvOption?.text = item.titleOperation
            tvContent?.text = item.content
        }
    }
}
