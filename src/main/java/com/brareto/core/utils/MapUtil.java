/*
 * Returns a copy of a string-keyed map whose iteration runs in ascending key order.
 */
package com.brareto.core.utils;

import java.util.Map;
import java.util.TreeMap;

public class MapUtil {

    /**
     * 按 key 升序排列
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        return new TreeMap<>(map);
    }
}
