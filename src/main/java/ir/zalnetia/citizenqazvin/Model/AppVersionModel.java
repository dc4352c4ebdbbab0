package ir.zalnetia.citizenqazvin.Model;

/**
 * One row of AppVersionList; filled by Gson from the JSON keys of the same names.
 */
public class AppVersionModel {
    /**
     * Field names must match the JSON keys exactly for Gson. A renamed field stays null.
     */
    private String VersionCode;
    private String VersionName;
    private String UrlDownload;
    private String Description;

    public String getVersionCode() {
        return VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public String getUrlDownload() {
        return UrlDownload;
    }

    public String getDescription() {
        return Description;
    }
}
