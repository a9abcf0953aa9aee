package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.springgame.sdk.bean.BindListBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the SDK's account server, which can't be reached here: an HTTP server on 127.0.0.1
 * keeping accounts in memory. It answers the app's POSTs with {code, msg, data} and serves the
 * policy and feedback pages. Codes: 200 done, 300001 bad value, 300002 unknown uid or login code,
 * 300057 the account is bound to another uid.
 */
public class AccountServer {
    private static class Account {
        final String loginCode;
        String repeaterCode;
        final BindListBean bindList = new BindListBean();

        Account(String loginCode) {
            this.loginCode = loginCode;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, Account> accounts = new HashMap<>();
    /** "platform:account id" to the uid it is bound to. */
    private final Map<String, String> owners = new HashMap<>();
    private final HttpServer server;

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/user/", this::user);
        server.createContext("/site/", this::site);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addAccount(String uid, String loginCode) {
        accounts.put(uid, new Account(loginCode));
    }

    public synchronized String repeaterCode(String uid) {
        Account account = accounts.get(uid);
        return account == null ? null : account.repeaterCode;
    }

    private synchronized void user(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String uid = form.getOrDefault("uid", "");
        Account account = accounts.get(uid);
        int code = 200;
        JsonObject reply = new JsonObject();
        try {
            if (account == null || !account.loginCode.equals(form.get("login_code"))) {
                code = 300002;
            } else if (exchange.getRequestURI().getPath().equals("/user/repeater_code")) {
                // The code comes as one prefix character followed by the Base64 of the code.
                String repeaterCode = new String(Base64.getDecoder().decode(form.get("repeater_code").substring(1)), StandardCharsets.UTF_8);
                if (repeaterCode.matches("[0-9a-zA-Z]{6,16}")) account.repeaterCode = repeaterCode;
                else code = 300001;
            } else if (exchange.getRequestURI().getPath().equals("/user/bind")) {
                String platform = form.get("platform");
                String accountId = form.get("account_id");
                java.lang.reflect.Field flag = BindListBean.class.getField(platform);
                String owner = owners.get(platform + ":" + accountId);
                if (accountId.isEmpty() || platform.equals("email") && !accountId.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    code = 300001;
                } else if (owner != null && !owner.equals(uid)) {
                    code = 300057;
                } else {
                    owners.put(platform + ":" + accountId, uid);
                    flag.setInt(account.bindList, 1);
                    JsonObject data = new JsonObject();
                    data.add("bind_list", gson.toJsonTree(account.bindList));
                    reply.add("data", data);
                }
            } else if (exchange.getRequestURI().getPath().equals("/user/delete")) {
                accounts.remove(uid);
                owners.values().removeIf(uid::equals);
            } else {
                code = 300001;
            }
        } catch (RuntimeException | ReflectiveOperationException e) {
            code = 300001;
        }
        reply.addProperty("code", code);
        reply.addProperty("msg", code == 200 ? "ok" : "error " + code);
        send(exchange, 200, "application/json", reply.toString());
    }

    private void site(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/site/policy")) {
            String type = parse(exchange.getRequestURI().getRawQuery()).get("type");
            send(exchange, 200, "text/html", "<h1>" + ("2".equals(type) ? "Privacy policy" : "User agreement") + "</h1>");
        } else if (path.equals("/site/feedback")) {
            send(exchange, 200, "text/html", "<h1>Feedback</h1><pre id=user></pre><button onclick='SPGameSdk.closeWindow(0)'>Close</button>"
                    + "<script>document.getElementById('user').textContent = SPGameSdk.getUserInfo(0)</script>");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> values = new HashMap<>();
        if (query == null || query.isEmpty()) return values;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
