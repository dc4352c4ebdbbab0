// Part of the backend stand-in (see Backend): notices on requests near the citizen (agree or disagree, comments), and requests near a point on the map.
package backend;

final class Notices {
    private Notices() {
    }

    static void register(Backend b) {
    }
}
