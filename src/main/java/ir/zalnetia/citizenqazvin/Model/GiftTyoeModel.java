/*
 * Four public string fields describing one gift and its type.
 */
package ir.zalnetia.citizenqazvin.Model;

public class GiftTyoeModel {
    public String GiftId;
    public String GiftTypeId;
    public String GiftName;
    public String GiftTypeName;

}
