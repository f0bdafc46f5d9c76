/*
 * Stand-in for the app's backend server, which can't be had: the NetDataService paths the app's
 * code calls ("Gafaer/...", "Info/feedlist" and "Info/feedback"). It answers them over
 * HTTP on 127.0.0.1 with the JDK's com.sun.net.httpserver and Gson, from its own made-up seed data
 * (seed.json beside this file) and state kept in memory while it runs. The SMS gateway is a
 * device, so each verification code is printed to the console instead of being sent.
 *
 * Alone:   java -cp <classes>:<gson.jar> stubserver.StubServer [port]   (default 8765)
 * In tests: StubServer server = StubServer.start(port); ... server.stop();
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    public static final int DEFAULT_PORT = 8765;

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final HttpServer http;
    private final Api api;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private StubServer(HttpServer http, Api api) {
        this.http = http;
        this.api = api;
    }

    /** Binds 127.0.0.1:port with fresh state and starts serving. */
    public static StubServer start(int port) {
        HttpServer http;
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StubServer server = new StubServer(http, new Api(Seed.load()));
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** The unused SMS code last sent to this phone, or null. */
    public String smsCode(String phone) {
        return api.smsCode(phone);
    }

    /** The purchases recorded so far, each {uid, pid, unix time}. */
    public List<String[]> purchases() {
        return api.purchases();
    }

    /** The comment reports recorded so far, each {uid, plid, ruid, t, tid, text}. */
    public List<String[]> reports() {
        return api.reports();
    }

    /** The push registration id last sent with setRegid for this uid, or null. */
    public String regid(String uid) {
        return api.regid(uid);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port);
        System.out.println("stub server on http://127.0.0.1:" + port + "/ (stop with Ctrl-C)");
    }

    /** One request as the handlers see it: query, form and multipart fields merged. */
    static final class Request {
        final String path;          // without leading or trailing "/"
        final String host;          // Host header, for absolute links
        final String client;        // remote address
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Upload> uploads = new ArrayList<>();

        Request(String path, String host, String client) {
            this.path = path;
            this.host = host;
            this.client = client;
        }

        /** The parameter trimmed, "" when absent. */
        String p(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        /** The page number `p`. */
        int page() {
            return Integer.parseInt(p("p"));
        }
    }

    /** A file part of a multipart request. */
    static final class Upload {
        final String filename;
        final byte[] bytes;

        Upload(String filename, byte[] bytes) {
            this.filename = filename;
            this.bytes = bytes;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = trimSlashes(ex.getRequestURI().getPath());
            byte[] body = readAll(ex.getRequestBody());
            Request r = new Request(path, ex.getRequestHeaders().getFirst("Host"),
                    ex.getRemoteAddress().getAddress().getHostAddress());
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseQuery(new String(body, StandardCharsets.UTF_8), r.params);
            } else if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                Matcher m = BOUNDARY.matcher(type);
                if (m.find()) {
                    parseMultipart(body, m.group(1), r);
                }
            }
            Map<String, Object> reply = api.reply(r);
            System.out.println(method + " /" + path + " " + r.params.keySet()
                    + (r.uploads.isEmpty() ? "" : " +" + r.uploads.size() + " file(s)") + " -> " + reply.get("code"));
            send(ex, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, Api.envelope("500", "服务器错误", ""));
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, Map<String, Object> reply) throws IOException {
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String trimSlashes(String path) {
        int start = 0;
        int end = path.length();
        while (start < end && path.charAt(start) == '/') {
            start++;
        }
        while (end > start && path.charAt(end - 1) == '/') {
            end--;
        }
        return path.substring(start, end);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Adds the pairs of a query string or urlencoded form body; later keys win. */
    private static void parseQuery(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Splits a multipart/form-data body: parts with a filename become uploads, the rest fields. */
    private static void parseMultipart(byte[] body, String boundary, Request r) {
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;                                     // the CRLF after the boundary
            int headersEnd = indexOf(body, headEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int end = indexOf(body, next, headersEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headersEnd + 4, end);
            addPart(headers, data, r);
            pos = end + 2;
        }
    }

    private static void addPart(String headers, byte[] data, Request r) {
        String name = "";
        String filename = null;
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase().startsWith("content-disposition:")) {
                Matcher m = NAME.matcher(line);
                if (m.find()) {
                    name = m.group(1);
                }
                m = FILENAME.matcher(line);
                if (m.find()) {
                    filename = m.group(1);
                }
            }
        }
        if (filename != null) {
            r.uploads.add(new Upload(filename, data));
        } else {
            r.params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
