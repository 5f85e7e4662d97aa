/*
 * Gives the current Unix time in whole seconds as a decimal string.
 */
package com.brareto.core.utils;

public class TimeUtil {

    /**
     * 当前 Unix 时间(秒)
     */
    public static String unixTimeString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }
}
