/*
 * Process-wide flags in static fields: both start false and are not saved, so a new process sees
 * false again.
 */
package com.brareto.core.common.constants;

public class UnionCode {

    /**
     * 进程内的状态标志
     */
    public static class VariableCode {
        /** 是否已打开过首次账号登录界面 */
        public static boolean sIsFirstOpenLogin = false;
        /** 是否已打开过二次账号登录界面 */
        public static boolean sIsFirstSecondOpenLogin = false;
    }
}
