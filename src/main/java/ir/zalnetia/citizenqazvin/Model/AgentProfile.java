/*
 * Plain holder for an agent's profile: identity, contact details, an address with its coordinates,
 * and ids for gender, education type, region and area. Each field is read and written through its
 * own getter and setter. Numbers stay 0 and strings null until they are set.
 */
package ir.zalnetia.citizenqazvin.Model;

public class AgentProfile {


    /**
     * AgentId is an int here, while SpHandler stores the user's AgentId as text, so moving between
     * them needs a parse.
     */
    private int AgentId;
    private int AgentAge;
    private String AgentFirstName;
    private String AgentLastName;
    /**
     * AgentFullName is a separate field, not built from the first and last names; setting those
     * leaves it unchanged.
     */
    private String AgentFullName;
    private String AgentAddress;
    private String AgentNationalCode;
    private String AgentCellPhone1;
    private String AgentPhone1;
    /**
     * The coordinates are floats. Near 36 degrees, neighbouring float values are about 0.0000038
     * degrees apart, which is roughly 0.4 m.
     */
    private float AgentAddressLatitude;
    private float AgentAddressLongitude;
    private int EducationTypeId;
    private int GenderId;
    private int RegionId;
    private int AreaId;

    public void setAgentId(int agentId) {
        AgentId = agentId;
    }

    public int getAgentAge() {
        return AgentAge;
    }

    public void setAgentAge(int agentAge) {
        AgentAge = agentAge;
    }

    public String getAgentNationalCode() {
        return AgentNationalCode;
    }

    public int getAgentId() {
        return AgentId;
    }

    public String getAgentFirstName() {
        return AgentFirstName;
    }

    public String getAgentLastName() {
        return AgentLastName;
    }

    public String getAgentFullName() {
        return AgentFullName;
    }

    public String getAgentAddress() {
        return AgentAddress;
    }

    public String getAgentCellPhone1() {
        return AgentCellPhone1;
    }

    public String getAgentPhone1() {
        return AgentPhone1;
    }

    public float getAgentAddressLatitude() {
        return AgentAddressLatitude;
    }

    public float getAgentAddressLongitude() {
        return AgentAddressLongitude;
    }

    public int getGenderId() {
        return GenderId;
    }

    public int getRegionId() {
        return RegionId;
    }

    public int getAreaId() {
        return AreaId;
    }

    public int getEducationTypeId() {
        return EducationTypeId;
    }

    public void setAgentFirstName(String agentFirstName) {
        AgentFirstName = agentFirstName;
    }

    public void setAgentLastName(String agentLastName) {
        AgentLastName = agentLastName;
    }

    public void setAgentFullName(String agentFullName) {
        AgentFullName = agentFullName;
    }

    public void setAgentAddress(String agentAddress) {
        AgentAddress = agentAddress;
    }

    public void setAgentCellPhone1(String agentCellPhone1) {
        AgentCellPhone1 = agentCellPhone1;
    }

    public void setAgentPhone1(String agentPhone1) {
        AgentPhone1 = agentPhone1;
    }

    public void setAgentNationalCode(String agentNationalCode) {
        AgentNationalCode = agentNationalCode;
    }

    public void setAgentAddressLatitude(float agentAddressLatitude) {
        AgentAddressLatitude = agentAddressLatitude;
    }

    public void setAgentAddressLongitude(float agentAddressLongitude) {
        AgentAddressLongitude = agentAddressLongitude;
    }

    public void setGenderId(int genderId) {
        GenderId = genderId;
    }

    public void setRegionId(int regionId) {
        RegionId = regionId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }

    public void setEducationTypeId(int educationTypeId) {
        EducationTypeId = educationTypeId;
    }
}
