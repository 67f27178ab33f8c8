/*
 * Holds what a game reports on entering with a role: nine values come through the constructor and
 * four optional ones through setters. Only serverId and roleId can be read back, and toString
 * spells out all thirteen.
 */
package com.taltevel.helper.modle;

/**
 * 进入游戏参数
 */
public class EnterGameParams {
    private String userId;
    private String channelUserId;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private long createRoleTime;
    private int vipLevel;
    /**
     * The optional four start as "" rather than null, so toString prints them empty, as
     * "roleUnion=", until a setter runs.
     */
    private String roleUnion = "";
    private String roleBalance = "";
    private String roleCareer = "";
    private String roleGender = "";

    /**
     * Required values are stored as given with no checks; the optional ones are set afterwards
     * when needed.
     */
    public EnterGameParams(String userId, String channelUserId, String serverId, String serverName,
                           String roleId, String roleName, int roleLevel, long createRoleTime, int vipLevel) {
        this.userId = userId;
        this.channelUserId = channelUserId;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.createRoleTime = createRoleTime;
        this.vipLevel = vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * Setters accept null as well, which then prints as "null" instead of empty.
     */
    public void setRoleUnion(String roleUnion) {
        this.roleUnion = roleUnion;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public void setRoleCareer(String roleCareer) {
        this.roleCareer = roleCareer;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    @Override
    public String toString() {
        // Fields come out in declaration order, for example ", vipLevel=3, roleUnion=, " when no
        // union was set.
        return "EnterGameParams{userId=" + userId + ", channelUserId=" + channelUserId + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", createRoleTime=" + createRoleTime + ", vipLevel=" + vipLevel
                + ", roleUnion=" + roleUnion + ", roleBalance=" + roleBalance + ", roleCareer=" + roleCareer
                + ", roleGender=" + roleGender + "}";
    }
}
