/*
 * A plain data holder for a department, made only of public fields and no methods. Its int and
 * boolean fields default to 0 and false, and every String field defaults to null.
 */
package ir.zalnetia.citizenqazvin.Model;

public class DepartmentModel {

    public int DepartmentId;
    public String DepartmentName;
    public String DepartmentCode;
    public String DepartmentAddress;
    public String DepartmentPostalCode;
    public String DepartmentPhone;
    public String DepartmentFax;
    public String DepartmentPhone1;
    public String DepartmentPhone2;
    public String DepartmentPhone3;
    public String ParentDepartmentName;
    public String DepartmentRank;
    /**
     * Nothing here ties this count to ListChild; whatever fills the object must keep the two
     * consistent.
     */
    public int DepartmentchildrenCount;
    public String DepartmentTypeName;
    public int DepartmentTypeId;
    public boolean DepartmentIsActive;
    public String WorkspaceName;
    public int CartableCount;
    public String ListChild;

}
