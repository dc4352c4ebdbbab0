/*
 * Holds one linked record as mostly string fields, each starting as "" so the getters and toString
 * give empty text instead of null until a setter runs. Besides the plain getters and setters,
 * getSubjectGrIMG turns the stored Base64 image text into a Bitmap on demand. NotificationText,
 * CommentAgreeCount and CommentDisAgreeCount have getters but no setters here, so in this class
 * they keep their defaults unless written by field-level access.
 */
package ir.zalnetia.citizenqazvin.Model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class CookieLinkedModel {

    /**
     * A setter passed null replaces the "" default, so the getters only guarantee non-null while
     * no setter has been given null.
     */
    private String SubjectName = "";
    private String SubjectGroupName = "";
    private String Latitude = "";
    private String Longitude = "";
    private String Address = "";
    private String DepartmentName = "";

    private String CookieId = "";
    private String CookieSubmitTimeSolar = "";
    private String CookieTrackingNo = "";
    private String CookieStatusName = "";
    /**
     * The linked count is kept as text, unlike the two comment counts below, which are ints that
     * default to 0.
     */
    private String CookieLinkedCount = "";
    private String CookieCaption = "";
    private String CookieText="";
    private int CommentAgreeCount;
    private int CommentDisAgreeCount;
    /**
     * This field has no initializer, so getNotificationText returns null, not "", until the field
     * is filled.
     */
    private String NotificationText;


    public String getNotificationText() {
        return NotificationText;
    }

    public int getCommentAgreeCount() {
        return CommentAgreeCount;
    }

    public int getCommentDisAgreeCount() {
        return CommentDisAgreeCount;
    }

    public String getCookieText() {
        return CookieText;
    }

    public void setCookieText(String cookieText) {
        CookieText = cookieText;
    }

    /**
     * Defaults to false, so a fresh object reports that no comment has been submitted.
     */
    private boolean IsCommentSubmit = false;

    public boolean isCommentSubmit() {
        return IsCommentSubmit;
    }

    public void setCommentSubmit(boolean commentSubmit) {
        IsCommentSubmit = commentSubmit;
    }

    /**
     * Holds Base64 text, not image bytes; each getSubjectGrIMG call decodes it again and allocates
     * a new Bitmap, with nothing cached between calls.
     */
    private String SubjectGroupImage = "";

    /**
     * Decodes SubjectGroupImage as Base64 (Base64.DEFAULT) and builds a full-size
     * Bitmap from the bytes. BitmapFactory returns null when the bytes are not an image it can
     * decode, including the empty default, so callers must handle a null result. Malformed Base64
     * makes Base64.decode throw IllegalArgumentException.
     */
    public Bitmap getSubjectGrIMG() {
        byte[] bytes = Base64.decode(SubjectGroupImage, Base64.DEFAULT);
        // Offset 0 and length bytes.length pass the whole decoded array; with the empty default
        // the array has length 0 and the result is null.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public String getSubjectGroupImage() {
        return SubjectGroupImage;
    }

    public void setSubjectGroupImage(String subjectGroupImage) {
        SubjectGroupImage = subjectGroupImage;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getSubjectGroupName() {
        return SubjectGroupName;
    }

    public void setSubjectGroupName(String subjectGroupName) {
        SubjectGroupName = subjectGroupName;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public String getCookieId() {
        return CookieId;
    }

    public void setCookieId(String cookieId) {
        CookieId = cookieId;
    }

    public String getCookieSubmitTimeSolar() {
        return CookieSubmitTimeSolar;
    }

    public void setCookieSubmitTimeSolar(String cookieSubmitTimeSolar) {
        CookieSubmitTimeSolar = cookieSubmitTimeSolar;
    }

    public String getCookieTrackingNo() {
        return CookieTrackingNo;
    }

    public void setCookieTrackingNo(String cookieTrackingNo) {
        CookieTrackingNo = cookieTrackingNo;
    }

    public String getCookieStatusName() {
        return CookieStatusName;
    }

    public void setCookieStatusName(String cookieStatusName) {
        CookieStatusName = cookieStatusName;
    }

    public String getCookieLinkedCount() {
        return CookieLinkedCount;
    }

    public void setCookieLinkedCount(String cookieLinkedCount) {
        CookieLinkedCount = cookieLinkedCount;
    }

    public String getCookieCaption() {
        return CookieCaption;
    }

    public void setCookieCaption(String cookieCaption) {
        CookieCaption = cookieCaption;
    }

    @Override
    public String toString() {
        // Leaves out CookieText, NotificationText, IsCommentSubmit and both comment counts, but
        // prints the full Base64 image string, so the output can be very long.
        return "CookieLinkedModel{" +
                "SubjectName='" + SubjectName + '\'' +
                ", SubjectGroupName='" + SubjectGroupName + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", Address='" + Address + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", CookieId='" + CookieId + '\'' +
                ", CookieSubmitTimeSolar='" + CookieSubmitTimeSolar + '\'' +
                ", CookieTrackingNo='" + CookieTrackingNo + '\'' +
                ", CookieStatusName='" + CookieStatusName + '\'' +
                ", CookieLinkedCount='" + CookieLinkedCount + '\'' +
                ", CookieCaption='" + CookieCaption + '\'' +
                ", SubjectGroupImage='" + SubjectGroupImage + '\'' +
                '}';
    }
}
