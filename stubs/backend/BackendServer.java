/*
 * Stand-in for the app's backend server (the API under /actions/*.action, /uploadFile and the
 * files under /uploadFiles/). It answers on 127.0.0.1 only, keeps its data in memory and starts
 * from seed.json (see Store).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {

    static final Charset UTF8 = Charset.forName("UTF-8");

    private final HttpServer server;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;

    private BackendServer(HttpServer server, ExecutorService executor, Store store) {
        this.server = server;
        this.executor = executor;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with a fresh store read from seed.json. */
    public static BackendServer start(int port) {
        try {
            HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-stand-in");
                    t.setDaemon(true);
                    return t;
                }
            });
            final BackendServer backend = new BackendServer(httpServer, executor, Store.fromSeed());
            httpServer.setExecutor(executor);
            httpServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    backend.handle(exchange);
                }
            });
            httpServer.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start on port " + port, e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data this server works on; tests read and prepare it here. */
    public Store store() {
        return store;
    }

    /** The last SMS code sent to this phone, or null when none was sent. */
    public String lastCode(String mobile) {
        return store.lastCode(mobile);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = readAll(exchange.getRequestBody());
            if (path.startsWith("/actions/") || path.equals("/uploadFile")) {
                Request request = Request.parse(path, query, exchange.getRequestHeaders().getFirst("Content-Type"), body);
                String json = api.handle(request);
                if (json == null) {
                    send(exchange, 404, "text/plain;charset=UTF-8", ("no such action: " + path + "?" + query).getBytes(UTF8));
                } else {
                    send(exchange, 200, "application/json;charset=UTF-8", json.getBytes(UTF8));
                }
                return;
            }
            String name = fileName(path);
            if (name != null) {
                byte[] data = store.file(name);
                if (data == null) {
                    send(exchange, 404, "text/plain;charset=UTF-8", ("no such file: " + name).getBytes(UTF8));
                } else {
                    send(exchange, 200, contentType(name), data);
                }
                return;
            }
            send(exchange, 404, "text/plain;charset=UTF-8", ("not found: " + path).getBytes(UTF8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(UTF8));
        } finally {
            exchange.close();
        }
    }

    /** /uploadFiles/<name> and /app/uploadFiles/<name> give <name>; other paths give null. */
    private static String fileName(String path) {
        String[] prefixes = {"/uploadFiles/", "/app/uploadFiles/"};
        for (String prefix : prefixes) {
            if (path.startsWith(prefix) && path.length() > prefix.length()) {
                String name = Request.decode(path.substring(prefix.length()));
                return name.contains("/") || name.contains("..") ? null : name;
            }
        }
        return null;
    }

    private static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".gif")) return "image/gif";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head ? -1 : data.length);
        if (!head) {
            OutputStream out = exchange.getResponseBody();
            out.write(data);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
