/*
 * Keeps one static boolean flag for the whole process, false until setIsAlive is called, read
 * through isAlive.
 */
package com.quavafen.colorfulcamera.jiguang;

/**
 * 进程工具类
 */
public class ProcessUtils {

    private static boolean isAlive;

    public static boolean isAlive() {
        return isAlive;
    }

    public static void setIsAlive(boolean isAlive) {
        ProcessUtils.isAlive = isAlive;
    }
}
