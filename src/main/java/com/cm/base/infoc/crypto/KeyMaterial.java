package com.cm.base.infoc.crypto;

import javax.crypto.SecretKey;

/**
 * A session key and its id: the key encrypted with the embedded public key.
 */
public final class KeyMaterial {

    public final SecretKey secretKey;
    public final byte[] keyId;

    public KeyMaterial(SecretKey secretKey, byte[] keyId) {
        this.secretKey = secretKey;
        this.keyId = keyId;
    }
}
