/*
 * Stand-in for the feed server that WebAggConstants names (www.appfeed.example), which can't be
 * had here. It serves getAllArticle.php, getAllWebsites.php and getWebapps.php from its own data
 * file, feed.tsv beside it, as {"posts":[...]} pages of ten items (pageno, 1 when there is none)
 * for projectid=897. The app reaches it as the JVM's HTTP proxy, so no URL in the app changes.
 */
package feedserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedServer {
    static final int PAGE_SIZE = 10;

    /**
     * Starts the server on a free loopback port and points http.proxyHost/http.proxyPort at it.
     */
    public static HttpServer start() throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/feedserver/feed.tsv"), StandardCharsets.UTF_8);
        String[] fields = lines.get(0).substring(2).split("\t");
        List<String[]> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            rows.add(line.split("\t", -1));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String script = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> query = new HashMap<>();
            String rawQuery = exchange.getRequestURI().getQuery();
            for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
                String[] nameValue = pair.split("=", 2);
                query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
            }
            if (rows.stream().noneMatch(row -> row[0].equals(script))) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            int page = Integer.parseInt(query.getOrDefault("pageno", "1"));
            int index = 0;
            StringBuilder json = new StringBuilder("{\"posts\":[");
            for (String[] row : rows) {
                if (row[0].equals(script) && "897".equals(query.get("projectid"))
                        && index++ / PAGE_SIZE == page - 1) {
                    json.append(json.charAt(json.length() - 1) == '}' ? ",{" : "{");
                    String separator = "";
                    for (int i = 1; i < row.length; i++) {
                        if (!row[i].isEmpty()) {
                            json.append(separator).append('"').append(fields[i]).append("\":\"")
                                    .append(row[i].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
                            separator = ",";
                        }
                    }
                    json.append('}');
                }
            }
            byte[] body = json.append("]}").toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }
}
