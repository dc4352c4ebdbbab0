/*
 * Public-field user record: id, names and two flags, IsDisable and IsChecked, each false by
 * default.
 */
package ir.zalnetia.citizenqazvin.Model;

public class ReferUSerModel {

    public String UserId;
    public String UserName;
    public String FirstName;
    public String LastName;
    public String UserFullName;
    public boolean IsDisable;
    public boolean IsChecked;
}
