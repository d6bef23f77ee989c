/*
 * Keeps debug-only key/value settings in a properties file on external storage, and adds the SDK
 * product id to the end of every key. Both the public reader and the public writer return early
 * unless the SDK is in debug mode and the matching storage permission is granted. The reader then
 * returns the default, and the writer writes nothing. Otherwise the writer creates the folder and
 * file, and the private helper reloads the file, sets the key and rewrites the whole file. I/O
 * errors are swallowed.
 */
package com.obraren.sceneadsdk.debug;

import android.Manifest;
import android.os.Environment;

import com.blankj.utilcode.util.PermissionUtils;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class TestCommonUseProperties {

	public interface consts{
		String TEMP_CHANNEL = "temp_channel";
	}

	/**
	 * volatile, so the double-checked lock in getInstance cannot publish a half-built instance.
	 */
	private static volatile TestCommonUseProperties instance;

	public static TestCommonUseProperties getInstance() {
		if (instance == null) {
			synchronized (TestCommonUseProperties.class) {
				if (instance == null) {
					instance = new TestCommonUseProperties();
				}
			}
		}
		return instance;
	}

	private static final String PATH_MAIN = Environment.getExternalStorageDirectory().toString() + "/xmscenesdk";
	private static final String PATH_COMMON_USE_TEST_FILE = PATH_MAIN + File.separator + "common_use.txt";

	private TestCommonUseProperties() {
	}

	private void writeProperties(String path, String key, String value) {
		if (!SceneAdSdk.isDebug()) {
			return;
		}

		if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}

		Properties properties = new Properties();
		InputStream input = null;
		OutputStream fos = null;
		try {
			// Existing entries are loaded before the output stream is opened, because opening a
			// FileOutputStream truncates the file and every other key would be lost.
			input = new FileInputStream(path);
			properties.load(input);
			fos = new FileOutputStream(path);
			properties.setProperty(key, value);
			properties.store(fos, "Update '" + key + "' value");
		} catch (IOException e) {
		} finally {
			try {
				if (input != null) {
					input.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public synchronized String getProperties(String key, String defaultValue){
		if (!SceneAdSdk.isDebug()) {
			return defaultValue;
		}

		if (!PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
			return defaultValue;
		}

		try (FileInputStream resourceAsStream = new FileInputStream(PATH_COMMON_USE_TEST_FILE)) {
			Properties properties = new Properties();

			properties.load(resourceAsStream);
			// The stored key is the given key plus the product id, e.g. temp_channel with id 123
			// is looked up as temp_channel123. A missing file or key yields defaultValue.
			return properties.getProperty(key + SceneAdSdk.getPrdid(), defaultValue);
		} catch (Exception e) {
		}
		return defaultValue;
	}

	public synchronized void writeProperties(String key, String value) {
		if (!SceneAdSdk.isDebug()) {
			return;
		}

		if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}

		// 创建文件夹
		File file = new File(PATH_MAIN);
		if (!file.exists()) {
			file.mkdir();
		}

		File file1 = new File(PATH_COMMON_USE_TEST_FILE);
		if (!file1.exists()) {
			try {
				// An empty file is created first so that the FileInputStream in the private helper
				// does not fail with FileNotFoundException, which would be swallowed and leave the
				// value unwritten.
				file1.createNewFile();
			} catch (IOException e) {
			}
		}

		writeProperties(PATH_COMMON_USE_TEST_FILE, key + SceneAdSdk.getPrdid(), value);
	}

}
