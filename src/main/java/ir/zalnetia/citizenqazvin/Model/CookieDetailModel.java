/*
 * Holds one key, caption and value entry with a flows string. Every field is private, starts null
 * and is reached only through its setter and getter, which store and return the value without
 * checks; nothing ties the four fields together.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CookieDetailModel {
    private String key;
    private String caption;
    private String Value;
    private String CookieFlows;

    public CookieDetailModel() {
    }

    public void setCookieFlows(String CookieFlows) {
        this.CookieFlows = CookieFlows;
    }

    public void setValue(String Value) {
        this.Value = Value;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getCookieFlows() {
        return this.CookieFlows;
    }

    public String getValue() {
        return this.Value;
    }

    public String getCaption() {
        return this.caption;
    }

    public String getKey() {
        return this.key;
    }
}
