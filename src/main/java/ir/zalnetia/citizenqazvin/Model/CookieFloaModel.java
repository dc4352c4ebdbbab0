/*
 * Holds one entry of a flow history: action time, department, subject, tracking number, status
 * name and previous status name. All six fields are private strings filled only through setters
 * after the no-argument constructor, so each stays null until its setter runs; getters return the
 * stored value unchanged.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CookieFloaModel {
    /**
     * The time is held as text rather than a date type, so no parsing or format check happens
     * here.
     */
    private String ActionTimeSolar;
    private String CookieFlowDepartment;
    private String CookieFlowSubject;
    /**
     * The tracking number is a String, so leading zeros or non-digit characters pass through
     * without any parsing.
     */
    private String CookieFlowTrackingNo;
    private String CookieStatusName;
    private String PreCookieStatusName;

    public CookieFloaModel() {
    }

    public void setActionTimeSolar(String ActionTimeSolar) {
        this.ActionTimeSolar = ActionTimeSolar;
    }

    public void setCookieFlowDepartment(String CookieFlowDepartment) {
        this.CookieFlowDepartment = CookieFlowDepartment;
    }

    public void setCookieFlowSubject(String CookieFlowSubject) {
        this.CookieFlowSubject = CookieFlowSubject;
    }

    public void setCookieFlowTrackingNo(String CookieFlowTrackingNo) {
        this.CookieFlowTrackingNo = CookieFlowTrackingNo;
    }

    public void setCookieStatusName(String CookieStatusName) {
        this.CookieStatusName = CookieStatusName;
    }

    public void setPreCookieStatusName(String PreCookieStatusName) {
        this.PreCookieStatusName = PreCookieStatusName;
    }

    public String getActionTimeSolar() {
        return this.ActionTimeSolar;
    }

    public String getCookieFlowDepartment() {
        return this.CookieFlowDepartment;
    }

    public String getCookieFlowSubject() {
        return this.CookieFlowSubject;
    }

    public String getCookieFlowTrackingNo() {
        return this.CookieFlowTrackingNo;
    }

    public String getCookieStatusName() {
        return this.CookieStatusName;
    }

    public String getPreCookieStatusName() {
        return this.PreCookieStatusName;
    }
}
