/*
 * Part of the stand-in for the app's game server: feedback. The upload host (VideoUploader, behind
 * the same base URL) takes each picture as a PUT under UPLOAD_PREFIX, and send_feedback
 * (FeedbackService) takes the form. Both are kept, for tests to read.
 */
package com.tool.matrix_talentedme.server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class FeedbackPaths {

    public static final String UPLOAD_PREFIX = "/example-bucket/app/ring/screenshot/";
    public static final String SEND_PATH = "/yellowpage_v3/matrix_general/mail/send_feedback";

    private static final Map<GameServer, FeedbackPaths> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** Uploaded pictures: path -> bytes, in order of arrival. */
    private final Map<String, byte[]> uploads = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The forms posted: the JSON body plus "_token" from the query. */
    private final List<JsonObject> forms = Collections.synchronizedList(new ArrayList<>());

    static void register(GameServer server, HttpServer http) {
        FeedbackPaths paths = new FeedbackPaths();
        BY_SERVER.put(server, paths);
        server.register(SEND_PATH, r -> {
            JsonObject form = r.json();
            form.addProperty("_token", r.query.get("_token"));
            paths.forms.add(form);
            return null;
        });
        // Picture names vary, so the uploads get a context of their own (HttpServer picks the
        // longest matching prefix), which also keeps the bytes as they came.
        http.createContext(UPLOAD_PREFIX, exchange -> {
            byte[] body = read(exchange.getRequestBody());
            int status = 405;
            if ("PUT".equals(exchange.getRequestMethod())) {
                paths.uploads.put(exchange.getRequestURI().getPath(), body);
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
    }

    /** The feedback paths of {@code server}. */
    public static FeedbackPaths of(GameServer server) {
        return BY_SERVER.get(server);
    }

    public Map<String, byte[]> uploads() {
        synchronized (uploads) {
            return new LinkedHashMap<>(uploads);
        }
    }

    public List<JsonObject> forms() {
        synchronized (forms) {
            return new ArrayList<>(forms);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
