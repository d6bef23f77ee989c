/*
 * Screen for writing a new note or editing an existing one, opened with the intent extras content,
 * time and editType. onCreate reads the extras before filling the editor, so in edit mode the
 * stored text appears with the cursor at its end. The header shows this screen's own creation
 * time, not the note's original time. Tapping the confirm icon saves through a fresh NoteViewModel
 * and closes the screen; empty text shows a toast and keeps the screen open.
 */
package com.quavafen.page.note

import android.os.Bundle
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.BarUtils
import com.mimetor.page.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NoteBookActivity : AppCompatActivity() {

    //内容
    var content: String? = null

    //被修改便签的时间
    var fromTimestamp: Long = 0

    //更新状态 0：新增 1：修改
    private var editType = 0

    //创建时间
    val timestamp = System.currentTimeMillis()

    companion object {
        const val ADD_CONTENT = 0
        const val EDIT_CONTENT = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_detail)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_yes).setOnClickListener {
            saveData()
        }
        BarUtils.transparentStatusBar(this)
        val sdf = SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault())
        // initIntent must run before the editType check below, because that check and the
        // prefilled text both depend on the extras it reads.
        initIntent()
        val dateStr = sdf.format(Date(timestamp))
        val dateView = findViewById<TextView>(R.id.tv_date)
        dateView.text = dateStr
        if (editType == EDIT_CONTENT) {
            content?.let {
                findViewById<EditText>(R.id.et_edit).setText(it)
                findViewById<EditText>(R.id.et_edit).setSelection(it.length)
            }
        }
    }

    private fun initIntent() {
        val intent = intent
        if (intent != null) {
            content = intent.getStringExtra("content")
            fromTimestamp = intent.getLongExtra("time", 0)
            // A missing editType extra gives 0, which is ADD_CONTENT.
            editType = intent.getIntExtra("editType", 0)
        }
    }

    //保存sp
    private fun saveData() {
        val viewModel = NoteViewModel(application)
        val content = findViewById<EditText>(R.id.et_edit).text.toString()
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "内容不能为空哦！", Toast.LENGTH_SHORT).show()
            return
        }
        // In edit mode the note whose timestamp equals fromTimestamp is replaced and takes this
        // screen's timestamp. If no stored note matches, nothing is written, yet the screen still
        // closes.
        if (editType == EDIT_CONTENT) {
            //修改内容
            viewModel.modifyData(content, timestamp, fromTimestamp)
        } else {
            viewModel.saveData(content, timestamp)
        }
        finish()
    }

}
