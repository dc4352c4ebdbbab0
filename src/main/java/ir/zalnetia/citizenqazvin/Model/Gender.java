/*
 * A read-only holder for a gender's numeric id and name.
 */
package ir.zalnetia.citizenqazvin.Model;

public class Gender {
    private int GenderId;
    private String GenderName;

    public int getGenderId() {
        return GenderId;
    }

    public String getGenderName() {
        return GenderName;
    }
}
