// Stand-in for the traffic data server that the app's URLs name (it can't be reached here): answers
// each endpoint of serverconfig/OkHttpConstants over HTTP on 127.0.0.1 with the JSON file named after
// the endpoint (mainapi -> <folder>/mainapi.json), read afresh on each request. The app's URLs stay as
// written: point http.proxyHost/http.proxyPort at this server and each request arrives with its full URL.
// The metro endpoints (dailylist, monthlylist, monthlyalllines) answer only the records of the dates
// their query asks (begin_date…end_date as yyyy-MM-dd, or year and month).
package trafficserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.welnobex.trafficoperation.serverconfig.OkHttpConstants;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class TrafficDataServer implements HttpHandler {
    private final File folder;
    private final HttpServer server;
    /** URL path -> endpoint name, from the URL constants of OkHttpConstants. */
    private final Map<String, String> endpoints = new LinkedHashMap<>();

    /** Starts the server on the given port of 127.0.0.1 (0: a free one). */
    public TrafficDataServer(File folder, int port) throws IOException {
        this.folder = folder;
        for (Field field : OkHttpConstants.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == String.class) {
                try {
                    String url = (String) field.get(null);
                    if (url.startsWith("http") && URI.create(url).getPath().length() > 1) {
                        endpoints.put(URI.create(url).getPath(), field.getName());
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Sets http.proxyHost/http.proxyPort so that OkHttp sends the app's requests here, until stop(). */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
    }

    public void stop() {
        String port = String.valueOf(getPort());
        server.stop(0);
        if (port.equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String endpoint = endpoints.get(uri.getPath());
        File file = endpoint == null ? null : new File(folder, endpoint + ".json");
        if (file == null || !file.isFile()) {
            send(exchange, 404, "{\"error\":\"no data for " + uri.getPath() + "\"}");
            return;
        }
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        send(exchange, 200, answer(endpoint, query(uri.getRawQuery()), json));
    }

    /** The answer of an endpoint to a request with the given query, from its data file. */
    private String answer(String endpoint, Map<String, String> query, String json) {
        // the metro endpoints: only the records ("data") of the dates asked
        if (endpoint.equals("dailylist") || endpoint.equals("monthlylist") || endpoint.equals("monthlyalllines")) {
            JsonObject answer = JsonParser.parseString(json).getAsJsonObject();
            JsonArray kept = new JsonArray();
            for (JsonElement record : answer.getAsJsonArray("data")) {
                if (asked(endpoint, query, record.getAsJsonObject())) {
                    kept.add(record);
                }
            }
            answer.add("data", kept);
            return answer.toString();
        }
        return json;
    }

    /**
     * Whether a metro record is of the dates asked: a day ("day", yyyy-MM-dd) from begin_date to
     * end_date, a month ("year", "month") within the months of begin_date and end_date, or a line's
     * month of the query's year and month.
     */
    private static boolean asked(String endpoint, Map<String, String> query, JsonObject record) {
        if (endpoint.equals("dailylist")) {
            String day = record.get("day").getAsString();
            return day.compareTo(query.get("begin_date")) >= 0 && day.compareTo(query.get("end_date")) <= 0;
        }
        int year = record.get("year").getAsInt(), month = record.get("month").getAsInt();
        if (endpoint.equals("monthlylist")) {
            String yearMonth = String.format("%04d-%02d", year, month);
            return yearMonth.compareTo(query.get("begin_date").substring(0, 7)) >= 0
                    && yearMonth.compareTo(query.get("end_date").substring(0, 7)) <= 0;
        }
        return year == Integer.parseInt(query.get("year")) && month == Integer.parseInt(query.get("month"));
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                query.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
