/*
 * Supplies two data-binding adapters for note list rows. A long press wraps the row's content and
 * timestamp in a NoteBean and posts it on the default EventBus, where a subscriber can act on it.
 * A Long epoch-millisecond value is shown in a TextView as month/day.
 */
package com.quavafen.page.adapter

import android.view.View
import android.widget.TextView
import com.quavafen.page.note.bean.NoteBean
import com.quavafen.page.note.bean.NoteItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.EventBus

object BindingAdapter {

    @androidx.databinding.BindingAdapter("longClick")
    @JvmStatic
    fun setLongClick(view: View, longClick: NoteItem) {
        view.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // A note without content posts nothing (EventBus refuses null). Returning true
                // consumes the long press.
                longClick.content?.let { EventBus.getDefault().post(NoteBean(it, longClick.timestamp)) }
                return true
            }
        })
    }

    @androidx.databinding.BindingAdapter("timeFormat")
    @JvmStatic
    fun setTimeFormat(view: TextView, timeFormat: Long) {
        // A new SimpleDateFormat is built on each call, using the device locale and time zone, and
        // no year is shown; e.g. a timestamp on the 5th of March shows as 03/05.
        view.text =
            SimpleDateFormat(
                "MM/dd",
                Locale.getDefault()
            ).format(Date(timeFormat))
    }
}
