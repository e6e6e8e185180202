/*
 * Read-only role fields filled by the subclass, plus a mapping from the type string to a numeric
 * report type.
 */
package com.obmetro.package_.pay3;

/**
 * One role report as the BOk stack sees it. The game's data is held once, by the subclass
 * OkRoleEntity under its own names; this class reads it under the names the reports use.
 */
public class RoleInfo {

    protected String roleId;
    protected String roleName;
    protected String roleLevel;
    protected String serverId;
    protected String serverName;
    protected String vipLevel;
    /** "create", "login" or "levelUpdate". */
    protected String type;

    /**
     * 1 for a created role, 2 for a role entering the game, 3 for a level change; 0 otherwise.
     */
    public int getReportType() {
        // Matching is exact and case-sensitive. Because equals is called on the literal, a null
        // type simply fails every test. For example, "levelUpdate" gives 3, while "LevelUpdate" or
        // null falls through to 0.
        if ("create".equals(type)) {
            return 1;
        } else if ("login".equals(type)) {
            return 2;
        } else if ("levelUpdate".equals(type)) {
            return 3;
        }
        return 0;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * getLevel and getVip read roleLevel and vipLevel, under names that differ from the fields.
     */
    public String getLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getVip() {
        return vipLevel;
    }
}
