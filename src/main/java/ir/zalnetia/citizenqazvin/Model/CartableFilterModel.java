/*
 * Holds cartable filter choices: sent and confirmed date ranges as text, a tracking number, and
 * the selected status, channel, department, subject and subgroup. The enum has one constant per
 * choice.
 */
package ir.zalnetia.citizenqazvin.Model;

public class CartableFilterModel {
    public CartableFilterType type;
    public String selectedSentDateFrom = "";
    public String selectedSentDateUntill = "";
    public String selectedConfirmedDateFrom = "";
    public String selectedConfirmedDateUntill = "";
    public String trackingNo = "";
    public StatusModel selectedStatus;
    public ChannelModel selectedChannel;
    public DepartmentModel selectedDepartement;
    public SubjectModel selectedSubject,selectedSubGroup;

    public enum CartableFilterType{
        sentDateFrom,sentDateUntill,confirmedDateFrom,confirmedDateUntill,status, recieveChannel, departement, subject, subSubject,trackingNo
    }
}
