package com.torletix.mygooddoctor.common.tools;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.request.HttpRequest;
import org.xutils.http.request.UriRequestFactory;
import org.xutils.x;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Every server call of the app: a POST of the map's values (File values as multipart parts).
 */
public class XUtil {

    /**
     * Called once from DoctorApp: x.http() and x.image() then build their requests through
     * ServerRequest, so both follow serverUrl.
     */
    public static void init() {
        UriRequestFactory.registerRequestClass("http", ServerRequest.class);
        UriRequestFactory.registerRequestClass("https", ServerRequest.class);
    }

    public static Callback.Cancelable Post(String url, Map<String, Object> map, Callback.ProgressCallback<String> callback) {
        RequestParams params = new RequestParams(url);
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                if (entry.getValue() instanceof File) {
                    params.setMultipart(true);
                    params.addBodyParameter(entry.getKey(), entry.getValue());
                } else if (entry.getValue() != null) {
                    params.addBodyParameter(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        return x.http().post(params, callback);
    }

    /**
     * With the system property mygooddoctor.server set (e.g. http://127.0.0.1:8080), a URL to one
     * of the app's hosts 203.0.113.x goes to that address instead, path kept.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("mygooddoctor.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        String rewritten = url.replaceFirst("^https?://203\\.0\\.113\\.\\d+(:\\d+)?", server);
        try {
            // e.g. a Chinese file name, percent-encoded as a device's HTTP client would send it
            return new java.net.URI(rewritten).toASCIIString();
        } catch (java.net.URISyntaxException e) {
            return rewritten;
        }
    }

    public static class ServerRequest extends HttpRequest {
        public ServerRequest(RequestParams params, Type loadType) throws Throwable {
            super(params, loadType);
        }

        @Override
        protected String buildQueryUrl(RequestParams params) throws IOException {
            String url = super.buildQueryUrl(params);
            String server = serverUrl(url);
            if (!server.equals(url)) {
                // Two of the app's hosts answer one path in different shapes: the server is told which was meant.
                params.setHeader("X-Original-Host", android.net.Uri.parse(url).getHost());
            }
            return server;
        }
    }
}
