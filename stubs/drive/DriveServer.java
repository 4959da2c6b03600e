/*
 * Stand-in for Google Drive's v3 REST API, for the tests and the launcher: a small server on the JDK's HttpServer,
 * keeping files, folders and permissions in memory. It does the real work for exactly the calls DriveClient makes:
 * find files and folders by name and parent, create folders, multipart upload, update a file in place (PATCH given
 * as X-HTTP-Method-Override) and permissions. A call without a bearer token is refused.
 */
package drive;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DriveServer {
    public static final String FOLDER = "application/vnd.google-apps.folder";

    public static final class File {
        public String id;
        public String name;
        public String mimeType;
        public List<String> parents;
        public transient byte[] content;
        public transient List<Map<?, ?>> permissions = new ArrayList<>();
    }

    public final Map<String, File> files = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private final HttpServer server;

    public DriveServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The file or folder at the path below the root, or null. */
    public synchronized File find(String path) {
        String parent = "root";
        File found = null;
        for (String name : path.split("/")) {
            found = query(name, parent, null, false).stream().findFirst().orElse(null);
            if (found == null) return null;
            parent = found.id;
        }
        return found;
    }

    private List<File> query(String name, String parent, String mimeType, boolean notMimeType) {
        List<File> found = new ArrayList<>();
        for (File file : files.values()) {
            if ((name == null || name.equals(file.name)) && (parent == null || file.parents.contains(parent))
                    && (mimeType == null || mimeType.equals(file.mimeType) != notMimeType)) found.add(file);
        }
        return found;
    }

    private static String group(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private File create(File metadata, byte[] content) {
        // Ids are f followed by the file count, so the first is f1; Drive itself issues long
        // opaque ids.
        metadata.id = "f" + (files.size() + 1);
        if (metadata.parents == null) metadata.parents = List.of("root");
        if (metadata.mimeType == null) metadata.mimeType = "application/octet-stream";
        metadata.content = content;
        files.put(metadata.id, metadata);
        return metadata;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        String path = exchange.getRequestURI().getPath();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (method == null) method = exchange.getRequestMethod();
        String fileId = group(path, "^/(?:upload/)?drive/v3/files/([^/]+)");
        File file = fileId == null ? null : files.get(fileId);
        int code = 200;
        Object reply;
        // Any value starting with Bearer is accepted in this stub, whereas Drive checks the token
        // and answers 401 for one that is not valid.
        if (auth == null || !auth.startsWith("Bearer ")) {
            code = 401;
            reply = Map.of("error", Map.of("code", 401, "message", "Login Required"));
        } else if (fileId != null && file == null) {
            code = 404;
            reply = Map.of("error", Map.of("code", 404, "message", "File not found: " + fileId));
        } else if (method.equals("GET") && path.equals("/drive/v3/files")) {
            String q = rawQuery == null ? "" : URLDecoder.decode(group(rawQuery, "q=([^&]*)"), StandardCharsets.UTF_8);
            // Only the name, parent and mimeType clauses of q are read, and every match comes back
            // in one reply; Drive applies the whole query and pages its results with
            // nextPageToken.
            reply = Map.of("files", query(group(q, "name = '([^']*)'"), group(q, "'([^']*)' in parents"),
                    group(q, "mimeType !?= '([^']*)'"), q.contains("mimeType !=")));
        } else if (method.equals("POST") && path.equals("/drive/v3/files")) {
            reply = create(gson.fromJson(utf8(body), File.class), new byte[0]);
        } else if (path.startsWith("/upload/drive/v3/files")) {
            String boundary = "--" + group(exchange.getRequestHeaders().getFirst("Content-Type"), "boundary=(.+)");
            String[] parts = body.split(Pattern.quote(boundary));
            File metadata = gson.fromJson(utf8(parts[1].substring(parts[1].indexOf("\r\n\r\n") + 4)), File.class);
            String media = parts[2].substring(parts[2].indexOf("\r\n\r\n") + 4, parts[2].length() - 2);
            metadata.mimeType = group(parts[2], "Content-Type: ([^\r\n]+)");
            byte[] content = media.getBytes(StandardCharsets.ISO_8859_1);
            if (file == null) {
                reply = create(metadata, content);
            } else {
                // An update sets the name from the new metadata even when it gives none, making it
                // null, where Drive leaves an omitted name unchanged.
                file.name = metadata.name;
                file.mimeType = metadata.mimeType;
                file.content = content;
                reply = file;
            }
        } else if (method.equals("POST") && file != null && path.endsWith("/permissions")) {
            Map<?, ?> permission = gson.fromJson(body, Map.class);
            file.permissions.add(permission);
            reply = Map.of("id", "anyone".equals(permission.get("type")) ? "anyoneWithLink" : "p" + file.permissions.size(),
                    "type", permission.get("type"), "role", permission.get("role"));
        } else {
            code = 404;
            reply = Map.of("error", Map.of("code", 404, "message", "Not found: " + method + " " + path));
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, out.length);
        exchange.getResponseBody().write(out);
        exchange.close();
    }
}
