/*
 * A stand-in for the app's game server, which is not here: a plain JDK HttpServer on 127.0.0.1 at
 * a free port. It answers the paths the app calls in the JSON shape the app parses
 * ({"resultCode":2000,"result":...,"timestamp":seconds,"errMsg":""}) and keeps in a ServerState
 * what the app reads back, which tests may change.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class GameServer {

    /** The app's base URL setting (read by NetHandler). */
    public static final String SERVER_PROPERTY = "com.tool.matrix_talentedme.server";

    /** One answer to one path. */
    public interface Handler {
        /** @return the result of a 2000 answer, or a {@link Reply} for another code. */
        Object handle(Request request);
    }

    /** An answer with a code other than 2000. */
    public static class Reply {
        final int resultCode;
        final Object result;
        final String errMsg;

        public Reply(int resultCode, Object result, String errMsg) {
            this.resultCode = resultCode;
            this.result = result;
            this.errMsg = errMsg;
        }
    }

    /** An answer sent as it is, for a service whose replies are not the game API's envelope. */
    public static class Raw {
        final JsonObject body;

        public Raw(JsonObject body) {
            this.body = body;
        }
    }

    /** What a handler sees of a request. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /** The JSON body, or an empty object. */
        public JsonObject json() {
            if (body == null || body.isEmpty()) return new JsonObject();
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ServerState state = new ServerState();
    private final Map<String, Handler> handlers = new HashMap<>();

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        registerAll();
    }

    /** Every group of paths registers here; later parts add their line. */
    private void registerAll() {
        HomePaths.register(this);
        BenefitCenterPaths.register(this);
        AuthPaths.register(this);
        LoginPaths.register(this);
        FeedbackPaths.register(this, http);
        AdPaths.register(this);
        WithdrawPaths.register(this);
        RewardPaths.register(this);
        HundredYuanPaths.register(this);
        LuckyPrizePaths.register(this);
        SignPaths.register(this);
        MinePaths.register(this);
        GroupRewardPaths.register(this);
        NcPaths.register(this);
        UpgradePaths.register(this);
        BoxPaths.register(this);
        TimeRewardPaths.register(this);
        IdiomPaths.register(this);
        SuperTaskPaths.register(this);
        SuperWithdrawPaths.register(this);
        ChallengePaths.register(this);
        GamePaths.register(this);
        QuizPaths.register(this);
    }

    /** Starts a server and points the app at it (system property {@value #SERVER_PROPERTY}). */
    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.http.start();
            System.setProperty(SERVER_PROPERTY, server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("game server stand-in did not start", e);
        }
    }

    public void stop() {
        http.stop(0);
        if (url().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public ServerState state() {
        return state;
    }

    /** {@code handler} for a request with a token the login handed out; any other gets 4001 "请先登录". */
    public Handler loggedIn(Handler handler) {
        return r -> state.tokens.contains(r.query.getOrDefault("_token", "")) ? handler.handle(r) : new Reply(4001, null, "请先登录");
    }

    /** Answers {@code path} (any method) with {@code handler}. */
    public void register(String path, Handler handler) {
        handlers.put(path, handler);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (state.down) {
            exchange.close();
            return;
        }
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path,
                query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        Handler handler = handlers.get(path);
        int status = 200;
        JsonObject answer = new JsonObject();
        synchronized (state) {
            state.requests.add(path);
            if (handler == null) {
                status = 404;
                answer.addProperty("resultCode", 404);
                answer.addProperty("errMsg", "no such path in the stand-in: " + path);
            } else {
                Object out = handler.handle(request);
                if (out instanceof Raw) {
                    answer = ((Raw) out).body;
                } else {
                    Reply reply = out instanceof Reply ? (Reply) out : new Reply(2000, out, "");
                    answer.addProperty("resultCode", reply.resultCode);
                    answer.add("result", GSON.toJsonTree(reply.result));
                    answer.addProperty("errMsg", reply.errMsg);
                    answer.addProperty("timestamp", state.nowSeconds());
                }
            }
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toString("UTF-8");
    }

    /** Text of a data file under stubs/server-data/server/. */
    static String data(String name) {
        try (InputStream in = GameServer.class.getResourceAsStream("/server/" + name)) {
            if (in == null) throw new IllegalStateException("missing server data " + name);
            return read(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
