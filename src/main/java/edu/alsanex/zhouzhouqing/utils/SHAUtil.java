/*
 * Builds the login sign by joining the four values with no separator and hashing the result, so
 * "a", "b", "c" and 5 hash "abc5".
 */
package edu.alsanex.zhouzhouqing.utils;

public class SHAUtil {

    /**
     * The login's security sign: the lowercase hex SHA-1 of the four values joined in this order.
     */
    public static String generateCode(String name, String pwd, String deviceIdentifier, long time) {
        return HexDigest.of("SHA-1", name + pwd + deviceIdentifier + time);
    }
}
