/*
 * Holds one record as string fields defaulting to "", a boolean flag, an isExpanded flag and an
 * array of NextStatusSimpleModel entries, accessed through plain getters and setters. Because it
 * is Serializable, the whole object, including that array and the isExpanded flag, goes through
 * Java serialization together. toString prints every field except SubjectGroupName.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.io.Serializable;
import java.util.Arrays;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding or removing
 * fields makes previously serialized forms fail to deserialize. Every element in NextCookieStatus
 * must itself be Serializable, or writing the object throws NotSerializableException.
 */
public class CookieModel implements Serializable {

    private String CartableId = "";
    private String SubjectName = "";
    private String SubjectGroupName = "";

    private String Latitude = "";
    private String Longitude = "";

    private String CookieId = "";
    private String CookieSubmitTimeSolar = "";
    private String CookieTrackingNo = "";
    private String CookieText = "";
    private String CookieStatusName = "";
    private String CookieStatusId = "";
    private String InformAddress = "";
    private boolean IsFeedback = false;


    /**
     * Starts as an empty array so callers can loop over it without a null check. The setter stores
     * the passed reference, and the getter returns that same array, so any change to its elements
     * is seen by every holder.
     */
    private NextStatusSimpleModel[] NextCookieStatus = new NextStatusSimpleModel[0];


    public void setSubjectName(String subjectName) {
        this.SubjectName = subjectName;
    }

    public void setLatitude(String latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.Longitude = longitude;
    }

    public String getSubjectName() {
        return this.SubjectName;
    }

    public String getLatitude() {
        return this.Latitude;
    }

    public String getLongitude() {
        return this.Longitude;
    }

    /**
     * Not marked transient, so this flag is serialized along with the data fields and shows up in
     * toString.
     */
    private boolean isExpanded = false;

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setCartableId(String cartableId) {
        this.CartableId = cartableId;
    }

    public void setCookieId(String cookieId) {
        this.CookieId = cookieId;
    }

    public void setCookieSubmitTimeSolar(String cookieSubmitTimeSolar) {
        this.CookieSubmitTimeSolar = cookieSubmitTimeSolar;
    }

    public void setCookieTrackingNo(String cookieTrackingNo) {
        this.CookieTrackingNo = cookieTrackingNo;
    }

    public void setCookieStatusName(String cookieStatusName) {
        this.CookieStatusName = cookieStatusName;
    }

    public void setCookieStatusId(String cookieStatusId) {
        this.CookieStatusId = cookieStatusId;
    }

    public String getCookieStatusName() {
        return this.CookieStatusName;
    }

    public String getCookieStatusId() {
        return CookieStatusId;
    }

    public void setCookieText(String cookieText) {
        this.CookieText = cookieText;
    }

    public void setInformAddress(String informAddress) {
        this.InformAddress = informAddress;
    }

    public void setFeedback(boolean feedback) {
        this.IsFeedback = feedback;
    }

    /**
     * Passing null here removes the empty-array guarantee, and getNextCookieStatus will then
     * return null.
     */
    public void setNextCookieStatus(NextStatusSimpleModel[] nextCookieStatus) {
        this.NextCookieStatus = nextCookieStatus;
    }

    public String getCartableId() {
        return this.CartableId;
    }

    public String getCookieId() {
        return this.CookieId;
    }

    public String getCookieSubmitTimeSolar() {
        return this.CookieSubmitTimeSolar;
    }

    public String getCookieTrackingNo() {
        return this.CookieTrackingNo;
    }

    public String getCookieText() {
        return this.CookieText;
    }

    public String getInformAddress() {
        return this.InformAddress;
    }

    public boolean isFeedback() {
        return this.IsFeedback;
    }

    public NextStatusSimpleModel[] getNextCookieStatus() {
        return this.NextCookieStatus;
    }

    public String getSubjectGroupName() {
        return SubjectGroupName;
    }

    public void setSubjectGroupName(String subjectGroupName) {
        SubjectGroupName = subjectGroupName;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each element's toString, giving "[]" for the empty default and
        // "null" if the array was set to null.
        return "CookieModel{" +
                "CartableId='" + CartableId + '\'' +
                ", SubjectName='" + SubjectName + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", CookieId='" + CookieId + '\'' +
                ", CookieSubmitTimeSolar='" + CookieSubmitTimeSolar + '\'' +
                ", CookieTrackingNo='" + CookieTrackingNo + '\'' +
                ", CookieText='" + CookieText + '\'' +
                ", CookieStatusName='" + CookieStatusName + '\'' +
                ", CookieStatusId='" + CookieStatusId + '\'' +
                ", InformAddress='" + InformAddress + '\'' +
                ", IsFeedback=" + IsFeedback +
                ", NextCookieStatus=" + Arrays.toString(NextCookieStatus) +
                ", isExpanded=" + isExpanded +
                '}';
    }
}
