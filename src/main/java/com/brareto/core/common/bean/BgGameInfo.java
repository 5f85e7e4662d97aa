/*
 * Carries one game role's identity and its server for the SDK: role id, level and name, plus
 * server id and name, all kept as strings with plain getters and setters.
 */
package com.brareto.core.common.bean;

/**
 * 游戏角色信息
 */
public class BgGameInfo {

    /**
     * Every field starts null and none is checked, so a numeric level such as 12 is stored as the
     * string "12".
     */
    private String role_id;
    private String role_level;
    private String role_name;
    private String server_id;
    private String server_name;

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    @Override
    public String toString() {
        // Unset fields print as the text null inside the quotes, for example role_name='null'.
        return "BgGameInfo{" +
                "role_id='" + role_id + '\'' +
                ", role_level='" + role_level + '\'' +
                ", role_name='" + role_name + '\'' +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                '}';
    }
}
