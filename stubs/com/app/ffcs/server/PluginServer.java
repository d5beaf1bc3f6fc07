package com.app.ffcs.server;

// Stand-in for the plugin-update server of the JS bundle hot update (PluginManager,
// DownloadPluginService): answers the plugin query for an app version with the newest bundle it
// holds under <root>/<appVersion>/<version>.bundle and serves those files.

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class PluginServer {

    public final File root;

    public HttpServer server;

    public PluginServer(File root) {
        this.root = root;
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one). */
    public static PluginServer start(File root, int port) throws IOException {
        PluginServer one = new PluginServer(root);
        one.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        one.server.createContext("/api/v1/appPluginManage/non/queryByParam", one::query);
        one.server.createContext("/plugin/", one::download);
        one.server.start();
        return one;
    }

    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void query(HttpExchange exchange) throws IOException {
        JsonObject reply = new JsonObject();
        try {
            JsonObject param = JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
            String appVersion = param.get("appVersion").getAsString();
            int newest = -1;
            File[] files = new File(root, appVersion).listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.matches("\\d+\\.bundle")) {
                        newest = Math.max(newest, Integer.parseInt(name.substring(0, name.indexOf('.'))));
                    }
                }
            }
            if (newest < 0) {
                reply.addProperty("code", 0);
                reply.addProperty("message", "no plugin for " + appVersion);
            } else {
                JsonObject data = new JsonObject();
                data.addProperty("version", newest);
                data.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host")
                        + "/plugin/" + appVersion + "/" + newest + ".bundle");
                reply.addProperty("code", 1);
                reply.add("data", data);
            }
        } catch (RuntimeException e) {
            reply.addProperty("code", -1);
            reply.addProperty("message", String.valueOf(e.getMessage()));
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    public void download(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath().substring("/plugin/".length()));
        if (file.isFile()) {
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        } else {
            send(exchange, 404, new byte[0]);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
