/*
 * Holds shared crypto state: one SecureRandom and one SessionKeyManager, built on the first
 * Holder.getInstance() call. A failure to create the manager is stored in initError and leaves
 * keyManager null; nothing is thrown.
 */
package com.cm.base.infoc.crypto;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

public final class CryptoContext {
    public SessionKeyManager keyManager;
    public SecureRandom random;
    public GeneralSecurityException initError;

    private CryptoContext() {
        initError = null;
        random = new SecureRandom();
        try {
            keyManager = SessionKeyManager.create();
        } catch (GeneralSecurityException e) {
            initError = e;
        }
    }

    public static final class Holder {
        private static final CryptoContext instance = new CryptoContext();

        public static CryptoContext getInstance() {
            return Holder.instance;
        }
    }
}
