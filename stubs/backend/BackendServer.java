// Back-end stand-in for the com.pelsaza app: HTTP transport, request parsing and pictures.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves loopback HTTP with two routes: /api and /files/. For /api, the query string and body
 * (URL-encoded or multipart) are parsed into a Req and passed to Api. The result is answered as
 * JSON with status 200, and a RuntimeException gives a fixed error object, also with status 200.
 * For /files/, it returns generated placeholder PNGs, QR-code PNGs for order numbers, and uploads
 * stored in State's file map.
 */
public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final State state;
    private final Api api;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State("http://127.0.0.1:" + http.getAddress().getPort());
        api = new Api(state);
        http.createContext("/api", this::onApi);
        http.createContext("/files/", this::onFile);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The endpoint the app posts every request to. */
    public String url() {
        return state.base + "/api";
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) {
        BackendServer server = start(Integer.getInteger("pelsaza.port", 8080));
        System.out.println(server.url());
    }

    private void onApi(HttpExchange ex) throws IOException {
        String json;
        try {
            json = GSON.toJson(api.handle(Req.parse(ex)));
        } catch (RuntimeException e) {
            e.printStackTrace();
            json = "{\"code\":500,\"error\":1,\"error_desc\":\"服务器错误\",\"method\":\"\",\"success\":\"\"}";
        }
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(UTF_8));
    }

    /** GET /files/ph/NAME.png placeholder, /files/qr/CODE.png order QR code, /files/up/ID.EXT uploads. */
    private void onFile(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] data = null;
        String type = "image/png";
        if (path.startsWith("ph/")) {
            int c = PALETTE[Math.floorMod(path.hashCode(), PALETTE.length)];
            data = png(96, 96, (x, y) -> c);
        } else if (path.startsWith("qr/") && path.endsWith(".png")) {
            data = qr(URLDecoder.decode(path.substring(3, path.length() - 4), UTF_8));
        } else {
            synchronized (state) {
                data = state.files.get(path);
            }
            type = path.endsWith(".mp4") ? "video/mp4" : path.endsWith(".mp3") ? "audio/mpeg"
                    : path.endsWith(".png") ? "image/png" : "image/jpeg";
        }
        if (data == null) send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
        else send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length);
        ex.getResponseBody().write(data);
        ex.close();
    }

    private static final int[] PALETTE = {0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948, 0xB07AA1, 0xFF9DA7};

    static byte[] qr(String text) {
        try {
            BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            return png(m.getWidth(), m.getHeight(), (x, y) -> m.get(x, y) ? 0 : 0xFFFFFF);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Writes an 8-bit RGB PNG; rgb gives 0xRRGGBB for each pixel. */
    static byte[] png(int w, int h, IntBinaryOperator rgb) {
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream raw = new DeflaterOutputStream(z)) {
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int c = rgb.applyAsInt(x, y);
                    raw.write(c >> 16);
                    raw.write(c >> 8);
                    raw.write(c);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(ISO_8859_1));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(ISO_8859_1));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    record Upload(String field, String filename, byte[] data) {}

    /** One request: text fields (query string and body, in order) and uploaded files. */
    static final class Req {
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final List<Upload> files = new ArrayList<>();

        static Req parse(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
            if (type.toLowerCase().startsWith("multipart/") && b.find()) r.multipart(body, b.group(1));
            else r.form(new String(body, UTF_8));
            return r;
        }

        /** The first value of a field, trimmed; absent, "null" and blank give "". */
        String p(String name) {
            List<String> v = fields.get(name);
            String s = v == null ? "" : v.get(0).trim();
            return s.equals("null") ? "" : s;
        }

        List<String> all(String name) {
            return fields.getOrDefault(name, List.of());
        }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) add(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }

        private void add(String name, String value) {
            fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }

        private void multipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(ISO_8859_1);
            int at = indexOf(body, delim, 0);
            while (at >= 0) {
                int start = at + delim.length + 2;
                int next = indexOf(body, delim, start);
                int headEnd = indexOf(body, blank, start);
                if (next < 0 || headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, UTF_8);
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
                Matcher name = Pattern.compile("[;\\s]name=\"([^\"]*)\"").matcher(head);
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (name.find()) {
                    if (!file.find()) add(name.group(1), new String(data, UTF_8));
                    else if (data.length > 0) files.add(new Upload(name.group(1), file.group(1), data));
                }
                at = next;
            }
        }

        private static int indexOf(byte[] a, byte[] b, int from) {
            outer:
            for (int i = from; i <= a.length - b.length; i++) {
                for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
                return i;
            }
            return -1;
        }
    }
}
