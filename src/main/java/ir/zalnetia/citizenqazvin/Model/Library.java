/*
 * A read-only entry in a library tree. It holds the entry's id, its parent's id, its title, insert
 * time as solar-calendar text, and its node path.
 */
package ir.zalnetia.citizenqazvin.Model;

public class Library {
    private int LibraryId;
    private int LibraryParentId;
    private String LibraryTitle;
    private String InsertTimeSolar;
    private String LibraryNodePath;
    private boolean IsHaveChild;

    public int getLibraryId() {
        return LibraryId;
    }

    public int getLibraryParentId() {
        return LibraryParentId;
    }

    public String getLibraryTitle() {
        return LibraryTitle;
    }

    public String getInsertTimeSolar() {
        return InsertTimeSolar;
    }

    public String getLibraryNodePath() {
        return LibraryNodePath;
    }

    /**
     * Reports the IsHaveChild flag, which says whether the entry has child entries beneath it.
     */
    public boolean isHaveChild() {
        return IsHaveChild;
    }
}
