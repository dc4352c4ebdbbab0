/*
 * Tree node for subjects: each SubjectModel can hold lists of child SubjectModel objects. Every
 * field is public, so the setters and getters are only one of two routes to the same fields, the
 * other being direct access.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.ArrayList;

public class SubjectModel
{

    public String Code;
    public String Id;
    public String Name;
    public String No;
    public String ParentId;
    public boolean ShowDepartmentPlaceOccur;
    public boolean ShowRegionDistrict;
    /**
     * Two separate lists, children and childeren, both start empty. getChildren and setChildren
     * reach only children, while childeren is reached only by direct field access, so nodes put in
     * one are not seen through the other.
     */
    public ArrayList<SubjectModel> children=new ArrayList<>();
    public ArrayList<SubjectModel> childeren=new ArrayList<>();

    public String SubjectClassId;

    public String SubjectClassName;

    /**
     * Boxed Boolean starting false. Since the field is public it can be set to null, and unboxing
     * null into a boolean throws NullPointerException.
     */
    public Boolean SubjectClassIsDefault=false;

    public String SubjectGroupId;

    public String SubjectGroupName;

    public String SubjectId;

    public String SubjectName;

    public String SubjectSerchText;



    /**
     * Replaces the list reference with the caller's list, not a copy; passing null makes
     * getChildren return null.
     */
    public void setChildren(ArrayList<SubjectModel> value) {
        this.children = value;
    }
    public ArrayList<SubjectModel> getChildren() {
        return this.children;
    }

    public void setCode(String value) {
        this.Code = value;
    }
    public void setId(String value) {
        this.Id = value;
    }
    public void setName(String value) {
        this.Name = value;
    }
    public void setNo(String value) {
        this.No = value;
    }
    public void setParentId(String value) {
        this.ParentId = value;
    }
    public void setShowDepartmentPlaceOccur(boolean value) {
        this.ShowDepartmentPlaceOccur = value;
    }
    public void setShowRegionDistrict(boolean value) {
        this.ShowRegionDistrict = value;
    }
    public String getCode() {
        return this.Code;
    }
    public String getId() {
        return this.Id;
    }
    public String getName() {
        return this.Name;
    }
    public String getNo() {
        return this.No;
    }
    public String getParentId() {
        return this.ParentId;
    }
    public boolean isShowDepartmentPlaceOccur() {
        return this.ShowDepartmentPlaceOccur;
    }
    public boolean isShowRegionDistrict() {
        return this.ShowRegionDistrict;
    }

}
