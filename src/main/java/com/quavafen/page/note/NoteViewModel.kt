/*
 * Stores notes as one JSON array of NoteBean under the note_data key in the app's private
 * SharedPreferences, and identifies each note by its timestamp. Each operation reads the whole
 * list, changes it in memory and writes the whole list back with apply(). fetchData turns the
 * stored list, last-added first, into NoteItem entries posted to dataLive. deleteData refreshes
 * dataLive itself, while saveData and modifyData do not, so the list depends on a later fetchData.
 */
package com.quavafen.page.note

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.quavafen.page.adapter.MultiTypeAsyncAdapter
import com.quavafen.page.note.bean.NoteBean
import com.quavafen.page.note.bean.NoteItem
import com.quavafen.page.utils.GsonUtil

class NoteViewModel(application: Application) : AndroidViewModel(application) {

    //便签数据
    var dataLive = MutableLiveData<java.util.ArrayList<MultiTypeAsyncAdapter.IItem>>()

    var localCacheManager: SharedPreferences =
        application.getSharedPreferences(application.packageName, Context.MODE_PRIVATE);

    companion object {
        const val NOTE_DATA = "note_data"
    }

    /**
     * Missing or empty JSON, or a null parse result, yields an empty mutable list, so callers can
     * always add or remove entries.
     */
    private fun fetchDataByCache(): MutableList<NoteBean> {
        val json = localCacheManager.getString(NOTE_DATA, "")
        return if (TextUtils.isEmpty(json)) {
            java.util.ArrayList()
        } else {
            GsonUtil.fromJsonArray(json, NoteBean::class.java) ?: java.util.ArrayList()
        }
    }

    fun deleteData(timeId: Long) {
        val cacheList = fetchDataByCache()
        // Only the first note with a matching timestamp is removed; with no match, storage is
        // untouched and no toast shows.
        val index = cacheList.indexOfFirst {
            it.timestamp == timeId
        }
        if (index == -1) {
            return
        }
        cacheList.removeAt(index)
        localCacheManager.edit().putString(NOTE_DATA, GsonUtil.toJson(cacheList)).apply()
        Toast.makeText(getApplication(), "删除成功", Toast.LENGTH_SHORT).show()
        fetchData()
    }

    fun fetchData() {
        val cacheList = fetchDataByCache()
        val targets = arrayListOf<MultiTypeAsyncAdapter.IItem>()
        // The list is reversed so the most recently appended note comes first; e.g. stored [A, B,
        // C] is shown as C, B, A.
        cacheList.asReversed().forEach { note->
            targets.add(NoteItem().also { item ->
                item.content = note.content
                item.timestamp = note.timestamp
            })
        }
        // Setting value directly requires the main thread.
        dataLive.value = targets
    }

    fun modifyData(content: String, time: Long, timeId: Long) {
        val cacheList = fetchDataByCache()
        val index = cacheList.indexOfFirst {
            it.timestamp == timeId
        }
        if (index == -1) {
            return
        }
        // The edited note keeps its list position but takes the new timestamp, which is its
        // identity from then on.
        cacheList[index] = NoteBean(content, time)
        localCacheManager.edit().putString(NOTE_DATA, GsonUtil.toJson(cacheList)).apply()
    }

    fun saveData(content: String, time: Long) {
        val cacheList = fetchDataByCache()
        // The note is appended at the end, which fetchData shows first.
        cacheList.add(NoteBean(content, time))
        localCacheManager.edit().putString(NOTE_DATA, GsonUtil.toJson(cacheList)).apply()
    }

}
