// Stand-in for the song server (media-host.example), which can't be reached here: a JDK HttpServer
// on 127.0.0.1 and a free port over a folder with one sub-folder per singer. The app keeps its URLs;
// http.proxyHost/http.proxyPort point it here, so requests arrive with absolute URLs.
//   .../getSongList.php?devi=NAME  -> JSON array of the file names in NAME, sorted
//   .../NAME/FILE (URL-decoded)    -> that file with its length, or 404
package songserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class SongServer {
    private final File root;
    private final HttpServer server;

    public SongServer(File root) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    answer(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        if (path.endsWith("/getSongList.php") && query != null && query.startsWith("devi=")) {
            File dir = inside(URLDecoder.decode(query.substring(5), "UTF-8"));
            String[] names = dir != null && dir.isDirectory() ? dir.list() : new String[0];
            Arrays.sort(names);
            StringBuilder json = new StringBuilder("[");
            for (String name : names) {
                if (!new File(dir, name).isFile()) continue;
                if (json.length() > 1) json.append(',');
                json.append('"').append(name.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
            send(exchange, 200, json.append(']').toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] parts = path.split("/");
        File file = parts.length < 2 ? null : inside(parts[parts.length - 2] + "/" + parts[parts.length - 1]);
        if (file == null || !file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /** The file below root, or null when the name leads outside it. */
    private File inside(String name) throws IOException {
        File file = new File(root, name).getCanonicalFile();
        return file.getPath().startsWith(root.getPath() + File.separator) ? file : null;
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
