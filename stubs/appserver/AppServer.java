// Stand-in for the app's server (not to be had here): a small working server on this machine that
// answers the app's form posts (register, snwbrevalidation, data_update, wl, wr) with JSON, keeping
// users and payout requests in memory. Run it alone with `java -cp <class path> appserver.AppServer [port]`.
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class AppServer {
    /** Points for one dollar of payout. */
    public static final int POINTS_PER_DOLLAR = 200000;
    /** Ad cadence sent to the app: pcc 1 shows an ad every scc reveals. */
    public static final int PCC = 1, SCC = 3;
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> requests = new ArrayList<>();

    private AppServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static AppServer start(int port) throws IOException {
        return new AppServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("app server on http://localhost:" + port + "/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/register": answer = register(form); break;
            case "/snwbrevalidation": answer = validate(form.get("email")); break;
            case "/data_update": answer = update(form); break;
            case "/wr": answer = redeem(form); break;
            case "/wl": answer = list(form); break;
            default: answer = answer(0, "Unknown request", null);
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> validate(String email) {
        if (email == null || !EMAIL.matcher(email).matches()) return answer(0, "Please enter valid email", null);
        if (userByEmail(email) != null) return answer(0, "This email is already registered", null);
        return answer(1, "Email is available", null);
    }

    private Map<String, Object> register(Map<String, String> form) {
        Map<String, Object> check = validate(form.get("email"));
        if ((int) check.get("success") != 1) return check;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("userId", String.valueOf(users.size() + 1));
        user.put("refferalCode", code());
        user.put("firstName", form.get("first_name"));
        user.put("lastName", form.get("last_name"));
        user.put("email", form.get("email"));
        user.put("inviteCode", form.get("invite_code"));
        users.put((String) user.get("userId"), user);
        return answer(1, "Registered", user);
    }

    private Map<String, Object> update(Map<String, String> form) {
        Map<String, Object> user = users.get(form.get("user_id"));
        if (user == null) return answer(0, "Unknown user", null);
        user.put("points", form.get("points"));
        user.put("dailyCheckIn", form.get("daily_check_in"));
        user.put("scratch", form.get("scratch"));
        return answer(1, "Updated", null);
    }

    private Map<String, Object> redeem(Map<String, String> form) {
        if (!users.containsKey(form.get("user_id"))) return answer(0, "Unknown user", null);
        long points;
        try {
            points = Long.parseLong(form.get("points"));
        } catch (NumberFormatException e) {
            return answer(0, "Invalid points", null);
        }
        if (points <= 0) return answer(0, "Invalid points", null);
        Map<String, Object> request = new LinkedHashMap<>();
        request.put("userId", form.get("user_id"));
        request.put("type", form.get("type"));
        request.put("email", form.get("email"));
        request.put("phoneNumber", form.get("phone_number"));
        request.put("name", form.get("name"));
        request.put("redeemAmount", String.valueOf(points / POINTS_PER_DOLLAR));
        request.put("createdDate", System.currentTimeMillis());
        request.put("status", 0);
        requests.add(request);
        return answer(1, "Payout request received", null);
    }

    private Map<String, Object> list(Map<String, String> form) {
        String userId = form.get("user_id");
        if (!users.containsKey(userId)) return answer(0, "Unknown user", null);
        List<Map<String, Object>> own = new ArrayList<>();
        for (Map<String, Object> request : requests) {
            if (userId.equals(request.get("userId"))) own.add(0, request);
        }
        return answer(1, "Payout requests", own);
    }

    private Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> user : users.values()) {
            if (email.equalsIgnoreCase((String) user.get("email"))) return user;
        }
        return null;
    }

    private String code() {
        String letters = "abcdefghjkmnpqrstuvwxyz23456789";
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < 6; i++) code.append(letters.charAt(random.nextInt(letters.length())));
        return code.toString();
    }

    /** Every answer carries the server time (epoch milliseconds) and the ad cadence. */
    private static Map<String, Object> answer(int success, String message, Object data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success);
        answer.put("message", message);
        answer.put("data", data);
        answer.put("time", System.currentTimeMillis());
        answer.put("pcc", PCC);
        answer.put("scc", SCC);
        return answer;
    }

    private static Map<String, String> parse(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
