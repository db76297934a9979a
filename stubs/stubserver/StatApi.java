// Stand-in server: registers the doctor statistics endpoints of the app's API.
package stubserver;

public class StatApi {
    static void register(StubServer s) {
    }
}
