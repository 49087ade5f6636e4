/*
 * Gives the MD5 digest of a text as hex, through HexDigest.
 */
package edu.alsanex.zhouzhouqing.utils;

public class Md5Util {

    /**
     * The 32-character lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5(String text) {
        return HexDigest.of("MD5", text);
    }
}
