/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a UTF-8 text
 * key that is fitted to an AES key length. encrypt and decrypt both go through doFinal, which uses
 * the built-in key when the given key is null or empty. doFinal also takes the IV from the first
 * 16 key bytes, so both sides only need the same key text.
 */
package com.cyrevan.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，供网页 JS 接口的 encrypt/decrypt 使用。
 * 密钥为空时使用应用的默认密钥 getSecretKey()，IV 取密钥的前 16 字节。
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /** 应用内网页加解密的默认密钥（16 字节，AES-128） */
    private static final String SECRET_KEY = "aiBidding.webkey";

    public static String getSecretKey() {
        return SECRET_KEY;
    }

    public static byte[] encrypt(byte[] data, String key) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, key);
    }

    public static byte[] decrypt(byte[] data, String key) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, key);
    }

    private static byte[] doFinal(int mode, byte[] data, String key) throws Exception {
        byte[] keyBytes = toKey(TextUtils.isEmpty(key) ? SECRET_KEY : key);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"),
                new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
        return cipher.doFinal(data);
    }

    /**
     * 密钥补零或截断到 16/24/32 字节
     */
    private static byte[] toKey(String key) {
        byte[] raw = key.getBytes(StandardCharsets.UTF_8);
        // Examples: a 10-byte key is padded with zeros to 16 bytes (AES-128), a 20-byte key to 24
        // bytes, and a 40-byte key is cut to 32.
        int len = raw.length <= 16 ? 16 : raw.length <= 24 ? 24 : 32;
        return Arrays.copyOf(raw, len);
    }
}
