/*
 * A plain holder for a new department's name, description, address, phone, coordinates and
 * attachment ids. The constructor sets all seven fields once, and the getters only read them back;
 * there are no setters.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.List;

public class NewDepartmentInput {
    private String Name;
    private String Desc;
    private String Address;
    private String Phone;
    private double Latitude;
    private double Longitude;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show up through getAttachmentIds; a null list is kept as null.
     */
    private List<String> AttachmentIds;

    public NewDepartmentInput(String name, String desc, String address, String phone, double latitude, double longitude, List<String> attachmentIds) {
        Name = name;
        Desc = desc;
        Address = address;
        Phone = phone;
        Latitude = latitude;
        Longitude = longitude;
        AttachmentIds = attachmentIds;
    }

    public String getName() {
        return Name;
    }

    public String getDesc() {
        return Desc;
    }

    public String getAddress() {
        return Address;
    }

    public String getPhone() {
        return Phone;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public List<String> getAttachmentIds() {
        return AttachmentIds;
    }
}
