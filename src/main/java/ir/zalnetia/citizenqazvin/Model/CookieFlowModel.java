/*
 * Public-field record of one flow entry: tracking number, user, department, time text, status
 * names and description, plus four integer counts that default to 0.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CookieFlowModel {
    public String CookieFlowTrackingNo;
    public String UserFullName;
    public String DepartmentName;
    public String CookieFlowActionTimeSolar;
    public String PreCookieStatusName;
    public String CookieStatusName;
    public String CookieFlowDesc;
    public int CookieFlowAttachmentsCount;
    public int CookieFlowPersuitsCount;
    public int CookieFlowLinkedCount;
    public int CookieFlowHintsCount;

}
