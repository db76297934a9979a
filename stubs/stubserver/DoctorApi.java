// Stand-in server: registers the doctor-side endpoints of the app's API.
package stubserver;

public class DoctorApi {
    static void register(StubServer s) {
    }
}
