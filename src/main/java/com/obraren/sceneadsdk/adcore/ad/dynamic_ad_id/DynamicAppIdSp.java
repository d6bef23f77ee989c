/*
 * Persists the latest dynamic ad-id JSON as one string under a fixed key in the "scenesdkother"
 * preferences, through one shared instance.
 */
package com.obraren.sceneadsdk.adcore.ad.dynamic_ad_id;

import android.content.Context;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.sp.SharePrefenceUtils;

/**
 * 动态appidSharedPreferences缓存
 *
 */
public class DynamicAppIdSp
{

	private static DynamicAppIdSp sInstance;

	private SharePrefenceUtils sharePrefenceUtils;

	private DynamicAppIdSp(Context context)
	{
		sharePrefenceUtils = new SharePrefenceUtils(context, "scenesdkother");
	}

	/**
	 * The first Context passed creates the instance; later calls return that instance and ignore
	 * their argument.
	 */
	public static DynamicAppIdSp getInstance(Context context)
	{
		if(sInstance == null){
			sInstance = new DynamicAppIdSp(context);
		}
		return sInstance;
	}

	public String getDynamicJson(){
		return sharePrefenceUtils.getString("key_dynamic_ad_id");
	}

	public void updateDynamicJson(String dynamicJson){
		LogUtils.logi(null, "update dynamic appid " + dynamicJson);
		sharePrefenceUtils.putString("key_dynamic_ad_id", dynamicJson);
	}

}
