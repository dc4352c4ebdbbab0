/*
 * Wraps one public, mutable list of CookieFlowModel entries that starts empty rather than null, so
 * callers can add to it or loop over it directly.
 */
package ir.zalnetia.citizenqazvin.Model;

import java.util.ArrayList;

public class CookieProfileModel {

    public ArrayList<CookieFlowModel> CookieFlow = new ArrayList<>();
}
