package com.quavafen.page.note.bean

import com.mimetor.page.BR
import com.mimetor.page.R
import com.quavafen.page.adapter.MultiTypeAsyncAdapter
import org.greenrobot.eventbus.EventBus

/**
 * A note in the list. It is bound to item_note as the variable "item"; a click on the row posts
 * the item itself, which NoteFragment opens for editing.
 */
class NoteItem : MultiTypeAsyncAdapter.IItem {

    var content: String? = null

    var timestamp: Long = 0

    override fun getType(): Int = R.layout.item_note

    override fun getVariableId(): Int = BR.item

    fun onItemClick() {
        EventBus.getDefault().post(this)
    }
}
