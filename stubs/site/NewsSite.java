/*
 * Rereads the article file on every request, so lines appended during a test appear in the next
 * fetch. Image paths from the file are answered with a plain 120 by 80 PNG whose colour comes from
 * the path's hash.
 */
package site;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for the news site http://www.lemauricien.com, which can't be had here: an HTTP server
 * on 127.0.0.1 that the JVM reaches as its proxy (http.proxyHost/http.proxyPort), so the app's URLs
 * stay as they are. Every answer is built from the data file (one article a line: path, title,
 * RSS date, comma-separated categories, image path or nothing), read again on each request:
 * /rss/articles/{category} (RSS 2.0, "all" for every article), the front page "/" with ?page=N
 * (HTML listing, PER_PAGE articles a page), the article pages and their PNG images; 404 otherwise.
 */
public class NewsSite {

    static final int PER_PAGE = 3;

    private final HttpServer server;
    private final Path data;

    private NewsSite(Path data) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    /** Starts the site on a free port and points the JVM's HTTP proxy settings at it. */
    public static NewsSite start(Path data) throws IOException {
        NewsSite site = new NewsSite(data);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.server.getAddress().getPort()));
        return site;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        String root = "http://" + exchange.getRequestHeaders().getFirst("Host");
        List<String[]> articles = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) articles.add(line.split("\t", -1));
        }
        if (path.startsWith("/rss/articles/")) {
            send(exchange, "application/rss+xml; charset=utf-8", rss(articles, path.substring(14), root));
        } else if (path.equals("/")) {
            int page = query != null && query.startsWith("page=") ? Integer.parseInt(query.substring(5)) : 0;
            send(exchange, "text/html; charset=utf-8", listing(articles, page, root));
        } else {
            for (String[] a : articles) {
                if (a[0].equals(path)) {
                    send(exchange, "text/html; charset=utf-8", ("<html><head><title>" + escape(a[1]) + "</title></head><body><h1>"
                            + escape(a[1]) + "</h1><p>" + a[2] + "</p>" + image(a, root) + "</body></html>")
                            .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (a[4].equals(path)) {
                    BufferedImage img = new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB);
                    Graphics g = img.getGraphics();
                    g.setColor(new Color(path.hashCode()));
                    g.fillRect(0, 0, 120, 80);
                    ByteArrayOutputStream png = new ByteArrayOutputStream();
                    ImageIO.write(img, "png", png);
                    send(exchange, "image/png", png.toByteArray());
                    return;
                }
            }
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        }
    }

    private static byte[] rss(List<String[]> articles, String category, String root) {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<rss version=\"2.0\"><channel>"
                + "<title>Le Mauricien - " + escape(category) + "</title><link>" + root + "/</link><pubDate>"
                + new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).format(new Date()) + "</pubDate>\n");
        for (String[] a : articles) {
            List<String> cats = Arrays.asList(a[3].split(","));
            if (!category.equals("all") && !cats.contains(category)) continue;
            out.append("<item><title>").append(escape(a[1])).append("</title><link>").append(root).append(a[0])
                    .append("</link><pubDate>").append(a[2]).append("</pubDate>");
            for (String c : cats) out.append("<category>").append(escape(c)).append("</category>");
            out.append("</item>\n");
        }
        out.append("<image><title>Le Mauricien</title><link>").append(root).append("/</link></image></channel></rss>\n");
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] listing(List<String[]> articles, int page, String root) {
        StringBuilder out = new StringBuilder("<html><body>\n");
        for (int i = page * PER_PAGE; i < Math.min(articles.size(), page * PER_PAGE + PER_PAGE); i++) {
            String[] a = articles.get(i);
            String[] date = a[2].split(" ");
            out.append(i == page * PER_PAGE ? "<div class=\"featured-view-item clearfix\">" : "<div class=\"views-row views-row-" + i + "\">")
                    .append("<div class=\"views-field-title\"><a href=\"").append(a[0]).append("\">").append(escape(a[1]))
                    .append("</a></div><div class=\"views-field-created\"><span>").append(date[1]).append(" ").append(date[2])
                    .append(", ").append(date[4], 0, 5).append("</span></div><div class=\"views-field-field-main-image-fid\">")
                    .append(image(a, root)).append("</div></div>\n");
        }
        return out.append("</body></html>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String image(String[] article, String root) {
        return article[4].isEmpty() ? "" : "<img src=\"" + root + article[4] + "\">";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }
}
