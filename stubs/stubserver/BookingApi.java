// Stand-in server: registers the booking endpoints (quick queue, appointments, cases, medicines) of the app's API.
package stubserver;

public class BookingApi {
    static void register(StubServer s) {
    }
}
