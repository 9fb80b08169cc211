// Stand-in for the app's user server, for tests and local runs: it is not the real server.
// It keeps the registered usertokens in memory. Run: java stubs/UserServer.java [port]  (8080 by default)
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserServer {
    static final Pattern TOKEN = Pattern.compile("\"usertoken\"\\s*:\\s*\"([^\"]*)\"");
    static final Set<String> users = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/CreateUser", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = TOKEN.matcher(body);
            int status = 200;
            String answer;
            if (!exchange.getRequestMethod().equals("POST") || !m.find()) {
                status = 400;
                answer = "{\"error\": \"POST a usertoken\"}";
            } else {
                answer = "{\"result\": \"" + (users.add(m.group(1)) ? "created" : "exists") + "\"}";
            }
            System.out.println(exchange.getRequestMethod() + " /CreateUser " + status + " " + answer);
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        System.out.println("UserServer listening on http://127.0.0.1:" + port);
    }
}
