/*
 * Stand-in for the Kitestar score server, which is outside the game and not rebuilt here.
 * A one-file program: java stubs/ScoreServer.java [PORT] (8088 by default). It keeps the scores
 * submitted to it while it runs. The game reaches it as an HTTP proxy (-Dhttp.proxyHost/-Dhttp.proxyPort).
 *   /backend/submitscore.asp?name=NAME&score=SCORE   keeps the score, answers OK
 *   /backend/globalhighscore.asp?top=N               answers name~~score~~name~~score, highest first
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    record Score(String name, int score) {}

    static final List<Score> scores = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("Score server stand-in on 127.0.0.1:" + port);
    }

    static synchronized void handle(HttpExchange exchange) throws java.io.IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        String reply;
        int status = 200;
        try {
            if (path.endsWith("/submitscore.asp")) {
                scores.add(new Score(query.get("name"), Integer.parseInt(query.get("score"))));
                reply = "OK";
            } else if (path.endsWith("/globalhighscore.asp")) {
                int top = query.containsKey("top") ? Integer.parseInt(query.get("top")) : 10;
                StringBuilder out = new StringBuilder();
                scores.stream().sorted((a, b) -> b.score() - a.score()).limit(top)
                        .forEach(s -> out.append(out.length() > 0 ? "~~" : "").append(s.name()).append("~~").append(s.score()));
                reply = out.toString();
            } else {
                status = 404;
                reply = "Not found";
            }
        } catch (RuntimeException e) {
            status = 400;
            reply = "Bad request";
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        byte[] body = reply.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
