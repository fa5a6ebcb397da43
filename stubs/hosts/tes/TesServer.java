// Stand-in for the TES REST server (se.dravavia.tesapp.tesrest.tes.TesService): HTTPS on 127.0.0.1 with the
// certificate in tes.p12 (trusted through truststore.p12); users, departments, persons, locks and remotes come
// from tes-data.json, and what the app posts is kept in memory and changes what later calls answer.
package tes;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every route of TesService; start alone from the project root with
 * java -cp gson-2.8.5.jar stubs/hosts/tes/TesServer.java [port [data file]] (10000, tes-data.json).
 */
public class TesServer {
    public static final String DIR = "stubs/hosts/tes/";
    public static final String PASSWORD = "evtero-tes";
    static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).disableHtmlEscaping().create();
    final JsonObject data;
    /** token -> user; token -> the department it last asked for */
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, String> sessionDepartment = new HashMap<>();
    /** What the app sent: lock events by address/logIndex, push tokens, phones, long-time keys. */
    public final Map<String, JsonObject> lockEvents = new HashMap<>();
    public final Map<String, JsonObject> pushTokens = new HashMap<>();
    public final JsonArray phones = new JsonArray();
    public final JsonArray longKeys = new JsonArray();
    public volatile int dm80Pings;
    /** An older TES has no v2 ping; with its DM80 offline, the v1 ping fails. */
    public volatile boolean withoutV2Ping, dm80Offline;
    HttpsServer server;
    ExecutorService threads;

    public TesServer(String dataFile) throws IOException {
        try (FileReader reader = new FileReader(dataFile, StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    public static void main(String[] args) throws Exception {
        TesServer server = new TesServer(args.length > 1 ? args[1] : DIR + "tes-data.json");
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 10000);
        System.out.println("TES stand-in on https://127.0.0.1:" + port + "/");
    }

    /** Serves on 127.0.0.1 at the given port (0: a free one) and returns the port. */
    public int start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(DIR + "tes.p12")) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        threads = Executors.newCachedThreadPool();
        server.setExecutor(threads);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        threads.shutdown();
    }

    synchronized void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int code = 200;
        try {
            answer = route(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath(), exchange);
        } catch (Failure failure) {
            code = failure.code;
            JsonObject error = new JsonObject();
            error.addProperty("name", failure.name);
            error.addProperty("message", failure.getMessage());
            error.addProperty("statusCode", failure.code);
            answer = error;
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    Object route(String route, HttpExchange exchange) throws IOException {
        String[] path = route.split("/");
        switch (route) {
            case "POST /login":
                return login(body(exchange));
            case "GET /dm80ping":
                if (dm80Offline) throw new Failure(503, "Dm80Offline", "The DM80 does not answer");
            case "GET /ping":
                return new JsonObject();
            case "POST /Phone":
                phones.add(body(exchange));
                return new JsonObject();
            case "GET /stored":
                // not a TES route: what the app has posted, for a look from outside
                JsonObject stored = new JsonObject();
                stored.add("lockEvents", gson.toJsonTree(lockEvents));
                stored.add("pushTokens", gson.toJsonTree(pushTokens));
                stored.add("phones", phones);
                stored.add("longKeys", longKeys);
                return stored;
        }
        JsonObject user = user(exchange);
        switch (route) {
            case "GET /logout":
                sessions.values().remove(user);
                return new JsonObject();
            case "GET /v2/dm80ping":
                if (withoutV2Ping) throw new Failure(404, "NotFound", route);
                dm80Pings++;
                return new JsonObject();
            case "POST /registertoken":
                pushTokens.put(user.get("personnelID").getAsString(), body(exchange));
                return new JsonObject();
            case "GET /persons":
            case "GET /locks":
            case "GET /remotes":
                JsonObject department = department(exchange, user, exchange.getRequestHeaders().getFirst("Department"));
                sessionDepartment.put(token(exchange), department.get("guid").getAsString());
                if (path[1].equals("locks")) {
                    JsonObject locks = new JsonObject();
                    locks.add("locks", department.get("locks"));
                    return locks;
                }
                return department.get(path[1]);
        }
        if (path.length == 4 && route.startsWith("POST /locks/") && path[3].equals("report")) {
            JsonObject event = body(exchange);
            lockEvents.put(path[2] + "/" + event.get("logIndex"), event);
            return new JsonObject();
        }
        if (path.length != 4 || !route.startsWith("POST /remotes/")) {
            throw new Failure(404, "NotFound", route);
        }
        JsonObject department = department(exchange, user, sessionDepartment.get(token(exchange)));
        JsonArray remotes = department.getAsJsonArray("remotes");
        JsonObject remote = find(remotes, "serialNumber", path[2]);
        JsonObject sent = body(exchange);
        switch (path[3]) {
            case "register":
                if (remote != null) throw new Failure(409, "Conflict", path[2] + " is already registered");
                remote = new JsonObject();
                remote.addProperty("serialNumber", path[2]);
                remote.addProperty("isBlocked", false);
                remote.addProperty("lowBattery", false);
                remotes.add(remote);
                return new JsonObject();
            case "longtime":
                return longKey(department, sent);
        }
        if (remote == null) throw new Failure(404, "NotFound", path[2] + " is not registered");
        switch (path[3]) {
            case "unregister":
                remotes.remove(remote);
                return new JsonObject();
            case "checkout":
                remote.addProperty("lastCheckedOut", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
                remote.addProperty("lastCheckedOutBy", user.get("personnelName").getAsString());
                return new JsonObject();
            case "checkin":
                remote.remove("lastCheckedOut");
                remote.remove("lastCheckedOutBy");
                return new JsonObject();
        }
        throw new Failure(404, "NotFound", route);
    }

    JsonObject login(JsonObject sent) {
        JsonObject user = find(data.getAsJsonArray("users"), "username", string(sent, "username"));
        if (user == null || !user.get("password").getAsString().equals(string(sent, "password"))) {
            throw new Failure(401, "BadCredentials", "Wrong username or password");
        }
        JsonObject factor = user.getAsJsonObject("twoFactor");
        if (factor != null && !secondFactorMatches(factor, sent)) {
            throw new Failure(401, "TwoFactor_" + string(factor, "type"), "A second factor is needed");
        }
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        JsonObject answer = data.getAsJsonObject("login").deepCopy();
        answer.addProperty("status", "OK");
        answer.addProperty("authorization", token);
        answer.add("personnelID", user.get("personnelID"));
        answer.add("personnelName", user.get("personnelName"));
        JsonArray departments = new JsonArray();
        for (JsonElement element : user.getAsJsonArray("departments")) {
            JsonObject own = element.getAsJsonObject();
            JsonObject department = find(data.getAsJsonArray("departments"), "guid", own.get("guid").getAsString());
            JsonObject sentDepartment = new JsonObject();
            sentDepartment.add("guid", department.get("guid"));
            sentDepartment.add("name", department.get("name"));
            sentDepartment.add("roles", own.get("roles"));
            sentDepartment.add("modules", department.get("modules"));
            departments.add(sentDepartment);
        }
        answer.add("departments", departments);
        return answer;
    }

    /** The sent second factor: the SMS code or RFID value itself, or a 44-character OTP beginning with the YubiKey's public id. */
    static boolean secondFactorMatches(JsonObject factor, JsonObject sent) {
        String value = string(sent, "twoFactor");
        if (value == null || !string(factor, "type").equals(string(sent, "twoFactorType"))) return false;
        if (string(factor, "type").equals("Yubico")) return value.length() == 44 && value.startsWith(string(factor, "value"));
        return value.equals(string(factor, "value"));
    }

    /** A key for the asked lock, valid from now until the asked time. */
    JsonObject longKey(JsonObject department, JsonObject sent) {
        String address = string(sent, "LockBtAddress");
        if (find(department.getAsJsonArray("locks"), "deviceAddress", address) == null) {
            throw new Failure(404, "NotFound", "No lock " + address);
        }
        Date validTo;
        try {
            validTo = new SimpleDateFormat(DATE_FORMAT).parse(string(sent, "ValidTo"));
        } catch (ParseException | NullPointerException e) {
            throw new Failure(400, "BadRequest", "ValidTo");
        }
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        JsonObject answer = new JsonObject();
        answer.addProperty("address", address);
        answer.addProperty("tbdnk", Base64.getEncoder().encodeToString(key));
        answer.addProperty("validFrom", new SimpleDateFormat(DATE_FORMAT).format(new Date()));
        answer.addProperty("validFromSeconds", 0);
        answer.addProperty("validUntil", new SimpleDateFormat(DATE_FORMAT).format(validTo));
        answer.addProperty("validUntilSeconds", 86399);
        longKeys.add(answer);
        return answer;
    }

    /** The logged-in user of the Authorization header ("tok", "Bearer tok" or "Bearer Bearer tok"). */
    JsonObject user(HttpExchange exchange) {
        JsonObject user = sessions.get(token(exchange));
        if (user == null) throw new Failure(401, "Unauthorized", "Not logged in");
        return user;
    }

    static String token(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        while (token != null && token.startsWith("Bearer ")) token = token.substring(7);
        return token;
    }

    /** The user's department of that guid, or the user's first when none is named. */
    JsonObject department(HttpExchange exchange, JsonObject user, String guid) {
        JsonArray own = user.getAsJsonArray("departments");
        if (guid == null) guid = own.get(0).getAsJsonObject().get("guid").getAsString();
        if (find(own, "guid", guid) == null) throw new Failure(403, "NoPermissions", "Not in department " + guid);
        return find(data.getAsJsonArray("departments"), "guid", guid);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement element : array) {
            JsonElement field = element.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    static String string(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    static JsonObject body(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonElement body = new JsonParser().parse(reader);
            return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }
    }

    static class Failure extends RuntimeException {
        final int code;
        final String name;

        Failure(int code, String name, String message) {
            super(message);
            this.code = code;
            this.name = name;
        }
    }
}
