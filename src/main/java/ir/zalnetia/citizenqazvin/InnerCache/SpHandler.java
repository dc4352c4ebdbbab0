/*
 * Keeps the user session, the general config and free-form data in three preference files, "user",
 * "generalconfig" and "data", through one HSp. Setters write model fields one key at a time, and
 * getters rebuild a new model, with every missing string key read back as empty text. The first
 * call to get fixes the context for the whole process, because later calls return the same
 * instance. removeAll clears only the "user" file, so config and data survive it.
 */
package ir.zalnetia.citizenqazvin.InnerCache;

import android.content.Context;
import android.util.Base64;

import ir.zalnetia.citizenqazvin.Model.GeneralConfigModel;
import ir.zalnetia.citizenqazvin.Model.UserModel;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class SpHandler {
    /**
     * The process-wide instance, created on the first call to get.
     */
    private static SpHandler shared;
    private HSp sp;
    Context context;
    private SpHandler(Context context){
        sp = new HSp(context);
        this.context = context;
    }

    /**
     * The context passed on any later call is ignored.
     */
    public static SpHandler get(Context context){
        if (shared == null)
            shared  = new SpHandler(context);
        return shared;
    }

    public void setUserKey(String value){
        sp.saveToPreferences("user","mainKey",value);
    }

    public String getUserKey(){
        return sp.readFromPreferences("user","mainKey","");
    }

    /**
     * Keeps no plain password: only a random salt and the PBKDF2 hash of the password with it, as
     * "salt:hash" in base64, which getPassword() returns.
     */
    public void setPassword(String value){
        byte[] salt = new byte[16];
        // A fresh salt on every call means that the same password stored twice gives different
        // strings, so a comparison needs the stored salt split off first.
        new SecureRandom().nextBytes(salt);
        try {
            // 10000 iterations with a 256-bit key length give a 32-byte hash. With NO_WRAP the
            // 16-byte salt encodes to 24 base64 characters and the hash to 44, so the stored value
            // is 69 characters including the colon.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(value.toCharArray(), salt, 10000, 256)).getEncoded();
            sp.saveToPreferences("user","password",Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP));
        } catch (GeneralSecurityException e) {
            // If the PBKDF2 algorithm is unavailable, this becomes an unchecked exception and
            // nothing is saved.
            throw new IllegalStateException(e);
        }
    }

    public String getPassword(){
        return sp.readFromPreferences("user","password","");
    }

    public void setGuest(boolean value){
        sp.saveBooleanToPreferences("user","is_guest",value);
    }

    public boolean isGuest(){
        // Reads as false when the flag was never set.
        return sp.readBooleanFromPreferences("user","is_guest",false);
    }

    /**
     * Each field is a separate synchronous write to the "generalconfig" file.
     */
    public void setConfig(GeneralConfigModel value){
        sp.saveToPreferences("generalconfig","AgentRegisterUrl",value.getAgentRegisterUrl());
        sp.saveToPreferences("generalconfig","AgentUserName",value.getAgentUserName());
        sp.saveToPreferences("generalconfig","SendLog",value.getSendLog());
        sp.saveToPreferences("generalconfig","ShowMap",value.getShowMap());
    }

    /**
     * Returns a new model on each call; any field never saved comes back as empty text, not null.
     */
    public GeneralConfigModel getConfig(){
        GeneralConfigModel result = new GeneralConfigModel();
        result.setAgentRegisterUrl(sp.readFromPreferences("generalconfig","AgentRegisterUrl",""));
        result.setAgentUserName(sp.readFromPreferences("generalconfig","AgentUserName",""));
        result.setSendLog(sp.readFromPreferences("generalconfig","SendLog",""));
        result.setShowMap(sp.readFromPreferences("generalconfig","ShowMap",""));
        return result;
    }

    /**
     * Eight string fields are stored, each under its own key in the "user" file.
     */
    public void setUser(UserModel value){
        sp.saveToPreferences("user","AgentGroupName",value.getAgentGroupName());
        sp.saveToPreferences("user","AgentId",value.getAgentId());
        sp.saveToPreferences("user","CellPhone",value.getCellPhone());
        sp.saveToPreferences("user","Email",value.getEmail());
        sp.saveToPreferences("user","FirstName",value.getFirstName());
        sp.saveToPreferences("user","GenderName",value.getGenderName());
        sp.saveToPreferences("user","LastName",value.getLastName());
        sp.saveToPreferences("user","NationalCode",value.getNationalCode());
    }

    public UserModel getUser(){
        UserModel result = new UserModel();
        result.setAgentGroupName(sp.readFromPreferences("user","AgentGroupName",""));
        result.setAgentId(sp.readFromPreferences("user","AgentId",""));
        result.setCellPhone(sp.readFromPreferences("user","CellPhone",""));
        result.setEmail(sp.readFromPreferences("user","Email",""));
        result.setFirstName(sp.readFromPreferences("user","FirstName",""));
        result.setGenderName(sp.readFromPreferences("user","GenderName",""));
        result.setLastName(sp.readFromPreferences("user","LastName",""));
        result.setNationalCode(sp.readFromPreferences("user","NationalCode",""));
        return result;
    }

    /**
     * This also drops the user key, password hash, guest flag, id and username, since they share
     * the "user" file.
     */
    public void removeAll(){
        sp.clear("user");
    }

    public void setUserId(String value){
        sp.saveToPreferences("user","id",value);
    }

    public void setUsername(String value){
        sp.saveToPreferences("user","username",value);
    }

    public String getUserId(){
        return sp.readFromPreferences("user","id","");
    }

    public String getUsername(){
        return sp.readFromPreferences("user","username","");
    }

    /**
     * A generic key-value store in its own "data" file, which removeAll does not touch.
     */
    public String getData(String key){
        return sp.readFromPreferences("data",key,"");
    }

    public void setData(String key,String value){
        sp.saveToPreferences("data",key,value);
    }

}
