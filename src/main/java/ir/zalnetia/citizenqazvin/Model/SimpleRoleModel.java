/*
 * Holds a role's id, short and full names and a count, each with a plain setter and getter and no
 * logic.
 */
package ir.zalnetia.citizenqazvin.Model;

public class SimpleRoleModel {
    private String RoleId;
    private String RoleName;
    /**
     * Defaults to 0, and the String fields default to null, until their setters are called.
     */
    private int CartableCount;
    private String RoleFullName;
    public void setCartableCount(int value) {
        this.CartableCount = value;
    }
    public void setRoleId(String value) {
        this.RoleId = value;
    }
    public void setRoleName(String value) {
        this.RoleName = value;
    }
    public int getCartableCount() {
        return this.CartableCount;
    }
    public String getRoleId() {
        return this.RoleId;
    }
    public String getRoleName() {
        return this.RoleName;
    }

    public void setRoleFullName(String value) {
        this.RoleFullName = value;
    }

    public String getRoleFullName() {
        return this.RoleFullName;
    }


}
