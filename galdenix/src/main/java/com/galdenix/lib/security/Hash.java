/*
 * Static helpers with no instances: getMD5_Hash gives a one-way hex digest, and
 * encryptPassword/decryptPassword form a reversible pair that share one cipher factory. All three
 * wrap checked failures in IllegalStateException, so callers need no throws clause.
 */
package com.galdenix.lib.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password helpers: MD5 digests (same text as PostgreSQL md5()) and reversible encryption of
 * stored credentials (AES, Base64 text).
 */
public final class Hash {

    /**
     * Only the SHA-256 digest of this seed is used as the key material, so changing it makes every
     * stored encrypted password unreadable.
     */
    private static final String KEY_SEED = "com.galdenix.lib.security.Hash";

    private Hash() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, or null for null input.
     */
    public static String getMD5_Hash(String s) {
        if (s == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A negative byte is formatted as its unsigned value, so byte -1 gives "ff"; the
                // width 2 pads small values, so byte 10 gives "0a", and the result is always 32
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception ex) {
            // MD5 must be present on every Java platform, so this only wraps unexpected failures.
            throw new IllegalStateException(ex);
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        // The 32-byte digest is cut to its first 16 bytes, which gives an AES-128 key. The key is
        // rebuilt on every call but is always the same, which is what lets decryptPassword reverse
        // encryptPassword.
        byte[] key = MessageDigest.getInstance("SHA-256").digest(KEY_SEED.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
        return c;
    }

    public static String encryptPassword(String plain) {
        if (plain == null) {
            return null;
        }
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    public static String decryptPassword(String encrypted) {
        // Null and empty input come back unchanged rather than being decoded.
        if (encrypted == null || encrypted.isEmpty()) {
            return encrypted;
        }
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(encrypted)),
                    StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Text that is not valid Base64, or that was not made with this key, fails here as
            // IllegalStateException.
            throw new IllegalStateException(ex);
        }
    }
}
