/*
 * Fetches the bottom tab list by POST and compares the returned data string with the copy cached
 * by MainCacheModel. New data that parses is saved and delivered. If it does not parse, the cached
 * list is used instead. The fail callback fires, with a fixed message, only when nothing parses or
 * the request fails.
 */
package com.quavafen.colorfulcamera.module.main.model

import android.content.Context
import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.quavafen.base.network.BaseNetModel
import com.quavafen.colorfulcamera.module.main.bean.MainTabBean
import org.json.JSONObject

class MainModel(context: Context) : BaseNetModel(context) {
    private val TAG = "MainModel"

    fun getBottomTabList(
        successCallback: (bottomPojos: List<MainTabBean>) -> Unit,
        failCallback: (errMsg: String) -> Unit
    ) {
        // The request body is an empty JSON object.
        var reqContentObject = JSONObject()
        addRequest(
            "tool-appbase-service/api/tab",
            METHOD_POST,
            reqContentObject,
            Response.Listener {
                //成功
                val newStr = it.optString("data")
                // Compared as raw strings, so any change in formatting counts as new data.
                val cacheStr = MainCacheModel.getTabList()

                // When equal, the cached list is passed on again; failure fires only when it does
                // not parse.
                if (cacheStr != newStr) {
                    // A parse exception becomes null, so bad server data reaches the cache
                    // fallback instead of escaping the listener.
                    var bottomPojos = try {
                        JSON.parseArray(newStr, MainTabBean::class.java)
                    } catch (e: Exception) {
                        null
                    }
                    // Example: the cache holds a valid list and the server sends text that does
                    // not parse. bottomPojos is null, the cache is left untouched, and the cached
                    // list is parsed and delivered.
                    if (bottomPojos != null) {
                        //数据解析成功，保存数据
                        MainCacheModel.saveTabList(newStr)
                    } else {
                        //数据解析出错，使用缓存数据
                        bottomPojos = JSON.parseArray(cacheStr, MainTabBean::class.java)
                    }

                    if (bottomPojos != null) {
                        successCallback(bottomPojos)
                    } else {
                        failCallback("网络开小差，请重新点击")
                        Log.i(TAG, "getBottomTabList: 数据解析出错 ")
                    }

                } else {
                    //数据相等
                    val cachePojos = JSON.parseArray(cacheStr, MainTabBean::class.java)
                    if (cachePojos != null) {
                        successCallback(cachePojos)
                    } else {
                        //无数据，解析出错
                        failCallback("网络开小差，请重新点击")
                        Log.i(TAG, "getBottomTabList: 数据解析出错 ")
                    }
                }

            },
            Response.ErrorListener {
                //失败
                failCallback("网络开小差，请重新点击")
            })
    }

}
