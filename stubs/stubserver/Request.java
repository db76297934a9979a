// Stand-in server: one request as the app's xUtils client sends it (query, form or multipart fields).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

public class Request {
    private final String method;
    private final String path;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();

    Request(String method, String path) {
        this.method = method;
        this.path = path;
    }

    public String method() {
        return method;
    }

    public String path() {
        return path;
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
