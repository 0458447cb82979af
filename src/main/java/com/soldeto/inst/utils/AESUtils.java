/*
 * Encrypts a string with AES and returns Base64 text. Arrays.copyOf pads a short UTF-8 key with
 * zeros and cuts a long one, so a 20-byte key uses only its first 16 bytes. Any failure is printed
 * and yields an empty string.
 */
package com.soldeto.inst.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密：AES/ECB/PKCS5Padding，密钥按UTF-8补零到16字节，结果Base64
 */
public class AESUtils {

    public static String encrypt(String data, String key) {
        try {
            byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            // NO_WRAP keeps the output on one line with no trailing newline.
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
