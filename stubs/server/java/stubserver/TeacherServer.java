// Part of the stand-in for the app's backend, which can't be had: a small working server on this machine.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's backend: the beats_beans_system API (HttpConstant.httpHead), the image host
 * (imgHttpHead), the agreement PDF, the question web page (SharePreferenceUtil.QUESTION_PATH) and the APK
 * download (apkHttpHead). It binds 127.0.0.1 only and keeps its state in memory; the fixed data comes from
 * seed.json (system property teacher.seed, else stubs/server/seed.json).
 */
public class TeacherServer {

    static final String API = "/beats_beans_system/do/api/";
    static final String IMAGES = "/images/upload";

    private final HttpServer http;
    private final ExecutorService pool;
    private final Api api;

    private TeacherServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
        this.pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    public static TeacherServer start(int port) {
        try {
            String seed = System.getProperty("teacher.seed", "stubs/server/seed.json");
            Api api = new Api(Path.of(seed), Files.createTempDirectory("teacher-uploads"));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            TeacherServer server = new TeacherServer(http, api);
            http.start();
            System.out.println("[teacher-server] listening on 127.0.0.1:" + server.port());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("teacher server could not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code issued to this phone, or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Req req = Req.parse(ex);
            if (path.startsWith(API)) {
                send(ex, 200, "application/json;charset=utf-8", api.call(path.substring(API.length()), req));
            } else if (path.startsWith(IMAGES + "/")) {
                byte[] file = api.upload(path.substring(IMAGES.length()));
                if (file == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, contentType(path), file);
                }
            } else if (path.equals("/agreement/facultyAgreement.pdf")) {
                send(ex, 200, "application/pdf", Blobs.pdf("Faculty agreement: teach on time, punch in and out, submit every journal."));
            } else if (path.startsWith("/tk-mobile/test")) {
                send(ex, 200, "text/html;charset=utf-8", Api.QUESTION_PAGE.getBytes(StandardCharsets.UTF_8));
            } else if (path.equals(api.apkPath())) {
                send(ex, 200, "application/vnd.android.package-archive", Blobs.apk(api.apkPath()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            String body = "{\"result\":false,\"message\":\"server error: " + String.valueOf(e).replace("\"", "'") + "\",\"obj\":[],\"page\":{}}";
            send(ex, 500, "application/json;charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        return "application/octet-stream";
    }

    /** An uploaded part of a multipart body. */
    static class Upload {
        final String filename;
        final byte[] data;

        Upload(String filename, byte[] data) {
            this.filename = filename;
            this.data = data;
        }
    }

    /** A request: headers, form/query parameters and multipart files. */
    static class Req {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        private HttpExchange ex;

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        int p(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean has(String name) {
            return params.containsKey(name);
        }

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.ex = ex;
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/")) {
                Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                if (m.find()) {
                    r.multipart(body, m.group(1));
                }
            } else if (body.length > 0) {
                r.form(new String(body, StandardCharsets.UTF_8));
            }
            return r;
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                pos += delim.length;
                if (pos + 1 >= body.length || (body[pos] == '-' && body[pos + 1] == '-')) break;
                pos += 2;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
                if (headEnd < 0) break;
                String head = new String(body, pos, headEnd - pos, StandardCharsets.UTF_8);
                int start = headEnd + 4;
                int end = indexOf(body, next, start);
                if (end < 0) break;
                byte[] data = Arrays.copyOfRange(body, start, end);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (filename != null) {
                    files.put(name, new Upload(filename, data));
                } else if (name != null) {
                    params.put(name, new String(data, StandardCharsets.UTF_8));
                }
                pos = end + 2;
            }
        }

        private static String attr(String head, String key) {
            Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = from; i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) {
                    if (hay[i + j] != needle[j]) continue outer;
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
