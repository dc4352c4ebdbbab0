package ir.zalnetia.citizenqazvin.Model;

/**
 * One row of CartableListPaging, parsed by Gson in ApiServices2.getCartable, which nothing calls.
 * Its fields are not known and nothing reads them, so it holds none; Gson skips unknown keys.
 */
public class CartableReportModel {
}
