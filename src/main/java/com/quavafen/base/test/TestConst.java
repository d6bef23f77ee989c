package com.quavafen.base.test;

import android.os.Environment;

/**
 * 测试信息常量
 */
public interface TestConst {

    interface Path {
        /**
         * Folder on external storage that holds the test channel and host files. It has no
         * trailing separator: the file names added to it start with "/".
         */
        String PATH_MAIN = Environment.getExternalStorageDirectory().getPath() + "/quavafen/test";
    }
}
