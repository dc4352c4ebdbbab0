/*
 * A holder for one education type's numeric id and name, which can only be read back.
 */
package ir.zalnetia.citizenqazvin.Model;

public class EducationType {
    private int EducationTypeId;
    private String EducationTypeName;

    public int getEducationTypeId() {
        return EducationTypeId;
    }

    public String getEducationTypeName() {
        return EducationTypeName;
    }
}
