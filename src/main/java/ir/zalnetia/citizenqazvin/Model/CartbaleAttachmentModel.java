/*
 * Holds one attachment record as plain data: strings for its type name and id, the inserting role
 * and user name, description, file name, id, time and URL, plus two flags and a string payload.
 * Every field is public and also has a getter and setter, so callers may read or write either way
 * and both reach the same value. No method checks, trims or converts anything, and the string
 * fields other than filebyte start as null.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CartbaleAttachmentModel {

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    /**
     * Starts false, so a new record reads as not downloading until setDownloading(true) is called;
     * the getter and setter read and write this same public field.
     */
    public boolean isDownloading=false;


    public boolean isAttachmentCanDelete() {
        return AttachmentCanDelete;
    }

    public void setAttachmentCanDelete(boolean attachmentCanDelete) {
        AttachmentCanDelete = attachmentCanDelete;
    }

    public CartbaleAttachmentModel() {
    }
    public String AttachmentTypeName;
    public String RoleNameInsert;
    public String AttachmentDesc;
    public String AttachmentFileName;
    public String AttachmentId;
    public String AttachmentTime;
    public String AttachmentTypeId;
    public String AttachmentUrl;

    public String getAttachmentDesc() {
        return AttachmentDesc;
    }

    public void setAttachmentDesc(String attachmentDesc) {
        AttachmentDesc = attachmentDesc;
    }

    public String getAttachmentFileName() {
        return AttachmentFileName;
    }

    public void setAttachmentFileName(String attachmentFileName) {
        AttachmentFileName = attachmentFileName;
    }

    public String getAttachmentId() {
        return AttachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        AttachmentId = attachmentId;
    }

    public String getAttachmentTime() {
        return AttachmentTime;
    }

    public void setAttachmentTime(String attachmentTime) {
        AttachmentTime = attachmentTime;
    }

    public String getAttachmentTypeId() {
        return AttachmentTypeId;
    }

    public void setAttachmentTypeId(String attachmentTypeId) {
        AttachmentTypeId = attachmentTypeId;
    }

    public String getAttachmentTypeName() {
        return AttachmentTypeName;
    }

    public void setAttachmentTypeName(String attachmentTypeName) {
        AttachmentTypeName = attachmentTypeName;
    }

    public String getAttachmentUrl() {
        return AttachmentUrl;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        AttachmentUrl = attachmentUrl;
    }

    public String getRoleNameInsert() {
        return RoleNameInsert;
    }

    public void setRoleNameInsert(String roleNameInsert) {
        RoleNameInsert = roleNameInsert;
    }

    public String getUserFullNameInsert() {
        return UserFullNameInsert;
    }

    public void setUserFullNameInsert(String userFullNameInsert) {
        UserFullNameInsert = userFullNameInsert;
    }

    public String UserFullNameInsert;
    /**
     * Left at the Java default of false unless set, so a newly built record reports that the
     * attachment cannot be deleted.
     */
    public boolean AttachmentCanDelete;
    public String getFilebyte() {
        return filebyte;
    }

    public void setFilebyte(String filebyte) {
        this.filebyte = filebyte;
    }

    /**
     * Starts as an empty string rather than null, so getFilebyte on a fresh record returns a value
     * whose length can be tested without a null check.
     */
    public String filebyte="";
}
