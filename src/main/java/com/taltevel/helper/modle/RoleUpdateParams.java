/*
 * Holds a role's level-up report; only roleId can be read back, and toString spells out all six
 * fields.
 */
package com.taltevel.helper.modle;

/**
 * 角色升级参数
 */
public class RoleUpdateParams {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private int vipLevel;
    private String roleUnion;
    /**
     * Stays "" when the five-argument constructor is used.
     */
    private String roleBalance = "";

    public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel, String roleUnion) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.vipLevel = vipLevel;
        this.roleUnion = roleUnion;
    }

    public RoleUpdateParams(String roleId, String roleName, int roleLevel, int vipLevel, String roleUnion,
                            String roleBalance) {
        // Chains to the five-argument constructor, then overwrites roleBalance, so passing null
        // here leaves null, printed as "null".
        this(roleId, roleName, roleLevel, vipLevel, roleUnion);
        this.roleBalance = roleBalance;
    }

    public String getRoleId() {
        return roleId;
    }

    @Override
    public String toString() {
        return "RoleUpdateParams{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", vipLevel=" + vipLevel + ", roleUnion=" + roleUnion + ", roleBalance=" + roleBalance + "}";
    }
}
