/*
 * Holds what a game reports when a role is created; only serverId and roleId can be read back, and
 * toString spells out all eight fields.
 */
package com.taltevel.helper.modle;

/**
 * 创建角色参数
 */
public class CreateRoleParams {
    private String userId;
    private String channelUserId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private long createRoleTime;
    private String roleProfession;

    /**
     * Stores each value as given with no checks; a null string prints as "null" in toString.
     */
    public CreateRoleParams(String userId, String channelUserId, String serverId, String serverName,
                            String roleId, String roleName, long createRoleTime, String roleProfession) {
        this.userId = userId;
        this.channelUserId = channelUserId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.createRoleTime = createRoleTime;
        this.roleProfession = roleProfession;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String toString() {
        // Fields come out in declaration order; serverId "s1" and createRoleTime 1700 give
        // "serverId=s1" and "createRoleTime=1700".
        return "CreateRoleParams{userId=" + userId + ", channelUserId=" + channelUserId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", createRoleTime=" + createRoleTime + ", roleProfession=" + roleProfession + "}";
    }
}
