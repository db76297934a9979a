// Stand-in server: registers the home-tab endpoints (header area) of the app's API.
package stubserver;

public class HeaderApi {
    static void register(StubServer s) {
    }
}
