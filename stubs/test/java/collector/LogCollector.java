// Stand-in for the log collector: an HTTP server on 127.0.0.1 that keeps the gunzipped JSON it gets.
package collector;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/** Answers status; a 302 sends to url() + "/moved", which answers 200 with the interval. */
public final class LogCollector {
    public final HttpServer server;
    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile long interval = 1000;
    public volatile Headers headers;

    private LogCollector(HttpServer server) {
        this.server = server;
    }

    public static LogCollector start() throws IOException {
        LogCollector collector = new LogCollector(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        collector.server.createContext("/", collector::handle);
        collector.server.start();
        return collector;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/logs";
    }

    private void handle(HttpExchange exchange) throws IOException {
        headers = exchange.getRequestHeaders();
        received.add(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), "UTF-8"));
        int code = exchange.getRequestURI().getPath().endsWith("/moved") ? 200 : status;
        if (code == 302) {
            exchange.getResponseHeaders().set("Location", url() + "/moved");
        }
        byte[] answer = ("{\"waitMillis\":" + interval + "}").getBytes("UTF-8");
        exchange.sendResponseHeaders(code, code == 200 ? answer.length : -1);
        if (code == 200) {
            exchange.getResponseBody().write(answer);
        }
        exchange.close();
    }

    public void stop() {
        server.stop(0);
    }
}
