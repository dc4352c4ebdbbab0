// Part of the backend stand-in (see Backend): the document library: its tree of nodes and their files.
package backend;

final class Library {
    private Library() {
    }

    static void register(Backend b) {
    }
}
