/*
 * Hashes the UTF-8 bytes of a string with MD5 and returns 32 lowercase hex characters; null is
 * hashed as the empty string.
 */
package com.app.tianqi.zwtj.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description: MD5 (32 位小写), 用于密码
 */
public class MD5Util {

    public static String getMD5(String str) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(StrUtil.nullToStr(str).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff turns each byte into 0..255, so it prints as exactly two
                // digits, for example -1 → ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
