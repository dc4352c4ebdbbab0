/*
 * A read-only description of an attachment type: its allowed format, its names, its id and maximum
 * size, and a cookie type id and name. There are no setters and no constructor arguments, so the
 * fields get values only by reflection; otherwise strings stay null and ints stay 0.
 */
package ir.zalnetia.citizenqazvin.Model;

public class AttachmentType {

    private String AttachmentTypeAllowedFormat,AttachmentTypeEnglishName,AttachmentTypeName,CookieTypeName;
    private int AttachmentTypeId,AttachmentTypeMaxSize,CookieTypeId;

    public String getAttachmentTypeAllowedFormat() {
        return AttachmentTypeAllowedFormat;
    }

    public String getAttachmentTypeEnglishName() {
        return AttachmentTypeEnglishName;
    }

    public int getAttachmentTypeId() {
        return AttachmentTypeId;
    }

    public int getAttachmentTypeMaxSize() {
        return AttachmentTypeMaxSize;
    }

    public String getAttachmentTypeName() {
        return AttachmentTypeName;
    }

    public int getCookieTypeId() {
        return CookieTypeId;
    }

    public String getCookieTypeName() {
        return CookieTypeName;
    }

    @Override
    public String toString() {
        // AttachmentTypeName and CookieTypeName are printed without quotes, unlike the first two
        // strings.
        return "AttachmentType{" +
                "AttachmentTypeAllowedFormat='" + AttachmentTypeAllowedFormat + '\'' +
                ", AttachmentTypeEnglishName='" + AttachmentTypeEnglishName + '\'' +
                ", AttachmentTypeId=" + AttachmentTypeId +
                ", AttachmentTypeMaxSize=" + AttachmentTypeMaxSize +
                ", AttachmentTypeName=" + AttachmentTypeName +
                ", CookieTypeId=" + CookieTypeId +
                ", CookieTypeName=" + CookieTypeName +
                '}';
    }
}
