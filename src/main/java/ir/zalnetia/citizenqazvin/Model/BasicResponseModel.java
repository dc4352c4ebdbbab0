/*
 * A general server reply with a success flag, a result string, a description and a validity flag.
 */
package ir.zalnetia.citizenqazvin.Model;

import com.google.gson.annotations.SerializedName;

public class BasicResponseModel {

    private boolean IsSuccess;
    private String Result;
    private String Description;

    /**
     * The annotation keeps the JSON name IsValidResult for this public field; the other fields
     * rely on their own names matching.
     */
    @SerializedName("IsValidResult")
    public boolean isValidResult;


    public void setSuccess(boolean success) {
        IsSuccess = success;
    }

    public void setResult(String result) {
        Result = result;
    }


    public boolean isSuccess() {
        return IsSuccess;
    }

    public String getResult() {
        return Result;
    }

    public void setIsValidResult(boolean isValidResult) {
        this.isValidResult = isValidResult;
    }

    public boolean getIsValidResult() {
        return isValidResult;
    }

    public String getDescription() {
        return Description;
    }
}
