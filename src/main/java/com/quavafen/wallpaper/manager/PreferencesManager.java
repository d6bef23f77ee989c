/*
 * Wraps one named SharedPreferences file and a single Editor opened with it. Callers read through
 * the getters, stage writes with the put methods, then persist them with commit (on a background
 * thread) or commitImmediate (on the calling thread). The static factories open fixed file names
 * in mode 0 (Context.MODE_PRIVATE). Each factory call builds a new wrapper with its own editor, so
 * values put on one instance are never written by another instance's commit.
 */
package com.quavafen.wallpaper.manager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Build;

import com.quavafen.base.thread.ThreadUtils;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class PreferencesManager {

	/**
	 * Set in getSharedPreference and never replaced; the getters fall back to their default when
	 * it is null.
	 */
	private SharedPreferences mPreferences;
	/**
	 * Shared by every put and commit on this instance, so staged values pile up until a commit;
	 * created with the wrapper, or later by edit or clear if missing.
	 */
	private Editor mEditor;

	private PreferencesManager() {
	}

	/**
	 * Runs Editor.commit on the shared ThreadUtils worker, so commit returns before the write is
	 * done and the commit's success flag is dropped.
	 */
	private static void apply(final Editor editor) {
		ThreadUtils.runInGlobalWorkThread(new Runnable() {

			@Override
			public void run() {
				editor.commit();
			}
		});
	}

	public static void cleanAccountPrivateFiles(Context context) {
		PreferencesManager pre = PreferencesManager
				.getAccountPrivatePreference(context);
		pre.clear();
	}

	/**
	 * 清理用户信息，删除用户数据
	 */
	public static void cleanAllData(Context context) {
		// Clears the account-private, account-shared and cache files; the app-info file is left as
		// it is.
		PreferencesManager.getAccountPrivatePreference(context).clear();
		PreferencesManager.getDefaultSharedPreference(context).clear();
		PreferencesManager.getCachePrivatePreference(context).clear();
	}

	private final static String ACCOUNT_PRIVATE_FILE = "account_private_file";

	public static PreferencesManager getAccountPrivatePreference(Context context) {
		return getSharedPreference(context, ACCOUNT_PRIVATE_FILE, 0);
	}

	private final static String APP_INFO_FILE = "app_info_shared_file";

	public static PreferencesManager getAppInfoSharedPreference(
			Context context) {
		return getSharedPreference(context, APP_INFO_FILE, 0);
	}

	private final static String CACHE_FILE = "cache_shared_file";

	public static PreferencesManager getCachePrivatePreference(Context context) {
		return getSharedPreference(context, CACHE_FILE, 0);

	}

	private final static String ACCOUNT_FILE = "account_shared_file";

	public static PreferencesManager getDefaultSharedPreference(Context context) {
		return getSharedPreference(context, ACCOUNT_FILE, 0);
	}

	/**
	 * Returns null when context is null or when opening the file or its editor throws, so any
	 * factory result may be null.
	 */
	public static PreferencesManager getSharedPreference(Context context,
			String name, int mode) {
		if (null != context) {
			try {
				PreferencesManager pre = new PreferencesManager();
				pre.mPreferences = context.getSharedPreferences(name, mode);
				pre.mEditor = pre.mPreferences.edit();
				return pre;
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * Commits synchronously through the shared editor, so anything already staged with put goes
	 * out in the same commit as the clear.
	 */
	public void clear() {
		if (null != mEditor) {
			mEditor.clear().commit();
		} else if (null != mPreferences) {
			mEditor = mPreferences.edit();
			mEditor.clear().commit();
		}
	}

	public void commit() {
		if (null != mEditor) {
			apply(mEditor);
		}
	}

	/**
	 * Blocking counterpart of commit: returns the platform's success flag, or false when no editor
	 * is held.
	 */
	public boolean commitImmediate() {
		if (null != mEditor) {
			return mEditor.commit();
		}
		return false;
	}

	/**
	 * A null key gives false without querying the file.
	 */
	public boolean contains(String key) {
		return (null != mPreferences && key != null && mPreferences
				.contains(key));
	}

	@SuppressLint("CommitPrefEdits")
	public void edit() {
		// An existing editor is kept, together with whatever it has staged.
		if (null == mEditor && null != mPreferences) {
			mEditor = mPreferences.edit();
		}
	}

	public Map<String, ?> getAll() {
		return mPreferences.getAll();
	}

	// get data
	public boolean getBoolean(String key, boolean def) {
		// A value stored under the key with a different type makes the platform getter throw
		// ClassCastException rather than return def.
		return (null != mPreferences) ? mPreferences.getBoolean(key, def) : def;
	}

	public float getFloat(String key, float def) {
		return (null != mPreferences) ? mPreferences.getFloat(key, def) : def;
	}

	public int getInt(String key, int def) {
		return (null != mPreferences) ? mPreferences.getInt(key, def) : def;
	}

	public long getLong(String key, long def) {
		return (null != mPreferences) ? mPreferences.getLong(key, def) : def;
	}

	public String getString(String key, String def) {
		return (null != mPreferences) ? mPreferences.getString(key, def) : def;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public Set<String> getStringSet(String key, Set<String> def) {
		return (null != mPreferences) ? mPreferences.getStringSet(key, def)
				: def;
	}

	// put data
	public void putBoolean(String key, boolean value) {
		// Put methods only stage the value; nothing reaches the file until commit, commitImmediate
		// or clear.
		if (null != mEditor) {
			mEditor.putBoolean(key, value);
		}
	}

	public void putFloat(String key, float value) {
		if (null != mEditor) {
			mEditor.putFloat(key, value);
		}
	}

	public void putInt(String key, int value) {
		if (null != mEditor) {
			mEditor.putInt(key, value);
		}
	}

	public void putLong(String key, long value) {
		if (null != mEditor) {
			mEditor.putLong(key, value);
		}
	}

	public void putString(String key, String value) {
		if (null != mEditor) {
			mEditor.putString(key, value);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void putStringSet(String key, Set<String> value) {
		if (null != mEditor) {
			mEditor.putStringSet(key, value);
		}
	}

	public void registerOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		mPreferences.registerOnSharedPreferenceChangeListener(listener);
	}

	public void remove(String key) {
		// Uses a fresh editor and commits it at once, so values staged on the shared editor are
		// not written by this call.
		mPreferences.edit().remove(key).commit();
	}

	public void unregisterOnSharedPreferenceChangeListener(
			OnSharedPreferenceChangeListener listener) {
		mPreferences.unregisterOnSharedPreferenceChangeListener(listener);
	}

}
