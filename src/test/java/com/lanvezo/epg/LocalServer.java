package com.lanvezo.epg;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP server on 127.0.0.1 that answers every request with one status and body, after an
 * optional delay, and keeps what it was sent.
 */
public class LocalServer {

    /**
     * Filled on the server's thread with no locking, so a test should read it only after the calls
     * under test have returned.
     */
    public final List<String> requests = new ArrayList<String>();

    public final List<String> bodies = new ArrayList<String>();

    private final HttpServer server;

    public LocalServer(final int status, final String body, final long delay) throws IOException {
        // Port 0 makes the system pick a free port; url and address read the real port back from
        // the bound socket.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Recorded before the delay, so even a client that times out leaves its request here.
            requests.add(exchange.getRequestURI().toString());
            bodies.add(read(exchange.getRequestBody()));
            try {
                // A delay of 0 returns at once; a longer delay lets tests make a client time out.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            byte[] bytes = body.getBytes("UTF-8");
            // In HttpExchange, length -1 means no response body, so an empty body is sent with no
            // content; 0 would instead mean a chunked body of unknown length.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            OutputStream os = exchange.getResponseBody();
            os.write(bytes);
            os.close();
        });
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public String address() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // Stops at once without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // Reads until end of stream, 1024 bytes at a time, so it handles bodies of any length.
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
