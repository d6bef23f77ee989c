package com.obraren.sceneadsdk.encode;

import java.security.GeneralSecurityException;

/**
 * 统计数据加密
 * <p>
 * The SDK encrypts Shence statistics bodies with its own key, which is not part of this program,
 * so encrypt reports that it cannot; callers then send the data in their plain form.
 */
public class AESUtils {

    public static String encrypt(String content) throws GeneralSecurityException {
        throw new GeneralSecurityException("no encryption key");
    }
}
