// Stand-in server: registers the "my" area endpoints of the app's API.
package stubserver;

public class MyApi {
    static void register(StubServer s) {
    }
}
