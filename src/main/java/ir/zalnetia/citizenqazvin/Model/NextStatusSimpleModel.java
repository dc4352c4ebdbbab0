/*
 * Holds a status record in public fields with no methods. It is Serializable, so Java
 * serialization writes every field; for a non-null CookieCause array, that also requires each
 * FeedbackCauseModel element to be serializable.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.io.Serializable;

public class NextStatusSimpleModel implements Serializable  {

    public int flownodeid;
    public int NextCookieStatusId;
    public boolean FlowNodeCauseIsMandatory;

    public boolean FlowNodeCauseShow;

    public boolean FlowNodeRegionIsMandatory;

    public boolean FlowNodeCanChangeFlow;

    public boolean FlowNodeAreaIsMandatory;

    public boolean FlowNodeActionTimeShow;

    public boolean FlowNodeRequireResponsible;

    public boolean FlowNodeIsDuplicateCartable;

    public boolean FlowNodeDepartmentIsMandatory;

    public String Executer;
    public boolean Responsible;


    public String CookieStatusName;
    public int CookieStatusId;

    public FeedbackCauseModel[] CookieCause;
}
