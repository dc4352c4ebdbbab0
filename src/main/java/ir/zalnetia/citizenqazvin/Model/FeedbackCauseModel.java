/*
 * A serializable pair of a feedback cause id and name, with getters and setters.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances travel inside Intent extras or Bundles.
 */
public class FeedbackCauseModel implements Serializable {
    private String CookieCauseId;
    private String CookieCauseName;

    public String getCookieCauseId() {
        return CookieCauseId;
    }

    public void setCookieCauseId(String cookieCauseId) {
        CookieCauseId=
                cookieCauseId;
    }

    public String getCookieCauseName() {
        return CookieCauseName;
    }

    public void setCookieCauseName(String cookieCauseName) {
        CookieCauseName = cookieCauseName;
    }
}
