/*
 * Carries one record as plain mutable state: a status id and name, a flow node id, three lists of
 * causes and people, and twenty boolean flags. Every field is private and is reached only through
 * a matching setter and getter that store or return it unchanged, with no validation and no
 * dependency between fields. There is no constructor, so until a setter runs the ints read 0, the
 * booleans false, and the String and list fields null. Callers must fill the object before reading
 * it.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.ArrayList;

public class NextCookieStatusResponseModel {
    /**
     * Null until setFlowNodeDefaultDesc is called; the getter returns whatever was last stored,
     * including null.
     */
    private String FlowNodeDefaultDesc;

    public String getFlowNodeDefaultDesc() {
        return FlowNodeDefaultDesc;
    }

    public void setFlowNodeDefaultDesc(String value) {
        this.FlowNodeDefaultDesc = value;
    }

    /**
     * The three list fields are held by reference. A setter keeps the caller's ArrayList itself
     * and the getter hands back that same object, so adding to or clearing the list through either
     * side changes what this model holds. Each stays null until set, and a setter given null
     * stores null.
     */
    private ArrayList<CauseModel> CookieStatusCause;
    private ArrayList<PersonModel> Executer;
    private ArrayList<PersonModel> Responsible;
    public void setCookieStatusCause(ArrayList<CauseModel> value) {
        this.CookieStatusCause = value;
    }
    public void setExecuter(ArrayList<PersonModel> value) {
        this.Executer = value;
    }
    public void setResponsible(ArrayList<PersonModel> value) {
        this.Responsible = value;
    }

    /**
     * getCookieStatusCause and the two person-list getters may return null, since none of them
     * substitutes an empty list; check before iterating.
     */
    public ArrayList<CauseModel> getCookieStatusCause() {
        return this.CookieStatusCause;
    }
    public ArrayList<PersonModel> getExecuter() {
        return this.Executer;
    }
    public ArrayList<PersonModel> getResponsible() {
        return this.Responsible;
    }
    /**
     * The flags share one pattern: each starts false, its setter overwrites it and its is-getter
     * reads it back. A flag that is never set therefore reads the same as one set to false.
     */
    private boolean FlowNodeActionTimeIsMandatory;
    private boolean FlowNodeActionTimeShow;
    private boolean FlowNodeAreaIsMandatory;
    private boolean FlowNodeCanChangeFlow;
    private boolean FlowNodeCauseIsMandatory;
    private boolean FlowNodeCauseShow;
    private boolean FlowNodeDepartmentIsMandatory;
    private boolean FlowNodeDistrictIsMandatory;
    private boolean FlowNodeInformerIsEditable;
    private boolean FlowNodeIsDuplicateCartable;
    private boolean FlowNodeIsGift;
    private boolean FlowNodeIsMapChanged;
    private boolean FlowNodeIsReplyCitizen;
    private boolean FlowNodeIsScore;
    private boolean FlowNodeIsScoreFinal;
    private boolean FlowNodeIsSendCartableToUser;
    private boolean FlowNodeIsSendSMSToUsers;
    private boolean FlowNodeRegionIsMandatory;
    private boolean FlowNodeRequireResponsible;
    private boolean IsCheckEventRadius;
    /**
     * Both ids default to 0, so a reader cannot tell an unset id from one that was set to 0.
     */
    private int FlowNodeId;
    private int NextCookieStatusId;
    private String CookieStatusName;
    public void setFlowNodeId(int value) {
        this.FlowNodeId = value;
    }
    public void setNextCookieStatusId(int value) {
        this.NextCookieStatusId = value;
    }
    public void setCookieStatusName(String value) {
        this.CookieStatusName = value;
    }
    public void setFlowNodeActionTimeIsMandatory(boolean value) {
        this.FlowNodeActionTimeIsMandatory = value;
    }
    public void setFlowNodeActionTimeShow(boolean value) {
        this.FlowNodeActionTimeShow = value;
    }
    public void setFlowNodeAreaIsMandatory(boolean value) {
        this.FlowNodeAreaIsMandatory = value;
    }
    public void setFlowNodeCanChangeFlow(boolean value) {
        this.FlowNodeCanChangeFlow = value;
    }
    public void setFlowNodeCauseIsMandatory(boolean value) {
        this.FlowNodeCauseIsMandatory = value;
    }
    public void setFlowNodeCauseShow(boolean value) {
        this.FlowNodeCauseShow = value;
    }
    public void setFlowNodeDepartmentIsMandatory(boolean value) {
        this.FlowNodeDepartmentIsMandatory = value;
    }
    public void setFlowNodeDistrictIsMandatory(boolean value) {
        this.FlowNodeDistrictIsMandatory = value;
    }
    public void setFlowNodeInformerIsEditable(boolean value) {
        this.FlowNodeInformerIsEditable = value;
    }
    public void setFlowNodeIsDuplicateCartable(boolean value) {
        this.FlowNodeIsDuplicateCartable = value;
    }
    public void setFlowNodeIsGift(boolean value) {
        this.FlowNodeIsGift = value;
    }
    public void setFlowNodeIsMapChanged(boolean value) {
        this.FlowNodeIsMapChanged = value;
    }
    public void setFlowNodeIsReplyCitizen(boolean value) {
        this.FlowNodeIsReplyCitizen = value;
    }
    public void setFlowNodeIsScore(boolean value) {
        this.FlowNodeIsScore = value;
    }
    public void setFlowNodeIsScoreFinal(boolean value) {
        this.FlowNodeIsScoreFinal = value;
    }
    public void setFlowNodeIsSendCartableToUser(boolean value) {
        this.FlowNodeIsSendCartableToUser = value;
    }
    public void setFlowNodeIsSendSMSToUsers(boolean value) {
        this.FlowNodeIsSendSMSToUsers = value;
    }
    public void setFlowNodeRegionIsMandatory(boolean value) {
        this.FlowNodeRegionIsMandatory = value;
    }
    public void setFlowNodeRequireResponsible(boolean value) {
        this.FlowNodeRequireResponsible = value;
    }
    /**
     * Unlike the other flags, this setter drops the field's Is prefix: setCheckEventRadius writes
     * IsCheckEventRadius, and isCheckEventRadius below reads it.
     */
    public void setCheckEventRadius(boolean value) {
        this.IsCheckEventRadius = value;
    }

    /**
     * The int getters return 0 and getCookieStatusName returns null for an object whose setters
     * were never called.
     */
    public int getFlowNodeId() {
        return this.FlowNodeId;
    }
    public int getNextCookieStatusId() {
        return this.NextCookieStatusId;
    }
    public String getCookieStatusName() {
        return this.CookieStatusName;
    }
    /**
     * Boolean getters put "is" before the full field name, so fields whose names already contain
     * Is give getters such as isFlowNodeIsGift and isFlowNodeCauseIsMandatory. Search by field
     * name when tracing a flag.
     */
    public boolean isFlowNodeActionTimeIsMandatory() {
        return this.FlowNodeActionTimeIsMandatory;
    }
    public boolean isFlowNodeActionTimeShow() {
        return this.FlowNodeActionTimeShow;
    }
    public boolean isFlowNodeAreaIsMandatory() {
        return this.FlowNodeAreaIsMandatory;
    }
    public boolean isFlowNodeCanChangeFlow() {
        return this.FlowNodeCanChangeFlow;
    }
    public boolean isFlowNodeCauseIsMandatory() {
        return this.FlowNodeCauseIsMandatory;
    }
    public boolean isFlowNodeCauseShow() {
        return this.FlowNodeCauseShow;
    }
    public boolean isFlowNodeDepartmentIsMandatory() {
        return this.FlowNodeDepartmentIsMandatory;
    }
    public boolean isFlowNodeDistrictIsMandatory() {
        return this.FlowNodeDistrictIsMandatory;
    }
    public boolean isFlowNodeInformerIsEditable() {
        return this.FlowNodeInformerIsEditable;
    }
    public boolean isFlowNodeIsDuplicateCartable() {
        return this.FlowNodeIsDuplicateCartable;
    }
    public boolean isFlowNodeIsGift() {
        return this.FlowNodeIsGift;
    }
    public boolean isFlowNodeIsMapChanged() {
        return this.FlowNodeIsMapChanged;
    }
    public boolean isFlowNodeIsReplyCitizen() {
        return this.FlowNodeIsReplyCitizen;
    }
    public boolean isFlowNodeIsScore() {
        return this.FlowNodeIsScore;
    }
    public boolean isFlowNodeIsScoreFinal() {
        return this.FlowNodeIsScoreFinal;
    }
    public boolean isFlowNodeIsSendCartableToUser() {
        return this.FlowNodeIsSendCartableToUser;
    }
    public boolean isFlowNodeIsSendSMSToUsers() {
        return this.FlowNodeIsSendSMSToUsers;
    }
    public boolean isFlowNodeRegionIsMandatory() {
        return this.FlowNodeRegionIsMandatory;
    }
    public boolean isFlowNodeRequireResponsible() {
        return this.FlowNodeRequireResponsible;
    }
    public boolean isCheckEventRadius() {
        return this.IsCheckEventRadius;
    }

}
