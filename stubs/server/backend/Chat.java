// Part of the backend stand-in (see Backend): the support chat's rooms and messages.
package backend;

final class Chat {
    private Chat() {
    }

    static void register(Backend b) {
    }
}
