// Stand-in for the company's login server (not to be had): POST /users/login with
// {"username","password"[,"createNewDemoUser":true]} answers 200 {"host","port","username","password"} for
// the voice server it was started for when the password is the user's, else 401 {"error"}. Users come
// from a plain file of user:password lines; demo users are created on request.
// Run: java LoginServer.java PORT VOICE_HOST VOICE_PORT USERS_FILE
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginServer {
    static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        return m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : null;
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws Exception {
        Map<String, String> users = new ConcurrentHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[3]))) {
            String[] user = line.split(":", 2);
            if (user.length == 2)
                users.put(user[0], user[1]);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/users/login", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String username = field(body, "username"), password = field(body, "password");
            int code = 401;
            String reply = "{\"error\":\"Wrong username or password\"}";
            if (!"POST".equals(exchange.getRequestMethod()) || username == null || password == null) {
                code = 400;
                reply = "{\"error\":\"POST a username and a password\"}";
            } else {
                if (body.matches("(?s).*\"createNewDemoUser\"\\s*:\\s*true.*"))
                    users.putIfAbsent(username, password);
                if (password.equals(users.get(username))) {
                    code = 200;
                    reply = "{\"host\":" + quote(args[1]) + ",\"port\":" + args[2] + ",\"username\":" + quote(username)
                            + ",\"password\":" + quote(password) + "}";
                }
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }
}
