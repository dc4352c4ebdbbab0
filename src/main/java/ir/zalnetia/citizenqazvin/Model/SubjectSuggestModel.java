/*
 * Suggestion record with public subject fields and a nested childeren list of the same type, so
 * entries can form a tree.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.ArrayList;
import java.util.List;

public class SubjectSuggestModel {
    public String SubjectClassId;
    public String SubjectClassName;
    public Boolean SubjectClassIsDefault=false;
    public String SubjectGroupId;
    public String SubjectGroupName;
    public String SubjectId;
    public String SubjectName;
    public String SubjectSerchText;
    public List<SubjectSuggestModel> childeren=new ArrayList<>();
    /**
     * Returns the live list, so changes made by the caller show up in this model.
     */
    public List<SubjectSuggestModel> getChilderen() {
        return childeren;
    }

    public void setChilderen(List<SubjectSuggestModel> childeren) {
        this.childeren = childeren;
    }
}
