/*
 * Serializable pair of a cause id and cause name; the setters and getters carry
 * "CookieStatusCause" names but read and write the CookieCauseId and CookieCauseName fields.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.io.Serializable;

public class CauseModel implements Serializable {
    private String CookieCauseId;
    private String CookieCauseName;

    public CauseModel() {
    }

    public void setCookieStatusCauseId(String CookieCauseId) {
        this.CookieCauseId = CookieCauseId;
    }

    public void setCookieStatusCauseName(String CookieStatusCauseName) {
        this.CookieCauseName = CookieStatusCauseName;
    }

    public String getCookieStatusCauseId() {
        return this.CookieCauseId;
    }

    public String getCookieStatusCauseName() {
        return this.CookieCauseName;
    }
}
