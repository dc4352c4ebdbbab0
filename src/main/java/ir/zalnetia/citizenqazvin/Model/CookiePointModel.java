/*
 * Holds one record as fourteen string fields defaulting to "", plus a comment-submitted flag and
 * two int comment counts, with getters and setters for most of them. SubjectGroupImage and the two
 * counts have no setters here, so they only change through field-level access. getSubjectGrIMG
 * decodes the Base64 image and scales it to a fixed 32 x 32 bitmap. With the empty default image,
 * that decode yields null and the scaling step throws.
 */
package ir.zalnetia.citizenqazvin.Model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class CookiePointModel {

    /**
     * All fourteen strings share one declaration and start as "", so the getters and toString
     * print empty text rather than null until a setter runs.
     */
    private String CookieId="",CookieLinkedCount="",CookieCaption="",CookieStatusName="",
    CookieSubmitTimeSolar="",CookieTrackingNo="",CookieText="",Address="",DepartmentName="",
    Latitude="",Longitude="",SubjectGroupName="",SubjectName="",SubjectGroupImage="";
    private boolean IsCommentSubmit=false;

    /**
     * Like CommentDisAgreeCount further down, this count defaults to 0 and can only be read
     * through the getter.
     */
    private int CommentAgreeCount;

    public int getCommentAgreeCount() {
        return CommentAgreeCount;
    }

    public int getCommentDisAgreeCount() {
        return CommentDisAgreeCount;
    }

    /**
     * Decodes the Base64 image (Base64.DEFAULT) and scales it to exactly 32 x 32 pixels,
     * ignoring aspect ratio; filter=false picks nearest-neighbour sampling. For example, a 64 x
     * 128 source becomes 32 x 32. When the bytes cannot be decoded, including the empty default,
     * decodeByteArray returns null and createScaledBitmap then throws, so this method fails
     * instead of returning null.
     */
    public Bitmap getSubjectGrIMG() {
        byte[] bytes = Base64.decode(SubjectGroupImage, Base64.DEFAULT);
        // A null result here is not checked; it goes straight into createScaledBitmap on the next
        // line.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return Bitmap.createScaledBitmap(bitmap, 32, 32, false);
    }

    /**
     * Declared after the method that uses it, which Java allows for fields; the getter above reads
     * it normally.
     */
    private int CommentDisAgreeCount;
    public boolean isCommentSubmit() {
        return IsCommentSubmit;
    }

    public void setCommentSubmit(boolean commentSubmit) {
        IsCommentSubmit = commentSubmit;
    }

    public String getCookieId() {
        return CookieId;
    }

    public void setCookieId(String cookieId) {
        CookieId = cookieId;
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

    public String getCookieStatusName() {
        return CookieStatusName;
    }

    public void setCookieStatusName(String cookieStatusName) {
        CookieStatusName = cookieStatusName;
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

    public String getSubjectGroupName() {
        return SubjectGroupName;
    }

    public void setSubjectGroupName(String subjectGroupName) {
        SubjectGroupName = subjectGroupName;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public void setSubjectName(String subjectName) {
        SubjectName = subjectName;
    }

    public String getCookieText() {
        return CookieText;
    }

    public void setCookieText(String cookieText) {
        CookieText = cookieText;
    }

    @Override
    public String toString() {
        // Prints every field, including the full Base64 image text, so the output grows with the
        // image size.
        return "CookiePointModel{" +
                "CookieId='" + CookieId + '\'' +
                ", CookieLinkedCount='" + CookieLinkedCount + '\'' +
                ", CookieCaption='" + CookieCaption + '\'' +
                ", CookieStatusName='" + CookieStatusName + '\'' +
                ", CookieSubmitTimeSolar='" + CookieSubmitTimeSolar + '\'' +
                ", CookieTrackingNo='" + CookieTrackingNo + '\'' +
                ", CookieText='" + CookieText + '\'' +
                ", Address='" + Address + '\'' +
                ", DepartmentName='" + DepartmentName + '\'' +
                ", Latitude='" + Latitude + '\'' +
                ", Longitude='" + Longitude + '\'' +
                ", SubjectGroupName='" + SubjectGroupName + '\'' +
                ", SubjectName='" + SubjectName + '\'' +
                ", SubjectGroupImage='" + SubjectGroupImage + '\'' +
                ", IsCommentSubmit=" + IsCommentSubmit +
                ", CommentAgreeCount=" + CommentAgreeCount +
                ", CommentDisAgreeCount=" + CommentDisAgreeCount +
                '}';
    }
}
