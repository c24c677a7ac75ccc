/*
 * Hashes text as MD5 over its UTF-8 bytes and returns either the raw 16-byte digest or its
 * lowercase hex form.
 */
package com.tortano.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public final class EncryptionUtil {

    public static byte[] getMd5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this should not happen; it is
            // rethrown unchecked so callers need not handle a checked exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 32 位小写十六进制 MD5
     */
    public static String getMd5String(String text) {
        StringBuilder builder = new StringBuilder();
        for (byte b : getMd5(text)) {
            // Masking turns a negative byte into 0 to 255 before formatting, so a byte of -1
            // becomes the int 255 and prints as ff.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
