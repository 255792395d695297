/*
 * Stand-in for the app server, which can't be had here. It answers each list that its data file
 * apps.tsv names (GET /splash_18/311, GET /exit_18/311) with the JSON the screens parse, and takes
 * and counts the install reports (POST /install). JDK only:
 * java stubs/server/AppServer.java [port], from the project's root; the port is 8311 by default.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class AppServer {

    public final HttpServer http;
    public final AtomicInteger installs = new AtomicInteger();
    public final Map<String, String> links = new LinkedHashMap<>();
    public final Map<String, List<String[]>> lists = new LinkedHashMap<>();

    public AppServer(int port, String dataFile) throws IOException {
        // lines: "link <tab> key <tab> url", or "list path <tab> name <tab> link <tab> icon"
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            if (f[0].equals("link")) {
                links.put(f[1], f[2]);
            } else if (f.length == 4) {
                lists.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f);
            }
        }
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String body = null;
        if (path.equals("install") && ex.getRequestMethod().equals("POST")) {
            String report = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            int count = installs.incrementAndGet();
            System.out.println("install #" + count + ": " + report);
            body = "{\"installs\":" + count + "}";
        } else if (lists.containsKey(path)) {
            StringBuilder json = new StringBuilder("{");
            for (Map.Entry<String, String> link : links.entrySet()) {
                json.append(quote(link.getKey())).append(':').append(quote(link.getValue())).append(',');
            }
            json.append("\"data\":[");
            for (String[] app : lists.get(path)) {
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"application_name\":").append(quote(app[1]))
                        .append(",\"application_link\":").append(quote(app[2]))
                        .append(",\"icon\":").append(quote(app[3])).append('}');
            }
            body = json.append("]}").toString();
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8311;
        new AppServer(port, "stubs/server/apps.tsv");
        System.out.println("app server stand-in on http://localhost:" + port + "/");
    }
}
