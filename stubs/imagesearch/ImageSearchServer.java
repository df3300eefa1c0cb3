// Stands in for the image-search server: GET /api?key=..&q=..&safesearch=.. answers
// {"hits":[{"webformatURL":...}]} with its own placeholder images whose tag the query contains,
// /img/<tag>.png serves them (cacheable), /malformed answers without "hits". 127.0.0.1 only.
package imagesearch;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ImageSearchServer {

    private static final String[] TAGS = {"apple", "banana", "milk"};
    // shape (0 circle, 1 wide oval, 2 square), outer dark colour, inner light colour: Palette finds
    // a dark and a light vibrant swatch in each
    private static final int[][] LOOKS = {{0, 0x7F0000, 0xFF8A80}, {1, 0x6B5500, 0xFFF176}, {2, 0x0A2A6B, 0x90CAF9}};
    // the grocery screen's image height at mdpi: Picasso leaves it unscaled there (under Robolectric
    // a bitmap scaled through a Matrix loses its pixels)
    private static final int SIZE = 200;

    private final HttpServer server;

    /** Starts listening on 127.0.0.1 at port (0 = any free port, see getPort). */
    public ImageSearchServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/api")) {
            String q = "";
            String raw = exchange.getRequestURI().getRawQuery();
            // Only q is read, so key and safesearch are ignored and any key is accepted. The real
            // image-search service rejects an invalid key and filters results when safesearch is
            // on.
            for (String param : (raw == null ? "" : raw).split("&")) {
                if (param.startsWith("q=")) {
                    q = URLDecoder.decode(param.substring(2), "UTF-8").toLowerCase();
                }
            }
            StringBuilder hits = new StringBuilder();
            for (String tag : TAGS) {
                if (q.contains(tag)) {
                    // Each hit carries only webformatURL. The real service's hits also carry ids,
                    // tags, sizes and other image URLs, and its answer also carries total counts
                    // next to "hits".
                    hits.append(hits.length() == 0 ? "" : ",").append("{\"webformatURL\":\"http://127.0.0.1:")
                            .append(getPort()).append("/img/").append(tag).append(".png\"}");
                }
            }
            send(exchange, 200, "application/json", ("{\"hits\":[" + hits + "]}").getBytes("UTF-8"));
        } else if (path.equals("/malformed")) {
            send(exchange, 200, "application/json", "{\"total\":0}".getBytes("UTF-8"));
        } else {
            for (int i = 0; i < TAGS.length; i++) {
                if (path.equals("/img/" + TAGS[i] + ".png")) {
                    exchange.getResponseHeaders().set("Cache-Control", "public, max-age=31536000");
                    send(exchange, 200, "image/png", png(LOOKS[i]));
                    return;
                }
            }
            send(exchange, 404, "text/plain", "not found".getBytes("UTF-8"));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A SIZE x SIZE RGBA PNG: the shape in the dark colour, its middle in the light one, transparent around. */
    private static byte[] png(int[] look) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < SIZE; y++) {
                deflater.write(0);
                for (int x = 0; x < SIZE; x++) {
                    double dx = Math.abs(x - SIZE / 2) / (SIZE * 0.45);
                    double dy = Math.abs(y - SIZE / 2) / (SIZE * (look[0] == 1 ? 0.28 : 0.45));
                    double d = look[0] == 2 ? Math.max(dx, dy) : Math.hypot(dx, dy);
                    int rgb = d < 0.5 ? look[2] : look[1];
                    deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, (byte) (d < 1 ? 255 : 0)});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", new byte[]{0, 0, 0, (byte) SIZE, 0, 0, 0, (byte) SIZE, 8, 6, 0, 0, 0});
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        DataOutputStream out = new DataOutputStream(png);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }

    public static void main(String[] args) throws IOException {
        ImageSearchServer server = new ImageSearchServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Image search stand-in: http://127.0.0.1:" + server.getPort() + "/api");
    }
}
