// Stand-in server: one request as the app's xUtils client sends it (query, form or multipart fields).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String path;
    private final String host;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(String path, String host) {
        this.path = path;
        this.host = host == null ? "" : host;
    }

    public String path() {
        return path;
    }

    // the app's own host (e.g. "203.0.113.1") the request was addressed to, "" when not sent
    public String host() {
        return host;
    }

    // "" when absent
    public String param(String name) {
        String value = params.get(name);
        return value == null ? "" : value;
    }

    public Map<String, String> params() {
        return params;
    }

    // multipart file parts by field name
    public Map<String, byte[]> files() {
        return files;
    }
}
