// Stand-in for the app's image server (face-id styling, avatar results, smart edit, style pictures), on the JDK's own HTTP server.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Run: java stubs/server/ImageServer.java [port]   (or -Dimageserver.port=N; default 8765).
 * Listens on 127.0.0.1 only. Routes, as the app calls them:
 *   POST /faceid/{style path}?app_name=..  multipart part "sourceImage" -> {"request_id": n, "request_key": "n"}
 *   GET  /avatar/{n}                        the upload with the colour treatment the style path names, PNG
 *   POST /smartedit?prompt={prompt}&app_name=..  parts "user_img", "mask_img" -> {"request_id": "n"}
 *   GET  /smartedit/result/{n}              the user image with its masked area recoloured by the prompt, PNG
 *   GET  /images/{path}                     placeholder pictures from the images folder next to this file
 * Unknown ids and pictures give 404. Results are kept in memory while the server runs.
 */
public class ImageServer {

    public static final int DEFAULT_PORT = 8765;

    public static final AtomicLong nextId = new AtomicLong(1000);
    public static final Map<String, byte[]> avatarResults = new ConcurrentHashMap<>();
    public static final Map<String, byte[]> smartEditResults = new ConcurrentHashMap<>();
    public static Path imagesDir;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.parseInt(System.getProperty("imageserver.port", String.valueOf(DEFAULT_PORT)));
        imagesDir = findImagesDir();

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/faceid/", ImageServer::faceId);
        server.createContext("/avatar/", ImageServer::avatar);
        server.createContext("/smartedit", ImageServer::smartEdit);
        server.createContext("/smartedit/result/", ImageServer::smartEditResult);
        server.createContext("/images/", ImageServer::images);
        server.createContext("/", exchange -> send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8)));
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("ImageServer listening on http://127.0.0.1:" + server.getAddress().getPort() + "/ (images: " + imagesDir + ")");
    }

    /** -Dimageserver.images, else the images folder beside this source file, else stubs/server/images under the working folder. */
    public static Path findImagesDir() {
        String dir = System.getProperty("imageserver.images");
        if (dir != null) return Paths.get(dir).toAbsolutePath();
        try {
            Path source = Paths.get(ImageServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path beside = (Files.isDirectory(source) ? source : source.getParent()).resolve("images");
            if (Files.isDirectory(beside)) return beside.toAbsolutePath();
        } catch (Exception | Error e) {
            // no code source in this launch mode
        }
        Path repo = Paths.get("stubs", "server", "images");
        return (Files.isDirectory(repo) ? repo : Paths.get("images")).toAbsolutePath();
    }

    // POST {faceidService}{style path}: styles the uploaded face image at once and keeps it under a new id.
    public static void faceId(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) { send(exchange, 405, "text/plain", new byte[0]); return; }
        String stylePath = exchange.getRequestURI().getPath().substring("/faceid/".length());
        Map<String, byte[]> parts = multipart(exchange);
        BufferedImage source = decode(parts.get("sourceImage"));
        if (source == null) { sendJson(exchange, 400, "{\"error\": \"sourceImage missing or not an image\"}"); return; }
        String id = String.valueOf(nextId.getAndIncrement());
        avatarResults.put(id, png(applyStyle(source, stylePath)));
        sendJson(exchange, 200, "{\"request_id\": " + id + ", \"request_key\": \"" + id + "\"}");
    }

    // GET {avatarService}{id}
    public static void avatar(HttpExchange exchange) throws IOException {
        sendResult(exchange, avatarResults, exchange.getRequestURI().getPath().substring("/avatar/".length()));
    }

    // POST {smartEditMainUrl}{prompt}&app_name=...: recolours the masked area and keeps it under a new id.
    public static void smartEdit(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) { send(exchange, 405, "text/plain", new byte[0]); return; }
        String prompt = prompt(exchange.getRequestURI().getRawPath().substring("/smartedit".length()), exchange.getRequestURI().getRawQuery());
        Map<String, byte[]> parts = multipart(exchange);
        BufferedImage user = decode(parts.get("user_img"));
        BufferedImage mask = decode(parts.get("mask_img"));
        if (user == null || mask == null) { sendJson(exchange, 400, "{\"error\": \"user_img and mask_img are needed\"}"); return; }
        String id = String.valueOf(nextId.getAndIncrement());
        smartEditResults.put(id, png(recolourMasked(user, mask, colourFor(prompt))));
        sendJson(exchange, 200, "{\"request_id\": \"" + id + "\"}");
    }

    // GET {smartEditResultUrl}{id}
    public static void smartEditResult(HttpExchange exchange) throws IOException {
        sendResult(exchange, smartEditResults, exchange.getRequestURI().getPath().substring("/smartedit/result/".length()));
    }

    // GET /images/{path}: the file itself, or for "dir/name.png" the placeholder "dir.png".
    public static void images(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        if (name.isEmpty() || name.contains("..") || name.contains("\\")) { send(exchange, 404, "text/plain", new byte[0]); return; }
        Path file = imagesDir.resolve(name);
        if (!Files.isRegularFile(file) && name.contains("/")) {
            file = imagesDir.resolve(name.substring(0, name.indexOf('/')) + ".png");
        }
        if (!Files.isRegularFile(file)) { send(exchange, 404, "text/plain", new byte[0]); return; }
        String lower = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".webp") ? "image/webp" : "image/png";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    public static void sendResult(HttpExchange exchange, Map<String, byte[]> results, String id) throws IOException {
        byte[] image = results.get(id);
        // A name with an extension ("1000.png") finds the same result.
        if (image == null && id.contains(".")) image = results.get(id.substring(0, id.indexOf('.')));
        if (image == null) { send(exchange, 404, "text/plain", "unknown id".getBytes(StandardCharsets.UTF_8)); return; }
        send(exchange, 200, "image/png", image);
    }

    /** The prompt is what follows the main URL, less app_name: "?prompt=make it blue&app_name=StyleMe" gives "make it blue". */
    public static String prompt(String rawPathRest, String rawQuery) {
        String rest = rawPathRest + (rawQuery != null ? "?" + rawQuery : "");
        rest = rest.replaceAll("[&?]app_name=[^&]*", "");
        rest = URLDecoder.decode(rest, StandardCharsets.UTF_8);
        String before;
        do {
            before = rest;
            rest = rest.replaceFirst("^[/?&]+", "").replaceFirst("^prompt=", "");
        } while (!rest.equals(before));
        return rest.trim();
    }

    // --- images ---

    public static BufferedImage decode(byte[] bytes) throws IOException {
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    public static byte[] png(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The treatment is the first of sepia, invert, gray, warm, cool named in the style path; any other path gets a tint of its own colour. */
    public static BufferedImage applyStyle(BufferedImage source, String stylePath) {
        String path = stylePath.toLowerCase(Locale.ROOT);
        String treatment = "tint";
        for (String t : new String[]{"sepia", "invert", "gray", "warm", "cool"}) {
            if (path.contains(t)) { treatment = t; break; }
        }
        Color tint = colourFor(path);
        int w = source.getWidth(), h = source.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = source.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                double lum = 0.299 * r + 0.587 * g + 0.114 * b;
                int nr, ng, nb;
                switch (treatment) {
                    case "sepia":
                        nr = (int) (0.393 * r + 0.769 * g + 0.189 * b);
                        ng = (int) (0.349 * r + 0.686 * g + 0.168 * b);
                        nb = (int) (0.272 * r + 0.534 * g + 0.131 * b);
                        break;
                    case "invert":
                        nr = 255 - r; ng = 255 - g; nb = 255 - b;
                        break;
                    case "gray":
                        nr = ng = nb = (int) lum;
                        break;
                    case "warm":
                        nr = (int) (r * 1.15 + 20); ng = g + 5; nb = (int) (b * 0.8);
                        break;
                    case "cool":
                        nr = (int) (r * 0.8); ng = g + 5; nb = (int) (b * 1.15 + 20);
                        break;
                    default:
                        nr = (int) (0.5 * r + 0.5 * tint.getRed() * lum / 255);
                        ng = (int) (0.5 * g + 0.5 * tint.getGreen() * lum / 255);
                        nb = (int) (0.5 * b + 0.5 * tint.getBlue() * lum / 255);
                }
                out.setRGB(x, y, (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb));
            }
        }
        return out;
    }

    /**
     * The app's mask is white strokes on transparent (DrawingView.getDrawingBitmap), possibly flattened
     * to black by JPEG: a mask pixel that is opaque and not dark marks the area. The mask is scaled to
     * the user image. Masked pixels take the colour, keeping their light and shade.
     */
    public static BufferedImage recolourMasked(BufferedImage user, BufferedImage mask, Color colour) {
        int w = user.getWidth(), h = user.getHeight();
        int mw = mask.getWidth(), mh = mask.getHeight();
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = user.getRGB(x, y);
                int m = mask.getRGB(Math.min(mw - 1, x * mw / w), Math.min(mh - 1, y * mh / h));
                boolean painted = ((m >>> 24) >= 128) && Math.max((m >> 16) & 0xff, Math.max((m >> 8) & 0xff, m & 0xff)) >= 128;
                if (painted) {
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    double shade = 0.25 + 0.75 * (0.299 * r + 0.587 * g + 0.114 * b) / 255;
                    rgb = (clamp((int) (colour.getRed() * shade)) << 16) | (clamp((int) (colour.getGreen() * shade)) << 8) | clamp((int) (colour.getBlue() * shade));
                }
                out.setRGB(x, y, rgb & 0xffffff);
            }
        }
        return out;
    }

    /** A colour word in the text picks the colour; other text gets one from its hash. */
    public static Color colourFor(String text) {
        String t = text.toLowerCase(Locale.ROOT);
        String[][] words = {{"red", "e53935"}, {"orange", "fb8c00"}, {"yellow", "fdd835"}, {"green", "43a047"},
                {"blue", "1e88e5"}, {"purple", "8e24aa"}, {"pink", "ec407a"}, {"brown", "6d4c41"},
                {"black", "212121"}, {"white", "fafafa"}, {"gray", "9e9e9e"}, {"grey", "9e9e9e"}, {"gold", "ffc107"}};
        for (String[] word : words) {
            if (t.contains(word[0])) return new Color(Integer.parseInt(word[1], 16));
        }
        return Color.getHSBColor((t.hashCode() & 0xffff) / 65535f, 0.7f, 0.9f);
    }

    public static int clamp(int v) {
        return v < 0 ? 0 : Math.min(255, v);
    }

    // --- HTTP ---

    /** Parts of a multipart/form-data body by their form name: split on the boundary, headers then data. */
    public static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (bm.find()) boundary = bm.group(1);
        if (boundary == null && body.length > 2 && body[0] == '-' && body[1] == '-') {
            // no boundary in the header: take it from the body's first line
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol > 2) boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        if (boundary == null) return parts;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        Pattern namePattern = Pattern.compile("(?i)(?:^|;)\\s*name=\"([^\"]*)\"");
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int from = start + delimiter.length;
            if (from + 1 < body.length && body[from] == '-' && body[from + 1] == '-') break; // closing delimiter
            int next = indexOf(body, delimiter, from);
            if (next < 0) break;
            int headersEnd = indexOf(body, headerEnd, from);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
                int dataEnd = next;
                if (dataEnd >= 2 && body[dataEnd - 2] == '\r' && body[dataEnd - 1] == '\n') dataEnd -= 2;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        Matcher nm = namePattern.matcher(line.substring(line.indexOf(':') + 1));
                        if (nm.find()) {
                            byte[] data = new byte[Math.max(0, dataEnd - (headersEnd + 4))];
                            System.arraycopy(body, headersEnd + 4, data, 0, data.length);
                            parts.put(nm.group(1), data);
                        }
                    }
                }
            }
            start = next;
        }
        return parts;
    }

    public static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    public static void sendJson(HttpExchange exchange, int status, String json) throws IOException {
        send(exchange, status, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
