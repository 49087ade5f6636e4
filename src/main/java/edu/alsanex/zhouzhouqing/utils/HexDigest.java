/*
 * Hashes a text with a named MessageDigest algorithm and renders the result as lowercase hex.
 */
package edu.alsanex.zhouzhouqing.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lowercase hex digest of a text's UTF-8 bytes, shared by Md5Util and SHAUtil.
 */
class HexDigest {

    static String of(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff turns the signed byte into a value from 0 to 255, and %02x
                // pads it to two digits: byte -1 gives "ff" and byte 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
