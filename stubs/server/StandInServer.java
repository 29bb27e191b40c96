/*
 * Stand-in for the company-information server, which can't be had here: a small working
 * replacement on 127.0.0.1 that answers the app's calls (pocetni_ekran, provjera, registracija,
 * statistika, pretraga, kompanija, brzapretraga, browser) from stubs/server/data.txt and the
 * request, and serves the image and page URLs that it hands out. Devices and tokens live in memory.
 * Start: java stubs/server/StandInServer.java PORT (from the project's root), then point the app's
 * base.url at http://127.0.0.1:PORT/novi/mobile.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class StandInServer {

    private final List<String[]> records = new ArrayList<>();
    private final Map<String, String> devices = new ConcurrentHashMap<>();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080).getAddress().getPort();
        System.out.println("Stand-in server on http://127.0.0.1:" + port + "/novi/mobile");
    }

    /**
     * Starts a server on 127.0.0.1 and the given port (0 picks a free one).
     */
    public static HttpServer start(int port) throws IOException {
        final StandInServer data = new StandInServer();
        for (String line : Files.readAllLines(Paths.get("stubs/server/data.txt"), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                String[] record = line.split("\\|", -1);
                data.records.add(record);
                if (record[0].equals("device")) data.devices.put(record[1], record[2]);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                data.handle(exchange);
            } catch (RuntimeException e) {
                data.send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + path.substring(0, path.lastIndexOf('/'));
        String page = path.substring(path.lastIndexOf('/') + 1);
        Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
        q.putAll(params(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));

        if (page.equals("slika.png")) {
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics g = image.getGraphics();
            g.setColor(new Color(Integer.parseInt(q.getOrDefault("boja", "485D6E"), 16)));
            g.fillRect(0, 0, 16, 16);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            send(exchange, 200, "image/png", png.toByteArray());
            return;
        }
        if (page.equals("browser.php")) {
            html(exchange, "Company information portal", "<p>Search, watch and follow companies.</p>");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        switch (page) {
            case "pocetni_ekran.php": {
                String[] splash = find("splash", 0, "splash");
                reply.put("verzija", splash[1]);
                reply.put("boja_pozadine", splash[2]);
                reply.put("adresa", base + "/slika.png?boja=" + splash[3]);
                json(exchange, 200, reply);
                return;
            }
            case "provjera.php": {
                String status = devices.getOrDefault(q.getOrDefault("id", ""), "0");
                String token = "";
                if (status.equals("1")) {
                    token = UUID.randomUUID().toString();
                    tokens.add(token);
                }
                reply.put("status", status);
                reply.put("token", token);
                String[] device = find("device", 1, q.get("id"));
                reply.put("jezik", device == null ? "eng" : device[3]);
                reply.put("poruka", device == null ? "" : device[4]);
                json(exchange, 200, reply);
                return;
            }
            case "registracija.php": {
                String id = q.getOrDefault("id", "");
                if (id.isEmpty() || devices.getOrDefault(id, "").equals("2")) {
                    reply.put("status", "1");
                    reply.put("poruka", "This device can't be registered.");
                } else {
                    devices.put(id, "1");
                    reply.put("status", "0");
                }
                json(exchange, 200, reply);
                return;
            }
            case "stranica.php": {
                String[] c = find("company", 1, q.get("id"));
                html(exchange, c == null ? "" : c[2], c == null ? "" : "<p>" + c[5] + ", " + c[4] + "</p><p>" + c[12] + "</p>");
                return;
            }
        }
        if (!tokens.contains(q.getOrDefault("token", ""))) {
            reply.put("status", "1");
            reply.put("poruka", "Invalid token");
            json(exchange, 200, reply);
            return;
        }
        switch (page) {
            case "statistika.php":
                for (String[] category : records) {
                    if (!category[0].equals("category")) continue;
                    String key = category[2];
                    reply.put(key, String.valueOf(companies(6, category[1]).size()));
                    reply.put(key + "_naslov", category[3]);
                    reply.put(key + "_boja", category[4]);
                    reply.put(key + "_grafik", base + "/slika.png?boja=" + category[4].substring(1));
                    reply.put(key + "_period", category[5]);
                }
                reply.put("pracenje", String.valueOf(companies(7, "1").size()));
                links(reply, base, base + "/browser.php?id=" + q.get("token"));
                reply.put("korisnicka_lista", "1");
                break;
            case "pretraga.php": {
                String tip = q.getOrDefault("tip", "");
                List<String[]> found = tip.equals("1") ? matches(q) : tip.equals("2") ? companies(7, "1") : companies(6, tip);
                List<Object> list = new ArrayList<>();
                for (String[] c : found) list.add(company(c, base));
                reply.put("status", "0");
                reply.put("kompanije", list);
                break;
            }
            case "kompanija.php": {
                String[] c = find("company", 1, q.get("id"));
                if (c == null) {
                    reply.put("poruka", "Company not found");
                    break;
                }
                Map<String, Object> company = company(c, base);
                reply.put("poruka", "OK");
                reply.put("status_ikonica", company.get("status_ikonica"));
                reply.put("status_boja", company.get("status_boja"));
                reply.put("html", base + "/stranica.php?id=" + c[1]);
                links(reply, base, base + "/stranica.php?id=" + c[1]);
                break;
            }
            case "brzapretraga.php": {
                List<Object> list = new ArrayList<>();
                for (String[] c : companies(0, "company")) {
                    if (c[2].toLowerCase().contains(q.getOrDefault("query", "").toLowerCase())) {
                        Map<String, Object> hit = new LinkedHashMap<>();
                        hit.put("id", c[1]);
                        hit.put("naziv", c[2]);
                        list.add(hit);
                    }
                }
                reply.put("rezultati", list);
                break;
            }
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        json(exchange, 200, reply);
    }

    private void links(Map<String, Object> reply, String base, String link) {
        reply.put("adresa_ikonica_dolje", link);
        reply.put("adresa_ikonica_gore", link);
        reply.put("ikonica_dolje_android", base + "/slika.png?boja=FFFFFF");
        reply.put("ikonica_dolje_tekst", "Portal");
    }

    private Map<String, Object> company(String[] c, String base) {
        String[] status = find("status", 1, c[8]);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("id", c[1]);
        company.put("naziv", c[2]);
        company.put("pib", c[3]);
        company.put("adresa", c[5] + ", " + c[4]);
        company.put("status", status[2]);
        company.put("status_boja", status[3]);
        company.put("status_ikonica", base + "/slika.png?boja=" + status[3].substring(1));
        company.put("organizacija", find("type", 1, c[9])[2]);
        company.put("klasifikacija", find("class", 1, c[10])[2]);
        company.put("prihod", c[13]);
        company.put("broj_zaposlenih", c[14]);
        return company;
    }

    /** The companies that match every filled search field; blank, "-" and "0" match all. */
    private List<String[]> matches(Map<String, String> q) {
        String[] keys = {"naziv", "maticni_broj", "city", "lice", "status", "djelatnost", "oblik_organizovanja", "klasifikacija"};
        int[] columns = {2, 3, 4, 11, 8, 12, 9, 10};
        List<String[]> found = new ArrayList<>();
        next:
        for (String[] c : companies(0, "company")) {
            for (int i = 0; i < keys.length; i++) {
                String value = q.getOrDefault(keys[i], "").trim();
                if (!value.isEmpty() && !value.equals("-") && !value.equals("0")
                        && !c[columns[i]].toLowerCase().contains(value.toLowerCase())) continue next;
            }
            found.add(c);
        }
        return found;
    }

    /** The companies whose given column holds the value (column 0 "company": all of them). */
    private List<String[]> companies(int column, String value) {
        List<String[]> found = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals("company") && record[column].equals(value)) found.add(record);
        }
        return found;
    }

    private String[] find(String kind, int column, String value) {
        for (String[] record : records) {
            if (record[0].equals(kind) && record[column].equals(value)) return record;
        }
        return null;
    }

    private static Map<String, String> params(String raw) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return params;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private void html(HttpExchange exchange, String title, String body) throws IOException {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private void json(HttpExchange exchange, int code, Map<String, Object> reply) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static String toJson(Object value) {
        StringBuilder out = new StringBuilder();
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (out.length() > 1) out.append(',');
                out.append(toJson(entry.getKey())).append(':').append(toJson(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            out.append('[');
            for (Object item : (List<?>) value) {
                if (out.length() > 1) out.append(',');
                out.append(toJson(item));
            }
            return out.append(']').toString();
        }
        out.append('"');
        for (char ch : String.valueOf(value).toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    private void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
