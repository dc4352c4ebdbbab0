/*
 * Holds the server addresses requests are built from, plus two helpers that produce request keys:
 * one read from stored user preferences and one computed from the current year and month.
 */
package ir.zalnetia.citizenqazvin.Network;

import android.content.Context;
import android.util.Log;

import ir.zalnetia.citizenqazvin.Activities.SplashScreenActivity;
import ir.zalnetia.citizenqazvin.InnerCache.SpHandler;

import java.util.Calendar;

public class NetHandler {
    public static final String URL_PREFIX = "http://citizen-services.example:8035/";

    public static final String BASE_URL = "http://portal.example:8020/PortalServices/Portable/PortalService.svc/";
    public static final String BASE_URL_FILES = "http://portal.example:8020/PortalServices";
    public static final String BASE_IP="http://portal.example:8020/PortalServices";

    public static final String URL_CITIZEN = URL_PREFIX + "Citizen/CitizenMobileService.svc/";
    public static final String URL_APP_GUIDE = URL_PREFIX + "Citizen/HelpCitizen.html";
    public static final String URL_CITIZEN_UPLOAD = URL_PREFIX + "Citizen/UplodFileService.ashx/";
    public static final String URL_UPLOAD=NetHandler.BASE_IP+"/UplodFileService.ashx";

    /**
     * The hub address can be overridden with the signalr.url system property; otherwise the
     * built-in default is used.
     */
    public static final String SIGNALR_URL = System.getProperty("signalr.url", "http://192.168.1.55:8033/chatHub");
    public static final String SIGNALR_CHAT_HUB ="ChatHub";

    public static final String NESHAN_API_KEY="YOUR_NESHAN_API_KEY";

    /**
     * Returns the user key SpHandler stores for this context; the value written to the log is a
     * different field and is not what is returned.
     */
    public static String getServerKey(Context context)
    {
        Log.d("heyhey", "the key is: "+ SplashScreenActivity.DEVICE_KEY);
        return SpHandler.get(context).getUserKey();
    }
    /**
     * Computes (year-274)*5 + 7*month^3 + 36911, truncates it to int and returns it as decimal
     * text; MONTH is zero-based, hence the +1, so the month term adds 7 for the first month and
     * 12096 for the twelfth.
     */
    public static String getServerTimeKey()
    {
        Calendar calendar= Calendar.getInstance();
        double a=(calendar.get(Calendar.YEAR)-274)*5;
        double b=Math.pow(calendar.get(Calendar.MONTH)+1,3);
        int res= (int) (a+(7*b)+36911);
        Log.d("heyhey", "the key is: "+res);
        return ""+res;
    }
}
