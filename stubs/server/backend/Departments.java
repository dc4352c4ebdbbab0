// Part of the backend stand-in (see Backend): the departments out of the city's range and the places citizens propose.
package backend;

final class Departments {
    private Departments() {
    }

    static void register(Backend b) {
    }
}
