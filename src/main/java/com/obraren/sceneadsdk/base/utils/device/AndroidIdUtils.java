package com.obraren.sceneadsdk.base.utils.device;

/**
 * The device id the SDK reports in place of the system's Android id, once one is set (the app's
 * debug screens set a test id).
 */
public class AndroidIdUtils {

    static String sId;
}
