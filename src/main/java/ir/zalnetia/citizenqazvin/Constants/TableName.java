/*
 * Table-name string constants for the cookie and personal-message tables.
 */
package ir.zalnetia.citizenqazvin.Constants;

public class TableName {
    public static final String COOKIE = "cookie";
    public static final String PERSONAL_MESSAGE = "personalMessage";
}
