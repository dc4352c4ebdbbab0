/*
 * Bundles sign-up fields that are set once by the constructor and read through getters. With no
 * setters, an instance keeps its values for life.
 */
package ir.zalnetia.citizenqazvin.Model;

public class SignUpInput {
    private String FirstName;
    private String LastName;
    private String NationalCode;
    private String CellPhone;
    private int Gender;

    /**
     * Stores each argument as given with no checks, so null strings and any gender int are
     * accepted.
     */
    public SignUpInput(String firstName, String lastName, String nationalCode, String cellPhone, int gender) {
        FirstName = firstName;
        LastName = lastName;
        NationalCode = nationalCode;
        CellPhone = cellPhone;
        Gender = gender;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public String getCellPhone() {
        return CellPhone;
    }

    public int getGender() {
        return Gender;
    }
}
