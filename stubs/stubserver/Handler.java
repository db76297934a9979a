// Stand-in server: one endpoint of the app's API, answering a parsed request.
package stubserver;

public interface Handler {
    // a fastjson JSONObject is sent as JSON, a byte[] as is
    Object handle(Request r) throws Exception;
}
