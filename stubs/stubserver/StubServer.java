// Stand-in for the app's API server (hosts 203.0.113.x): a JDK HttpServer on 127.0.0.1 for runs and tests.
package stubserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Pattern NAME = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();

    private StubServer(HttpServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    // port 0 = any free port
    public static StubServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        final StubServer stub = new StubServer(http, new Store());
        UserApi.register(stub);
        HeaderApi.register(stub);
        BookingApi.register(stub);
        RecommendApi.register(stub);
        MyApi.register(stub);
        DoctorApi.register(stub);
        StatApi.register(stub);
        http.createContext("/", exchange -> stub.serve(exchange));
        http.start();
        return stub;
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server at " + stub.url() + " (run the app with -Dmygooddoctor.server=" + stub.url() + ")");
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public Store store() {
        return store;
    }

    // the first registration of a path is kept
    public synchronized void route(String path, Handler h) {
        if (!routes.containsKey(path)) {
            routes.put(path, h);
        }
    }

    public static JSONObject ok(Object data) {
        JSONObject reply = new JSONObject();
        reply.put("result", "2000");
        reply.put("message", "成功");
        reply.put("data", data);
        return reply;
    }

    public static JSONObject fail(String result, String message) {
        JSONObject reply = new JSONObject();
        reply.put("result", result);
        reply.put("message", message);
        // the same envelope as a success: several screens read "data" before the result code
        reply.put("data", "");
        return reply;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        Object reply;
        try {
            Request request = parse(exchange);
            Handler handler;
            synchronized (this) {
                handler = routes.get(request.path());
                if (handler == null) {
                    // a route ending in "/" serves every file of that folder
                    handler = routes.get(request.path().substring(0, request.path().lastIndexOf('/') + 1));
                }
            }
            if (handler != null) {
                reply = handler.handle(request);
            } else {
                reply = getFile(request.path());
                if (reply == null) {
                    status = 404;
                    reply = fail("4004", "no such api");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = fail("5000", String.valueOf(e));
        }
        byte[] body;
        String type;
        if (reply instanceof byte[]) {
            body = (byte[]) reply;
            type = typeOf(body);
        } else {
            body = String.valueOf(reply instanceof JSONObject ? ((JSONObject) reply).toJSONString() : reply).getBytes(StandardCharsets.UTF_8);
            type = "application/json;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    // uploaded files, pictures of the seed (/img/...) and article pages (/article/<id>.html)
    private byte[] getFile(String path) throws IOException {
        byte[] saved = store.file(path);
        if (saved != null) {
            return saved;
        }
        if (path.startsWith("/img/")) {
            BufferedImage image = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
            for (int x = 0; x < 120; x++) {
                for (int y = 0; y < 120; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        }
        if (path.startsWith("/article/")) {
            JSONObject article = store.find("articles", "id", path.substring(9).replace(".html", ""));
            if (article != null) {
                return ("<html><head><meta charset=\"utf-8\"></head><body><h3>" + article.getString("title")
                        + "</h3><p>" + article.getString("time") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static String typeOf(byte[] body) {
        if (body.length > 3 && body[1] == 'P' && body[2] == 'N' && body[3] == 'G') {
            return "image/png";
        }
        if (body.length > 1 && (body[0] & 0xff) == 0xff && (body[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        if (body.length > 0 && body[0] == '<') {
            return "text/html;charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath(),
                exchange.getRequestHeaders().getFirst("X-Original-Host"));
        form(exchange.getRequestURI().getRawQuery(), request);
        byte[] body = Store.readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
            Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (boundary.find()) {
                multipart(body, boundary.group(1), request);
            }
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), request);
        }
        return request;
    }

    private static void form(String text, Request request) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.params().put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, partStart);
            if (next < 0) {
                return;
            }
            int split = indexOf(body, headEnd, partStart);
            if (split > 0 && split < next) {
                String head = new String(body, partStart, split - partStart, StandardCharsets.UTF_8);
                int from = split + 4;
                int to = Math.max(from, next - 2);
                Matcher name = NAME.matcher(head);
                if (name.find()) {
                    byte[] content = new byte[to - from];
                    System.arraycopy(body, from, content, 0, content.length);
                    if (FILENAME.matcher(head).find()) {
                        request.files().put(name.group(1), content);
                    } else {
                        request.params().put(name.group(1), new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            start = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
