// Stand-in for the news API server (not available here): JDK HttpServer + fastjson on 127.0.0.1, state in memory, seeded from seed.json.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Answers the app's API (base http://api.newsapp.example/s/adr/) in the envelope
 * {"status":0,"message":"...","data":...}, plus the pictures under /img/, article pages under
 * /news/{id}.html and the user agreement page (/user_agreement.html). The app reaches it through
 * the JVM proxy settings, so requests carry the absolute URL and are routed on the path. The
 * caller is the user whose token the accessToken header carries (the accessToken cookie when the
 * header is absent).
 */
public class StubServer {
    static final String HOST = "http://api.newsapp.example";
    static final String BASE = "/s/adr/";

    private final HttpServer server;
    private final byte[] placeholder;
    private final NewsRoutes news;
    private final UserRoutes users;

    /** Thrown by a route to answer with a non-zero status and its message. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One API request: its query, JSON body, raw body and caller. */
    static class Call {
        final Map<String, String> query = new HashMap<>();
        JSONObject body = new JSONObject();
        byte[] raw;
        String contentType;
        String device;
        UserRoutes.User user;
        String message = "成功";
        String setCookie;

        String str(String key) {
            String value = query.get(key);
            if (value == null && body.get(key) != null) {
                value = body.getString(key);
            }
            return value == null ? "" : value.trim();
        }

        long num(String key) {
            try {
                return Long.parseLong(str(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        UserRoutes.User login() {
            if (user == null) {
                throw new ApiError(4010, "请先登录");
            }
            return user;
        }
    }

    private StubServer() throws IOException {
        JSONObject seed = JSON.parseObject(new String(resource("seed.json"), StandardCharsets.UTF_8), Feature.OrderedField);
        placeholder = resource("placeholder.png");
        news = new NewsRoutes(seed);
        users = new UserRoutes(seed);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    public static StubServer start() throws IOException {
        StubServer stub = new StubServer();
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Page `no` (from 1) of `size` items; empty past the end. */
    static <T> List<T> page(List<T> all, int no, int size) {
        int from = Math.min((no - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }

    private static byte[] resource(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(name)) {
            return in.readAllBytes();
        }
    }

    /**
     * A seeded picture: the placeholder, 16 px wider for each step of its number (name_N.png), so
     * that the pictures of one item tell apart.
     */
    private byte[] picture(String path) throws IOException {
        Matcher number = Pattern.compile("_(\\d+)\\.png$").matcher(path);
        if (!number.find()) {
            return placeholder;
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(placeholder));
        BufferedImage wide = new BufferedImage(image.getWidth() + 16 * Integer.parseInt(number.group(1)), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = wide.createGraphics();
        g.drawImage(image, 0, 0, wide.getWidth(), wide.getHeight(), null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(wide, "png", out);
        return out.toByteArray();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/")) {
                byte[] image;
                synchronized (this) {
                    image = users.image(path.substring(5));
                }
                send(ex, 200, image == null || path.endsWith(".png") ? "image/png" : "image/jpeg", image == null ? picture(path) : image);
            } else if (path.startsWith("/news/") && path.endsWith(".html")) {
                String html;
                synchronized (this) {
                    html = news.page(path.substring(6, path.length() - 5));
                }
                send(ex, html == null ? 404 : 200, "text/html;charset=utf-8", (html == null ? "该文章已不存在" : html).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/user_agreement.html")) {
                send(ex, 200, "text/html;charset=utf-8", resource("user_agreement.html"));
            } else if (path.startsWith(BASE)) {
                api(ex, path.substring(BASE.length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Call call = new Call();
        String rawQuery = ex.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    call.query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        call.raw = ex.getRequestBody().readAllBytes();
        call.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String text = new String(call.raw, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            call.body = JSON.parseObject(text);
        }
        call.device = ex.getRequestHeaders().getFirst("deviceNo");
        String token = ex.getRequestHeaders().getFirst("accessToken");
        if (!ex.getRequestHeaders().containsKey("accessToken")) {
            token = cookie(ex.getRequestHeaders().getFirst("Cookie"), "accessToken");
        }
        JSONObject answer = new JSONObject(true);
        synchronized (this) {
            call.user = users.session(token);
            try {
                Object data = news.route(route, call);
                if (data == null) {
                    data = users.route(route, call);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer.put("status", 0);
                answer.put("message", call.message);
                answer.put("data", data);
            } catch (ApiError e) {
                answer.put("status", e.status);
                answer.put("message", e.getMessage());
            }
        }
        if (call.setCookie != null) {
            ex.getResponseHeaders().add("Set-Cookie", call.setCookie);
        }
        send(ex, 200, "application/json;charset=utf-8", JSON.toJSONBytes(answer));
    }

    private static String cookie(String header, String name) {
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
