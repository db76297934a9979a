// Stand-in server: registers the recommend and health endpoints of the app's API.
package stubserver;

public class RecommendApi {
    static void register(StubServer s) {
    }
}
