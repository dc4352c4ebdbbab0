/*
 * Describes one attachment, such as an item of the department image list. It holds the
 * description, extension, file name, id, time, type id, owner id and the file content in filebyte.
 * All fields are strings, so callers must parse ids and times themselves. Each field has a plain
 * getter and setter, and toString lists every field in braces with each value quoted.
 */
package ir.zalnetia.citizenqazvin.Model;

public class AttachmentInfoModel {

    private String AttachmentDesc,AttachmentExtention,AttachmentFileName,AttachmentId,AttachmentTime,AttachmentTypeId,OwnerId,filebyte;

    public String getAttachmentDesc() {
        return AttachmentDesc;
    }

    public void setAttachmentDesc(String attachmentDesc) {
        this.AttachmentDesc = attachmentDesc;
    }

    public String getAttachmentExtention() {
        return AttachmentExtention;
    }

    public void setAttachmentExtention(String attachmentExtention) {
        this.AttachmentExtention = attachmentExtention;
    }

    public String getAttachmentFileName() {
        return AttachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        this.AttachmentFileName = attachmentFileName;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.AttachmentId = attachmentId;
    }

    public String getAttachmentTime() {
        return AttachmentTime;
    }

    public void setAttachmentTime(String attachmentTime) {
        this.AttachmentTime = attachmentTime;
    }

    public String getAttachmentTypeId() {
        return AttachmentTypeId;
    }

    public void setAttachmentTypeId(String attachmentTypeId) {
        this.AttachmentTypeId = attachmentTypeId;
    }

    public String getOwnerId() {
        return OwnerId;
    }

    public void setOwnerId(String ownerId) {
        this.OwnerId = ownerId;
    }

    /**
     * The file content travels as a String, not as a byte array.
     */
    public String getFilebyte() {
        return filebyte;
    }

    public void setFilebyte(String filebyte) {
        this.filebyte = filebyte;
    }

    /**
     * The output includes filebyte in full, so its length grows with the file's content.
     */
    @Override
    public String toString() {
        return "AttachmentInfoModel{" +
                "AttachmentDesc='" + AttachmentDesc + '\'' +
                ", AttachmentExtention='" + AttachmentExtention + '\'' +
                ", AttachmentFileName='" + AttachmentFileName + '\'' +
                ", AttachmentId='" + AttachmentId + '\'' +
                ", AttachmentTime='" + AttachmentTime + '\'' +
                ", AttachmentTypeId='" + AttachmentTypeId + '\'' +
                ", OwnerId='" + OwnerId + '\'' +
                ", filebyte='" + filebyte + '\'' +
                '}';
    }
}
