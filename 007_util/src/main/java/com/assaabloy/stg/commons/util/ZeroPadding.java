/*
 * Left-pads text or an int's decimal form with zeros to the given length, e.g. (7, 3) gives "007".
 */
package com.assaabloy.stg.commons.util;

import org.apache.commons.lang.StringUtils;

public class ZeroPadding {
    public static String insertZeros(int data, int length) {
        return insertZeros(String.valueOf(data), length);
    }
    public static String insertZeros(String data, int length)
    {
        return StringUtils.leftPad(data, length, "0");
    }
}
