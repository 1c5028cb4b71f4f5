/*
 * Encrypts each log entry on its own with AES-GCM under a key hashed from a string. Every entry
 * becomes one self-contained Base64 line that carries its own IV.
 */
package com.melsaro.mobilepoker.util;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM encryption of the log file's entries.
 */
public class EncUtil {
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    private static final int TAG_LENGTH_BITS = 128;

    /**
     * The AES-256 key made from the SHA-256 of the given string.
     */
    public static SecretKey buildKey(String password) throws GeneralSecurityException {
        // SHA-256 always gives 32 bytes, which makes the key AES-256 whatever the length of the
        // string.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(hash, "AES");
    }

    /**
     * The text encrypted under a fresh random IV, as one line of Base64 of the IV followed by the
     * ciphertext.
     */
    public static String encrypt(String text, SecretKey key) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // GCM must never use the same IV twice under one key, so each call draws new random bytes.
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_LENGTH_BITS, iv));
        // The ciphertext has the 16-byte tag appended. For 3 bytes of text that makes 19 bytes,
        // then 31 bytes with the IV, and 44 Base64 characters.
        byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
    }
}
