// Part of the backend stand-in (see Backend): the requests a citizen sent, as the request list shows them: history, attachments, feedback and details.
package backend;

final class MyRequests {
    private MyRequests() {
    }

    static void register(Backend b) {
    }
}
