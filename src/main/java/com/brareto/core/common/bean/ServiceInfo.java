/*
 * Builds the parameter maps sent with server requests and signs them. The public parameters take
 * the app id and channel from SdkInfo plus a time string. getSign hashes the sorted key=value
 * pairs with the app key appended, and putSignAndExtraData adds that sign and the device extra
 * data to the map. The other helpers each package one group of channel, time zone, device, game or
 * role fields into a new map.
 */
package com.brareto.core.common.bean;

import com.brareto.core.server.account.VariableStatusCache;
import com.brareto.core.utils.EncryptUtil;
import com.brareto.core.utils.LogUtil;
import com.brareto.core.utils.MapUtil;
import com.brareto.core.utils.TimeUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {
    /* 公共参数--Map */
    public static Map<String, Object> getServerPublicParams() {
        Map<String, Object> params = new TreeMap<>();
        params.put("union_app_id", SdkInfo.getInstance().getAppId());
        params.put("union_channel", SdkInfo.getInstance().getUnionChannel());
        params.put("time", TimeUtil.unixTimeString());
        return params;
    }

    /* 取得 MapSign 字符串 */
    public static String getSign(Map<String, Object> map) {
        map = MapUtil.sortMapByKey(map);
        StringBuilder original = new StringBuilder("");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // For {a=1, b=2} this builds "a=1&b=2&"; the trailing ampersand is removed next.
            original.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // Needs at least one entry: on an empty map the length is zero and deleteCharAt(-1) throws
        // StringIndexOutOfBoundsException.
        original.deleteCharAt(original.length() - 1);
        // 在拼接 app_key 之前输出日志，避免密钥写入日志
        LogUtil.d("original_sign = " + original);
        original.append(SdkInfo.getInstance().getUnionAppKey());
        // With app key K, the hashed text for the example above is "a=1&b=2K".
        return EncryptUtil.md5(original.toString());
    }

    /* 添加公共参数到MAP */
    public static Map<String, Object> putSignAndExtraData(Map<String, Object> map) {
        // The sign is taken before sign and extra_data are put, so neither is part of the signed
        // text. The caller's map is changed in place, so it must be mutable.
        String sign = getSign(map);
        map.put("sign", sign);
        map.put("extra_data", DeviceInfo.getInstance().getExtraData());

        return map;
    }


    /**
     * 平台ID打包
     */
    public static HashMap<String, Object> getChannelPlatForm() {
        HashMap<String, Object> params = new HashMap<>();
        // The ad_id key carries the same channel value as union_channel in the public parameters.
        params.put("ad_id", SdkInfo.getInstance().getUnionChannel());
        return params;
    }

    /**
     * 时区打包
     */
    public  static HashMap<String, Object> getOthers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_time_zone", DeviceInfo.getCurrentTimeZone());
        // Epoch seconds, by integer division of milliseconds.
        params.put("client_ts", System.currentTimeMillis() / 1000);
        return params;
    }
    /**
     * 设备信息打包
     */
    public  static HashMap<String, Object> getDeviceInfo() {

        return DeviceInfo.getInstance().getExtraDataCopy();
    }

    /**
     * 游戏信息打包
     */
    public static HashMap<String, Object> getGameInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", SdkInfo.getInstance().getAppId());
        params.put("game_name", DeviceInfo.getInstance().getAppName());
        params.put("game_ver", DeviceInfo.getInstance().getVersionName());
        return params;
    }

    public static HashMap<String, Object> getRole() {
        HashMap<String, Object> params = new HashMap<>();
        // Each role field read from SdkInfo falls back to an empty string while no role info has
        // been set.
        params.put("role_name", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getRole_name());
        params.put("role_server", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getServer_name());
        params.put("role_id", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getRole_id());
        params.put("role_type", "");
        params.put("role_gender", "");
        params.put("association_id", "");
        params.put("association_name", "");
        params.put("association_rank", "");
        params.put("role_level", SdkInfo.getInstance().getRoleInfo() == null ? "" : SdkInfo.getInstance().getRoleInfo().getRole_level());
        // Current epoch seconds minus VariableStatusCache.SDK_INIT_TIME; for example, 1000 minus
        // 400 gives 600.
        params.put("role_online_time", System.currentTimeMillis() / 1000 - VariableStatusCache.SDK_INIT_TIME);

        return params;
    }

}
