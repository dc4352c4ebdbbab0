/*
 * Pairs a record's text with its tracking number; the number is a boxed Long, so it is null until
 * set and unboxing it then throws NullPointerException.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CookieInsertResponseModel {
    private String CookieText;
    private Long CookieTrackingNo;

    public String getCookieText() {
        return CookieText;
    }

    public void setCookieText(String cookieText) {
        CookieText = cookieText;
    }

    public Long getCookieTrackingNo() {
        return CookieTrackingNo;
    }

    public void setCookieTrackingNo(Long cookieTrackingNo) {
        CookieTrackingNo = cookieTrackingNo;
    }
}
