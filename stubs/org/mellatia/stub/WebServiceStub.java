package org.mellatia.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's web service (/app/ws/*.php) and its video host, which cannot be had here:
 * a small HTTP server on this machine that keeps its accounts in memory and answers the JSON that
 * User reads.
 * Start it with {@code java org.mellatia.stub.WebServiceStub PORT}.
 */
public class WebServiceStub implements HttpHandler {

    /** One registered user. */
    public static class Account {
        public String userId, username, email, password, name;
        public String activeTo = "";
        public String transactionId;
    }

    private static final Pattern VIDEO = Pattern.compile("/api/v1/videos/([^/]+)/public_show\\.json");

    public final List<Account> accounts = new ArrayList<>();
    /** The query string of the last request, as a server's log keeps it. */
    public String lastQuery;

    public static void main(String[] args) throws IOException {
        new WebServiceStub().serve(Integer.parseInt(args[0]));
    }

    /** Serves on the loopback address; port 0 takes a free one. */
    public HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this);
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = lastQuery = exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            // A POST's form fields come in its body
            raw = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }
        for (String pair : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(decode(nameValue[0]), nameValue.length > 1 ? decode(nameValue[1]) : "");
        }
        Map<String, String> answer = new HashMap<>();
        switch (exchange.getRequestURI().getPath()) {
            case "/app/ws/userRegistration.php": register(query, answer); break;
            case "/app/ws/userLogin.php": login(query, answer); break;
            case "/app/ws/getPassword.php": sendPassword(query, answer); break;
            case "/app/ws/purchaseSubscription.php": purchase(query, answer); break;
            default:
                Matcher video = VIDEO.matcher(exchange.getRequestURI().getPath());
                if (video.matches()) {
                    // The address of the video's file at this server
                    answer.put("video_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/videos/" + video.group(1) + ".mp4");
                } else {
                    answer = null;
                }
        }
        byte[] body = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Stores a new username and email; a taken one is refused. */
    public synchronized void register(Map<String, String> query, Map<String, String> answer) {
        for (Account account : accounts) {
            if (account.username.equals(query.get("username")) || account.email.equalsIgnoreCase(query.get("email"))) {
                answer.put("message", "Username or email is taken.");
                return;
            }
        }
        Account account = new Account();
        account.userId = String.valueOf(accounts.size() + 1);
        account.username = query.get("username");
        account.email = query.get("email");
        account.password = query.get("password");
        account.name = query.get("name");
        accounts.add(account);
        answer.put("message", "User added successfully.");
        answer.put("user_id", account.userId);
    }

    private void login(Map<String, String> query, Map<String, String> answer) {
        for (Account account : accounts) {
            if (account.username.equals(query.get("username")) && account.password.equals(query.get("password"))) {
                answer.put("message", "success");
                answer.put("user_id", account.userId);
                answer.put("active_to", account.activeTo);
                return;
            }
        }
        answer.put("message", "Invalid Credentials.");
    }

    /** Sends the password by writing the mail to the output, the stand-in for a mail server. */
    private void sendPassword(Map<String, String> query, Map<String, String> answer) {
        for (Account account : accounts) {
            if (account.email.equalsIgnoreCase(query.get("email"))) {
                System.out.println("To: " + account.email + "\nSubject: Your password\n\nDear " + account.name
                        + ",\nyour password is: " + account.password + "\n");
                answer.put("message", "success");
                return;
            }
        }
        answer.put("message", "No account has this email.");
    }

    /** Records the transaction and sets active_to one year on; an unknown user is refused. */
    private void purchase(Map<String, String> query, Map<String, String> answer) {
        for (Account account : accounts) {
            if (account.userId.equals(query.get("user_id"))) {
                account.transactionId = query.get("transaction_id");
                account.activeTo = LocalDate.now().plusYears(1).toString();
                answer.put("message", "success");
                answer.put("active_to", account.activeTo);
                return;
            }
        }
        answer.put("message", "No such user.");
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
