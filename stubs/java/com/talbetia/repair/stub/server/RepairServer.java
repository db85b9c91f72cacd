/*
 * Stand-in for the app's server, https://www.service.example/repair-app/... (ApiConstants.BASE_API_URL).
 * A small HTTP server on 127.0.0.1 (JDK HttpServer + Gson, no Android classes, so it also runs as a plain
 * JVM program) that answers every endpoint a command of the app calls. It keeps users, SMS codes, tokens,
 * addresses and WeChat accounts in memory and reads cities, users, orders and the latest version from the
 * data files in stubs/data (system property "repair.stub.data"). Every reply is computed from that state.
 * An "SMS" is printed to System.out instead of being sent to a phone.
 */
package com.talbetia.repair.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * The app's server, kept in memory. Start it with {@link #start(int)}, or run {@link #main(String[])}.
 */
public class RepairServer {

    public static final int DEFAULT_PORT = 18089;
    private static final String BASE_PATH = "/repair-app/";
    private static final String DOWNLOAD_PATH = "download/";
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A signed-up user: phone is null for a WeChat user who has not bound one yet. */
    private static final class User {
        long userId;
        String phone;
        String password;
        JsonObject addressInfo;
    }

    /** An error reply: the envelope's code and message. */
    private static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request's parameters, from a form body or a JSON body, and its token and host headers. */
    private static final class Request {
        final Map<String, String> form = new HashMap<>();
        JsonObject json = new JsonObject();
        final String token;
        final String host;

        Request(HttpExchange exchange) throws IOException {
            token = exchange.getRequestHeaders().getFirst("token");
            host = exchange.getRequestHeaders().getFirst("Host");
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("application/json")) {
                if (!body.isBlank()) {
                    try {
                        json = JsonParser.parseString(body).getAsJsonObject();
                    } catch (JsonParseException | IllegalStateException e) {
                        throw new ApiError(400, "参数错误");
                    }
                }
            } else {
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String key = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    form.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                            URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }

        /** A parameter as text, or null when it is absent. */
        String get(String name) {
            if (form.containsKey(name)) {
                return form.get(name);
            }
            return text(json, name);
        }

        long getLong(String name) {
            try {
                return Long.parseLong(get(name).trim());
            } catch (RuntimeException e) {
                throw new ApiError(400, "参数错误");
            }
        }
    }

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();

    // From the data files.
    private final Map<Long, JsonObject> cities = new LinkedHashMap<>();
    private final List<JsonObject> orders = new ArrayList<>();
    private final Path updateFile;
    private int versionCode;
    private String versionName;
    private String versionContent;
    private boolean forceUpdate;

    // In-memory state.
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, String> pendingCodes = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<Long, List<JsonObject>> addresses = new HashMap<>();
    private final Map<String, Long> wechatUsers = new HashMap<>();
    private long nextUserId = 1;
    private long nextAddressId = 1;

    private RepairServer(Path dataDir, int port) throws IOException {
        for (JsonElement e : readJson(dataDir.resolve("cities.json")).getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            cities.put(city.get("id").getAsLong(), city);
        }
        for (JsonElement e : readJson(dataDir.resolve("users.json")).getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            User user = new User();
            user.userId = u.get("userId").getAsLong();
            user.phone = text(u, "phone");
            user.password = text(u, "password");
            users.put(user.userId, user);
            nextUserId = Math.max(nextUserId, user.userId + 1);
        }
        for (JsonElement e : readJson(dataDir.resolve("orders.json")).getAsJsonArray("orders")) {
            orders.add(e.getAsJsonObject());
        }
        // Newest first, as a list of orders is shown.
        orders.sort(Comparator.comparingLong((JsonObject o) -> o.get("createTime").getAsLong()).reversed());
        JsonObject version = readJson(dataDir.resolve("version.json"));
        versionCode = version.get("versionCode").getAsInt();
        versionName = text(version, "versionName");
        versionContent = text(version, "content");
        forceUpdate = version.get("forceUpdate").getAsBoolean();
        updateFile = dataDir.resolve(version.get("file").getAsString());

        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
    }

