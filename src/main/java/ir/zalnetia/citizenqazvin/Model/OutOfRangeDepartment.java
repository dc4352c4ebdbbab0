/*
 * Describes one department with a name, address, up to three phone numbers, coordinates, icon,
 * description and id, all read through getters. Only expanded has a setter. The other fields have
 * no setter or constructor here, so they stay null or 0 unless filled from outside these methods.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.io.Serializable;

public class OutOfRangeDepartment  implements Serializable {



    private String DepartmentName;

    private String DepartmentAddress;

    private String DepartmentPhoneNumber1;

    private String DepartmentPhoneNumber2;

    private String DepartmentPhoneNumber3;

    /**
     * Coordinates are kept as Strings; callers must parse them to numbers and handle null.
     */
    private String Longitude;
    private String Latitude;

    /**
     * Starts false and is the only field these methods let change after creation.
     */
    private boolean expanded;
    private String DepartmentMapIcon;
    private String DepartmentDesc;
    private int DepartmentId;

    public String getDepartmentName() {
        return DepartmentName;
    }

    public String getDepartmentAddress() {
        return DepartmentAddress;
    }

    public String getDepartmentPhoneNumber1() {
        return DepartmentPhoneNumber1;
    }

    public String getDepartmentPhoneNumber2() {
        return DepartmentPhoneNumber2;
    }

    public String getDepartmentPhoneNumber3() {
        return DepartmentPhoneNumber3;
    }

    public String getLongitude() {
        return Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getDepartmentMapIcon() {
        return DepartmentMapIcon;
    }

    public String getDepartmentDesc() {
        return DepartmentDesc;
    }

    public int getDepartmentId() {
        return DepartmentId;
    }
}
