/*
 * Carries the data for submitting one new record: key, subject group and subject ids, region,
 * district and area ids, text, address, user IP, name, phones, coordinates, agent id and a list of
 * attachment ids. The constructor fills all seventeen fields at once, and each field also has its
 * own setter and getter, so a caller can build the object and then change single values before
 * handing it on. No method validates, trims or converts any value.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.List;

public class CookieInsertModel {
    private String Key;
    private String SubjectGroupId;
    private String SubjectId;
    private String RegionId;
    private String DistrictId;
    private String AreaId;
    private String CookieText;
    private String InformAddress;
    /**
     * The user IP is a plain string supplied by the caller; nothing in this class looks it up or
     * checks its form.
     */
    private String CookieUserIP;
    private String FirstName;
    private String LastName;
    private String Phone;
    private String CellPhone;
    /**
     * Latitude and longitude are strings, so no numeric range or format is enforced, and a caller
     * passing an empty string or null stores it as is.
     */
    private String InformLatitude;
    private String InformLongitude;
    private String AgentId;
    /**
     * The list reference is stored directly by the constructor and setter and returned directly by
     * the getter, so later changes the caller makes to that list show up here too.
     */
    private List<String> attachmentIds;

    /**
     * Parameters map one-to-one in order onto the fields; since all but the last are Strings,
     * swapping two arguments such as regionId and districtId still compiles and stores the values
     * in the wrong fields.
     */
    public CookieInsertModel(String key, String subjectGroupId, String subjectId, String regionId, String districtId, String
            areaId, String cookieText, String informAddress, String cookieUserIP, String firstName, String lastName,
                             String phone, String cellPhone, String informLatitude, String informLongitude, String agentId,List<String> attachmentIds) {
        Key = key;
        SubjectGroupId = subjectGroupId;
        SubjectId = subjectId;
        RegionId = regionId;
        DistrictId = districtId;
        AreaId = areaId;
        CookieText = cookieText;
        InformAddress = informAddress;
        CookieUserIP = cookieUserIP;
        FirstName = firstName;
        LastName = lastName;
        Phone = phone;
        CellPhone = cellPhone;
        InformLatitude = informLatitude;
        InformLongitude = informLongitude;
        AgentId = agentId;
        // Only this field is assigned with this.; the others use the capitalised field name, which
        // cannot clash with the lowercase parameters.
        this.attachmentIds = attachmentIds;
    }

    /**
     * These agent id accessors sit apart from the others but behave the same way, as a plain
     * assignment and a plain return.
     */
    public void setAgentId(String agentId) {
        AgentId = agentId;
    }

    public String getAgentId() {
        return AgentId;
    }

    public void setKey(String key) {
        this.Key = key;
    }

    public void setSubjectGroupId(String SubjectGroupId) {
        this.SubjectGroupId = SubjectGroupId;
    }

    public void setSubjectId(String SubjectId) {
        this.SubjectId = SubjectId;
    }

    public void setRegionId(String RegionId) {
        this.RegionId = RegionId;
    }

    public void setDistrictId(String DistrictId) {
        this.DistrictId = DistrictId;
    }

    public void setAreaId(String AreaId) {
        this.AreaId = AreaId;
    }

    public void setCookieText(String cookieText) {
        this.CookieText = cookieText;
    }

    public void setInformAddress(String InformAddress) {
        this.InformAddress = InformAddress;
    }

    public void setCookieUserIP(String CookieUserIP) {
        this.CookieUserIP = CookieUserIP;
    }

    public void setFirstName(String FirstName) {
        this.FirstName = FirstName;
    }

    public void setLastName(String LastName) {
        this.LastName = LastName;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public void setCellPhone(String CellPhone) {
        this.CellPhone = CellPhone;
    }

    public void setInformLatitude(String InformLatitude) {
        this.InformLatitude = InformLatitude;
    }

    public void setInformLongitude(String InformLongitude) {
        this.InformLongitude = InformLongitude;
    }

    public String getKey() {
        return this.Key;
    }

    public String getSubjectGroupId() {
        return this.SubjectGroupId;
    }

    public String getSubjectId() {
        return this.SubjectId;
    }

    public String getRegionId() {
        return this.RegionId;
    }

    public String getDistrictId() {
        return this.DistrictId;
    }

    public String getAreaId() {
        return this.AreaId;
    }

    public String getCookieText() {
        return this.CookieText;
    }

    public String getInformAddress() {
        return this.InformAddress;
    }

    public String getCookieUserIP() {
        return this.CookieUserIP;
    }

    public String getFirstName() {
        return this.FirstName;
    }

    public String getLastName() {
        return this.LastName;
    }

    public String getPhone() {
        return this.Phone;
    }

    public String getCellPhone() {
        return this.CellPhone;
    }

    public String getInformLatitude() {
        return this.InformLatitude;
    }

    public String getInformLongitude() {
        return this.InformLongitude;
    }

    public List<String> getAttachmentIds() {
        return attachmentIds;
    }

    public void setAttachmentIds(List<String> attachmentIds) {
        this.attachmentIds = attachmentIds;
    }
}