    /**
     * Loads the data files and starts serving on 127.0.0.1:port (0 picks a free port).
     */
    public static RepairServer start(int port) throws IOException {
        Path dataDir = Paths.get(System.getProperty("repair.stub.data", "stubs/data"));
        RepairServer server = new RepairServer(dataDir, port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    /** "http://127.0.0.1:port", the value for the app's "repair.host" property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The code last sent to that phone (used or not), or null when none was sent. */
    public synchronized String smsCode(String phone) {
        return sentCodes.get(phone);
    }

    /** Replaces the latest version that version.json gave; the update file stays the same. */
    public synchronized void setLatestVersion(int versionCode, String versionName, String content,
                                              boolean forceUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.versionContent = content;
        this.forceUpdate = forceUpdate;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        RepairServer server = start(port);
        System.out.println("RepairServer (stand-in for https://www.service.example/repair-app/) listening on "
                + server.baseUrl() + BASE_PATH + ", data from "
                + Paths.get(System.getProperty("repair.stub.data", "stubs/data")).toAbsolutePath());
        // The server's own thread keeps the program running until it is killed.
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(BASE_PATH)) {
                send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String endpoint = path.substring(BASE_PATH.length());
            if (endpoint.startsWith(DOWNLOAD_PATH)) {
                download(exchange, endpoint.substring(DOWNLOAD_PATH.length()));
                return;
            }
            int code = 200;
            String message = "成功";
            JsonObject data;
            try {
                Request request = new Request(exchange);
                synchronized (this) {
                    data = dispatch(endpoint, request);
                }
            } catch (ApiError e) {
                code = e.code;
                message = e.getMessage();
                data = new JsonObject();
            } catch (RuntimeException e) {
                e.printStackTrace();
                code = 500;
                message = "服务器错误";
                data = new JsonObject();
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", code);
            reply.addProperty("message", message);
            reply.add("data", data);
            System.out.println("[RepairServer] " + exchange.getRequestMethod() + " " + path + " -> " + code);
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private JsonObject dispatch(String endpoint, Request request) {
        switch (endpoint) {
            case "sms/out":
                return sendSms(request);
            case "Login/phone_login":
                return phoneLogin(request);
            case "Login/password_login":
                return passwordLogin(request);
            case "user/add":
                return register(request);
            case "Login/WX_login":
                return wechatLogin(request);
            case "user/bindingPhone":
                return bindPhone(request);
            case "edition/queryVersion":
                return queryVersion(request);
            case "order/query":
                return queryOrder(request);
            case "order/queryOrderByUser":
                return queryOrdersByUser(request);
            case "city/queryByParentId":
                return queryCities(request);
            case "address/queryAddressByUser":
                return queryAddresses(request);
            case "address/add":
                return saveAddress(request, false);
            case "address/update":
                return saveAddress(request, true);
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private void download(HttpExchange exchange, String name) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())
                || !name.equals(updateFile.getFileName().toString()) || !Files.isRegularFile(updateFile)) {
            System.out.println("[RepairServer] " + exchange.getRequestMethod() + " download " + name + " -> 404");
            send(exchange, 404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        System.out.println("[RepairServer] GET download " + name + " -> 200");
        send(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(updateFile));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- Endpoints ----

    /** sms/out (form: Phone): a new code for that phone, "sent" to the log. */
    private JsonObject sendSms(Request request) {
        String phone = request.get("Phone");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiError(400, "手机号码不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        pendingCodes.put(phone, code);
        sentCodes.put(phone, code);
        System.out.println("[SMS] to " + phone + ": 您的验证码是 " + code);
        return new JsonObject();
    }

    /** Login/phone_login (form: phone, verification): signs in, creating the user for a new phone. */
    private JsonObject phoneLogin(Request request) {
        String phone = request.get("phone");
        checkCode(phone, request.get("verification"));
        pendingCodes.remove(phone);
        User user = userByPhone(phone);
        if (user == null) {
            user = newUser(phone, null);
        }
        return signIn(user);
    }

    /** Login/password_login (form: phone, password). */
    private JsonObject passwordLogin(Request request) {
        User user = userByPhone(request.get("phone"));
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        if (user.password == null || !user.password.equals(request.get("password"))) {
            throw new ApiError(400, "密码错误");
        }
        return signIn(user);
    }

    /** user/add (JSON: verification, user: {phone, password}). */
    private JsonObject register(Request request) {
        JsonElement userJson = request.json.get("user");
        JsonObject params = userJson != null && userJson.isJsonObject() ? userJson.getAsJsonObject() : new JsonObject();
        String phone = text(params, "phone");
        String password = text(params, "password");
        if (phone == null || !PHONE.matcher(phone).matches()) {
            throw new ApiError(400, "手机号码不正确");
        }
        if (password == null || password.isEmpty()) {
            throw new ApiError(400, "请输入密码");
        }
        if (userByPhone(phone) != null) {
            throw new ApiError(409, "该手机号已注册");
        }
        checkCode(phone, request.get("verification"));
        pendingCodes.remove(phone);
        JsonObject data = new JsonObject();
        data.add("user", userJson(newUser(phone, password)));
        return data;
    }

    /** Login/WX_login (JSON: unionid, openid, name, sex, city, iconurl): one user per unionid. */
    private JsonObject wechatLogin(Request request) {
        String unionid = request.get("unionid");
        if (unionid == null || unionid.isEmpty()) {
            throw new ApiError(400, "参数错误");
        }
        Long userId = wechatUsers.get(unionid);
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            user = newUser(null, null);
            wechatUsers.put(unionid, user.userId);
            System.out.println("[RepairServer] WeChat user " + request.get("name") + " (" + unionid
                    + ") is user " + user.userId);
        }
        JsonObject data = signIn(user);
        data.addProperty("binding", user.phone != null ? 1 : 0);
        return data;
    }

    /** user/bindingPhone (form: phone, verification; token): gives the signed-in user that phone. */
    private JsonObject bindPhone(Request request) {
        User user = signedInUser(request);
        String phone = request.get("phone");
        checkCode(phone, request.get("verification"));
        User owner = userByPhone(phone);
        if (owner != null && owner != user) {
            throw new ApiError(409, "该手机号已绑定其他账号");
        }
        pendingCodes.remove(phone);
        user.phone = phone;
        return new JsonObject();
    }

    /** edition/queryVersion (form: versionNumber, platform): the latest version, with its download url. */
    private JsonObject queryVersion(Request request) {
        String origin = request.host != null ? "http://" + request.host : baseUrl();
        JsonObject edition = new JsonObject();
        edition.addProperty("versionCode", versionCode);
        edition.addProperty("versionName", versionName);
        edition.addProperty("content", versionContent);
        edition.addProperty("url", origin + BASE_PATH + DOWNLOAD_PATH + updateFile.getFileName());
        edition.addProperty("forceUpdate", forceUpdate);
        JsonObject data = new JsonObject();
        data.add("Edition", edition);
        return data;
    }

    /** order/query (form: id). */
    private JsonObject queryOrder(Request request) {
        long id = request.getLong("id");
        for (JsonObject order : orders) {
            if (order.get("id").getAsLong() == id) {
                JsonObject data = new JsonObject();
                data.add("order", orderJson(order));
                return data;
            }
        }
        throw new ApiError(404, "订单不存在");
    }

    /** order/queryOrderByUser (form: userId, pageIndex from 0, pageSize): one page of the user's orders. */
    private JsonObject queryOrdersByUser(Request request) {
        long userId = request.getLong("userId");
        long pageIndex = request.getLong("pageIndex");
        long pageSize = request.getLong("pageSize");
        if (pageIndex < 0 || pageSize <= 0) {
            throw new ApiError(400, "参数错误");
        }
        User user = users.get(userId);
        List<JsonObject> own = new ArrayList<>();
        for (JsonObject order : orders) {
            if (user != null && user.phone != null && user.phone.equals(text(order, "phone"))) {
                own.add(order);
            }
        }
        JsonArray list = new JsonArray();
        for (long i = pageIndex * pageSize; i < own.size() && i < (pageIndex + 1) * pageSize; i++) {
            list.add(orderJson(own.get((int) i)));
        }
        JsonObject data = new JsonObject();
        data.add("orderlist", list);
        return data;
    }

    /** city/queryByParentId (form: parentId): the cities right under that parent. */
    private JsonObject queryCities(Request request) {
        long parentId = request.getLong("parentId");
        JsonArray list = new JsonArray();
        for (JsonObject city : cities.values()) {
            if (city.get("parentId").getAsLong() == parentId) {
                JsonObject item = new JsonObject();
                item.add("id", city.get("id"));
                item.add("name", city.get("name"));
                list.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("characterlist", list);
        return data;
    }

    /** address/queryAddressByUser (token): the signed-in user's addresses. */
    private JsonObject queryAddresses(Request request) {
        User user = signedInUser(request);
        JsonArray list = new JsonArray();
        for (JsonObject address : addresses.getOrDefault(user.userId, new ArrayList<>())) {
            list.add(addressJson(address));
        }
        JsonObject data = new JsonObject();
        data.add("YmAddresslist", list);
        return data;
    }

    /** address/add and address/update (JSON: name, phone, cityId, detailed, sex, id for update; token). */
    private JsonObject saveAddress(Request request, boolean update) {
        User user = signedInUser(request);
        Long cityId;
        try {
            cityId = Long.parseLong(request.get("cityId").trim());
        } catch (RuntimeException e) {
            cityId = null;
        }
        if (cityId == null || !cities.containsKey(cityId)) {
            throw new ApiError(400, "请选择省市区");
        }
        List<JsonObject> own = addresses.computeIfAbsent(user.userId, k -> new ArrayList<>());
        JsonObject address = null;
        if (update) {
            long id = request.getLong("id");
            for (JsonObject a : own) {
                if (a.get("id").getAsLong() == id) {
                    address = a;
                }
            }
            if (address == null) {
                throw new ApiError(404, "地址不存在");
            }
        } else {
            address = new JsonObject();
            address.addProperty("id", nextAddressId++);
            own.add(address);
        }
        address.addProperty("name", request.get("name"));
        address.addProperty("phone", request.get("phone"));
        address.addProperty("sex", request.get("sex"));
        address.addProperty("address", request.get("detailed"));
        address.addProperty("cityId", String.valueOf(cityId));
        user.addressInfo = address;
        JsonObject data = new JsonObject();
        data.add("user", userJson(user));
        return data;
    }

    // ---- State helpers ----

    private void checkCode(String phone, String code) {
        String expected = phone == null ? null : pendingCodes.get(phone);
        if (expected == null || !expected.equals(code)) {
            throw new ApiError(400, "验证码错误");
        }
    }

    private User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone != null && phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    private User newUser(String phone, String password) {
        User user = new User();
        user.userId = nextUserId++;
        user.phone = phone;
        user.password = password;
        users.put(user.userId, user);
        return user;
    }

    private User signedInUser(Request request) {
        Long userId = request.token == null ? null : tokens.get(request.token);
        User user = userId == null ? null : users.get(userId);
        if (user == null) {
            throw new ApiError(401, "请先登录");
        }
        return user;
    }

    /** A new token for the user; data {token, user}. */
    private JsonObject signIn(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.userId);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.add("user", userJson(user));
        return data;
    }

    // ---- Replies (field names as the app's entities) ----

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("phone", user.phone);
        if (user.addressInfo != null) {
            json.add("addressInfo", addressJson(user.addressInfo));
        }
        return json;
    }

    private JsonObject addressJson(JsonObject address) {
        JsonObject json = address.deepCopy();
        json.add("city", cityJson(Long.parseLong(text(address, "cityId"))));
        return json;
    }

    /** {id, name, parentCity: {...}} up to the province. */
    private JsonObject cityJson(long id) {
        JsonObject city = cities.get(id);
        JsonObject json = new JsonObject();
        json.add("id", city.get("id"));
        json.add("name", city.get("name"));
        long parentId = city.get("parentId").getAsLong();
        if (cities.containsKey(parentId)) {
            json.add("parentCity", cityJson(parentId));
        }
        return json;
    }

    private static JsonObject orderJson(JsonObject order) {
        JsonObject json = order.deepCopy();
        json.remove("phone");
        return json;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null
                : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static JsonObject readJson(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
