// Stand-in for the app server, which can't be had: a small HTTP server on loopback that answers
// the app-list and first-launch requests from a data file (see apps.txt).
// Run: java stubs/appserver/AppServer.java PORT DATAFILE
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppServer {
    private static final Pattern LIST = Pattern.compile(".*/app_link/sample_studio_apps_(splash|exit)/+([^/]+)");
    private final HttpServer server;
    private final Map<String, String[]> links = new HashMap<>();
    private final Map<String, StringBuilder> lists = new HashMap<>();
    /** First-launch reports received. */
    public final AtomicInteger reports = new AtomicInteger();

    private AppServer(int port, String dataFile) throws IOException {
        // Lines: "app|id|privacy link|account link" and "splash|id|name|link|icon" (or exit|...).
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|");
            if (f[0].equals("app")) {
                links.put(f[1], f);
            } else if (f.length == 5) {
                StringBuilder list = lists.computeIfAbsent(f[0] + "|" + f[1], k -> new StringBuilder());
                list.append(list.length() > 0 ? "," : "").append("{\"application_name\":").append(q(f[2]))
                        .append(",\"application_link\":").append(q(f[3])).append(",\"icon_link\":").append(q(f[4])).append("}");
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start(int port, String dataFile) throws IOException {
        return new AppServer(port, dataFile);
    }

    /** Base URL to set as AppConfig.baseUrl. */
    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Matcher m = LIST.matcher(path);
        String reply;
        int code = 200;
        if (ex.getRequestMethod().equals("GET") && m.matches()) {
            String[] app = links.get(m.group(2));
            StringBuilder list = lists.get(m.group(1) + "|" + m.group(2));
            reply = app == null ? "{\"status\":false}" : "{\"status\":true,\"privacy_link\":" + q(app[2])
                    + ",\"ac_link\":" + q(app[3]) + ",\"data\":[" + (list == null ? "" : list) + "]}";
        } else if (ex.getRequestMethod().equals("POST") && path.endsWith("/sample_studio_apps")) {
            reports.incrementAndGet();
            String appId = null;
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv[0].equals("app_id") && kv.length == 2)
                    appId = URLDecoder.decode(kv[1], "UTF-8");
            }
            reply = "{\"status\":" + links.containsKey(appId) + "}";
        } else {
            code = 404;
            reply = "{\"status\":false}";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        AppServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println("App server stand-in at " + s.url() + " (set AppConfig.baseUrl to it)");
    }
}
