/*
 * Stand-in for the app's two outside servers, the ad config server (/info/video_maker.php) and the
 * ad service (/adservice/get_ad_data_start.php). It is not the real service: it listens on
 * 127.0.0.1 only and answers each POST from a JSON file in stubs/data, looked up by the posted
 * "packagename" ({"success":0} for a package it has no file for). "${base}" in a file becomes this
 * server's own address, so links point at the images and page it serves from stubs/data/files.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AdStubServer {
    public HttpServer server;
    public File dataDir;

    public AdStubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on the given port (0: any free one) of 127.0.0.1. */
    public AdStubServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/info/video_maker.php", exchange -> answerJson(exchange, "config"));
        server.createContext("/adservice/get_ad_data_start.php", exchange -> answerJson(exchange, "adservice"));
        server.createContext("/files/", exchange -> {
            File file = new File(new File(dataDir, "files"), new File(exchange.getRequestURI().getPath()).getName());
            send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0],
                    file.getName().endsWith(".html") ? "text/html" : "image/png");
        });
        server.start();
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String configUrl() {
        return baseUrl() + "/info/video_maker.php";
    }

    public String adServiceUrl() {
        return baseUrl() + "/adservice/get_ad_data_start.php";
    }

    public void stop() {
        server.stop(0);
    }

    public void answerJson(HttpExchange exchange, String kind) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String packageName = "";
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals("packagename")) {
                packageName = URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        File file = new File(new File(dataDir, kind), packageName + ".json");
        String json = "{\"success\":0}";
        if (!packageName.isEmpty() && !packageName.contains("/") && file.isFile()) {
            json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("${base}", baseUrl());
        }
        send(exchange, 200, json.getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public void send(HttpExchange exchange, int status, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
