/*
 * A public-field record for an area. Every string starts as empty text and both flags start false,
 * so unset values are never null.
 */
package ir.zalnetia.citizenqazvin.Model;

public class AreaModel {

    public String Code = "";
    public String EventRadius = "";
    public String Id = "";
    public String Name = "";
    public String No = "";
    public String ParentId = "";
    public boolean ShowDepartmentPlaceOccur = false;
    public boolean ShowRegionDistrict = false;
}
