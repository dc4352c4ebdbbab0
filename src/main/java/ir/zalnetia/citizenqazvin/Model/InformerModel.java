/*
 * Public contact details of an informer. Each one starts as an empty string, so an unfilled field
 * reads "" and not null.
 */
package ir.zalnetia.citizenqazvin.Model;

public class InformerModel {
    public String InformerNationalCode = "";
    public String InformerFirstName = "";
    public String InformerLastName = "";
    public String InformerCellPhone = "";
    public String InformerPhone = "";
    public String InformerPostalCode = "";
    public String InformerAddress = "";
}
