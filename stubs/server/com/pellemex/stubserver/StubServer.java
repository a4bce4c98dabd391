/* Stand-in for the app's server (the API that ApiService names, under /Maxwell/) and for WeChat's
   sign-in exchange (under /sns/), neither of which can be had here: one HTTP server on this machine,
   state in memory, every answer computed from what was stored and sent. */
package com.pellemex.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Start with {@link #main} (README) or {@link #ensureRunning()} (tests, the app's start under
 * Robolectric). Settings: "stub.port" (default 18088), "stub.data" (the data folder, default
 * stubs/data). A refused call answers an HTTP error status with {"code": status, "message": why},
 * so the app's failure handlers run.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Set JVM-wide once a server answers on the port; Robolectric loads this class once per sandbox. */
    private static final String RUNNING = "stub.server.running";
    /** The server's API, which keeps the pictures uploaded to it. */
    private static Api uploads;

    public static int port() {
        return Integer.getInteger("stub.port", 18088);
    }

    static String base() {
        return "http://localhost:" + port() + "/";
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server at " + base() + "Maxwell/ and " + base() + "sns/");
    }

    /** Starts the server at most once per JVM; a port already served (another start) is used as it is. */
    public static synchronized void ensureRunning() {
        if (Boolean.getBoolean(RUNNING)) {
            return;
        }
        try {
            start();
        } catch (BindException e) {
            System.setProperty(RUNNING, "true");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the WeChat app hands the client after the user agrees: a one-time code for WeChat user nickname. */
    public static String wechatAuthCode(String nickname) throws IOException {
        ensureRunning();
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "sns/authorize?nickname="
                + URLEncoder.encode(nickname, "UTF-8")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class).get("code").toString();
        }
    }

    /** What the phone receives: the last SMS code the server sent to phoneNumber, or null. */
    public static String smsCode(String phoneNumber) throws IOException {
        ensureRunning();
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "sms/inbox?phoneNumber="
                + URLEncoder.encode(phoneNumber, "UTF-8")).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Object code = GSON.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class).get("code");
            return code == null ? null : code.toString();
        }
    }

    private static void start() throws IOException {
        File data = new File(System.getProperty("stub.data", "stubs/data"));
        WeChat weChat = new WeChat();
        Api api = new Api(weChat, data);
        uploads = api;
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/Maxwell/", exchange -> answer(exchange, api::call, "/Maxwell/"));
        server.createContext("/sns/", exchange -> answer(exchange, weChat::call, "/sns/"));
        server.createContext("/sms/", exchange -> answer(exchange, (path, p) -> Api.obj("code", api.smsCode(p.get("phoneNumber"))), "/sms/"));
        server.createContext("/img/", StubServer::image);
        server.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stub-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty(RUNNING, "true");
    }

    /** A refused call: its status goes out as the HTTP status and as "code". */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    interface Endpoint {
        Object call(String path, Map<String, String> params);
    }

    private static void answer(HttpExchange exchange, Endpoint endpoint, String prefix) throws IOException {
        int status = 200;
        Object body;
        try {
            Map<String, String> params = new HashMap<>();
            read(exchange.getRequestURI().getRawQuery(), params);
            read(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
            body = endpoint.call(exchange.getRequestURI().getPath().substring(prefix.length()), params);
        } catch (Refusal e) {
            status = e.status;
            body = Api.obj("code", e.status, "message", e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = Api.obj("code", 500, "message", String.valueOf(e));
        }
        // a bare text answer (the update manager's version line) goes out as text
        byte[] bytes = (body instanceof String ? (String) body : GSON.toJson(body)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (body instanceof String ? "text/plain" : "application/json") + "; charset=utf-8");
        send(exchange, status, bytes);
    }

    /** Form body or query: name=value pairs; a value the app sends unencoded (registerNewUser's user) is kept as sent. */
    private static void read(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | IOException e) {
                // not URL-encoded: keep the text as sent
            }
            params.put(name, value);
        }
    }

    /** Pictures the answers name: an uploaded one as sent; others (hotels, WeChat heads) one solid colour each, from the name. */
    private static void image(HttpExchange exchange) throws IOException {
        byte[] uploaded = uploads.picture(exchange.getRequestURI().getPath().substring("/img/".length()));
        if (uploaded != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            send(exchange, 200, uploaded);
            return;
        }
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(exchange.getRequestURI().getPath().hashCode()).getRGB();
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
