/*
 * Holds two access flags. Gson maps each one from a JSON name with an underscore,
 * Access_Attachment and Access_Update, and an absent key leaves the flag false.
 */
package ir.zalnetia.citizenqazvin.Model;

import com.google.gson.annotations.SerializedName;

public class AccessCartableModel {

    @SerializedName("Access_Attachment")
    private boolean AccessAttachment;

    @SerializedName("Access_Update")
    private boolean AccessUpdate;

    public void setAccessAttachment(boolean accessAttachment) {
        AccessAttachment = accessAttachment;
    }

    public void setAccessUpdate(boolean accessUpdate) {
        AccessUpdate = accessUpdate;
    }

    public boolean isAccessAttachment() {
        return AccessAttachment;
    }

    public boolean isAccessUpdate() {
        return AccessUpdate;
    }
}
