/*
 * Holds a user's profile as eight private Strings, each with a setter and getter, plus a toString
 * that renders them all. There is no constructor or initializer, so every field reads null until
 * its setter runs.
 */
package ir.zalnetia.citizenqazvin.Model;

public class UserModel
{
    private String AgentGroupName;

    private String AgentId;

    private String CellPhone;

    private String Email;

    private String FirstName;

    private String GenderName;

    private String LastName;

    private String NationalCode;

    public void setAgentGroupName(String value) {
        this.AgentGroupName = value;
    }

    public void setAgentId(String value) {
        this.AgentId = value;
    }

    public void setCellPhone(String value) {
        this.CellPhone = value;
    }

    public void setEmail(String value) {
        this.Email = value;
    }

    public void setFirstName(String value) {
        this.FirstName = value;
    }

    public void setGenderName(String value) {
        this.GenderName = value;
    }

    public void setLastName(String value) {
        this.LastName = value;
    }

    public void setNationalCode(String value) {
        this.NationalCode = value;
    }

    public String getAgentGroupName() {
        return this.AgentGroupName;
    }

    public String getAgentId() {
        return this.AgentId;
    }

    public String getCellPhone() {
        return this.CellPhone;
    }

    public String getEmail() {
        return this.Email;
    }

    public String getFirstName() {
        return this.FirstName;
    }

    public String getGenderName() {
        return this.GenderName;
    }

    public String getLastName() {
        return this.LastName;
    }

    public String getNationalCode() {
        return this.NationalCode;
    }

    /**
     * Prints all eight fields, including phone, email and national code, each wrapped in single
     * quotes. A null field prints as the text null, so an unset Email shows as Email='null'.
     * Anywhere this string is logged or displayed receives those values too.
     */
    @Override
    public String toString() {
        return "UserModel{" +
                "AgentGroupName='" + AgentGroupName + '\'' +
                ", AgentId='" + AgentId + '\'' +
                ", CellPhone='" + CellPhone + '\'' +
                ", Email='" + Email + '\'' +
                ", FirstName='" + FirstName + '\'' +
                ", GenderName='" + GenderName + '\'' +
                ", LastName='" + LastName + '\'' +
                ", NationalCode='" + NationalCode + '\'' +
                '}';
    }
}
