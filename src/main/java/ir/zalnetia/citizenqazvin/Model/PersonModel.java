/*
 * Holds a person's id and name as strings that start empty rather than null, though each setter
 * stores whatever it gets, null included.
 */
package ir.zalnetia.citizenqazvin.Model;

public class PersonModel {
    private String PersonId = "";
    private String PersonName = "";
    public void setPersonId(String value) {
        this.PersonId = value;
    }
    public void setPersonName(String value) {
        this.PersonName = value;
    }
    public String getPersonId() {
        return this.PersonId;
    }
    public String getPersonName() {
        return this.PersonName;
    }
}
