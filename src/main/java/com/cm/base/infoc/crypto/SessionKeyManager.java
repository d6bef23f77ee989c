/*
 * Makes 128-bit AES session keys and encrypts each with an RSA public key built from an embedded
 * hex X.509 key. Callers get both the key and its encrypted form in KeyMaterial. getSessionKey
 * returns the cached key until it has been used 1000 times or 20 minutes have passed, then makes a
 * new one. One static lock guards the cache, counter and timestamp.
 */
package com.cm.base.infoc.crypto;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 会话密钥管理器
 */
public final class SessionKeyManager {

    public static int getVersion() {
        return 1;
    }

    private PublicKey publicKey;
    private KeyGenerator keyGenerator;
    private KeyMaterial cachedKey;
    /**
     * Number of times the cached key has been returned since it was made.
     */
    private int useCount;
    /**
     * Seconds since the epoch at the last refresh; starting at 0 makes the first call generate a
     * key.
     */
    private long lastRefreshTime;

    /**
     * Static, so every instance shares the same monitor.
     */
    private static final Object lock = new Object();

    /**
     *
     * @see java.security.KeyFactory
     * @see javax.crypto.Cipher
     * @see javax.crypto.KeyGenerator
     * @throws java.security.NoSuchAlgorithmException
     * @throws java.security.InvalidKeySpecException
     */
    private SessionKeyManager() throws NoSuchAlgorithmException, InvalidKeySpecException {
        SecureRandom secureRandom = new SecureRandom();
        X509EncodedKeySpec keySpec = hexToKeySpec();

        /* 由内置公钥生成 PublicKey */
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = keyFactory.generatePublic(keySpec);

        keyGenerator = KeyGenerator.getInstance("AES");
        // Every generated AES key is 128 bits.
        keyGenerator.init(128, secureRandom);

        useCount = 0;
        lastRefreshTime = 0;
    }

    public static SessionKeyManager create() throws NoSuchAlgorithmException, InvalidKeySpecException {
        return new SessionKeyManager();
    }

    /**
     * Turns each pair of hex digits into one byte, high digit first, so n characters give n/2
     * bytes. For example, "a5" becomes 10*16+5 = 165, stored as the byte -91.
     */
    private static X509EncodedKeySpec hexToKeySpec() {
        String hexKey = "30819f300d06092a864886f70d010101050003818d0030818902818100b646df99e524554bcb6eb8ad331f94cd142a79546abae324cb52afe5551ad9db5ae41c2ea1fd62a23c3ef137f581274fab30475b55a68142775f8b1d80bf4548e0d10d9d866b7d0af7a52f75cafda3a22fcdafc99740915960dcec35e893f3c202b580b1e8dd2e9b43395d2bf36a1a9b51d5506be8fa56ccbed79d3558d356cf0203010001";
        int mBytesLen = hexKey.length() / 2;
        byte[] mBytes = new byte[mBytesLen];
        for (int i = 0; i < hexKey.length(); i += 2) {
            mBytes[i / 2] = (byte) ((Character.digit(hexKey.charAt(i), 16) << 4)
                    + Character.digit(hexKey.charAt(i + 1), 16));
        }
        return new X509EncodedKeySpec(mBytes);
    }

    /**
     * 每20分钟或使用1000次后更换会话密钥
     */
    public final KeyMaterial getSessionKey() {
        // Whole seconds, to match lastRefreshTime and the 20 * 60 limit.
        long now = System.currentTimeMillis() / 1000;
        synchronized (lock) {
            // Fast path: while the key is still fresh, count one more use and return it under the
            // lock.
            if (!(now - lastRefreshTime >= 20 * 60 || useCount >= 1000)) {
                useCount++;
                return cachedKey;
            }
        }
        // Key generation and RSA encryption run outside the lock, so two callers may each build a
        // key. The second check below keeps only the first one stored.
        SecretKey sessionKey = keyGenerator.generateKey();
        Cipher rsaCipher = null;
        try {
            // The AES key bytes are encrypted with RSA using OAEP padding based on SHA-256.
            rsaCipher = Cipher.getInstance("RSA/ECB/OAEPwithSHA-256andMGF1Padding");
            rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
            byte[] encryptedSessionKey = rsaCipher.doFinal(sessionKey.getEncoded());
            KeyMaterial km = new KeyMaterial(sessionKey, encryptedSessionKey);
            synchronized (lock) {
                // Rechecked because another thread may have refreshed the key meanwhile. If so,
                // this new key is dropped and the stored one is counted and returned.
                if (now - lastRefreshTime >= 20 * 60 || useCount >= 1000) {
                    cachedKey = km;
                    lastRefreshTime = now;
                    useCount = 0;
                }
                useCount++;
                return cachedKey;
            }
        } catch (GeneralSecurityException ex) {
            // Rethrows the checked exception unwrapped; the throw keyword only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(ex);
        }
    }

    // 不包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass without being declared.
        throw (T) thrown;
    }
}
