/*
 * Turns any object into text, giving an empty string for null, so 7 becomes "7".
 */
package edu.alsanex.zhouzhouqing.utils;

public class StringUtil {

    public static String getNotNullStr(Object obj) {
        return obj == null ? "" : String.valueOf(obj);
    }
}
