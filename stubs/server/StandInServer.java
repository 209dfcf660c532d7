// Stand-in for the app's feed, deals, novel, poem, content and news servers: answers their endpoints from a data file.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * One loopback HTTP server for every host of the app. Image fields of the data file are served as a
 * 1x1 PNG under /img/, page links as a small HTML page under /page/; "{host}" in the data file becomes
 * this server's address.
 */
public class StandInServer {
    public static final String DEFAULT_DATA = "stubs/server/data.json";

    private final HttpServer mServer;
    private final JsonObject mData;
    private final byte[] mPng;

    private StandInServer(int port, String dataPath) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String text = new String(Files.readAllBytes(Paths.get(dataPath == null ? DEFAULT_DATA : dataPath)), StandardCharsets.UTF_8);
        mData = JsonParser.parseString(text.replace("{host}", base())).getAsJsonObject();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        mPng = png.toByteArray();
        mServer.createContext("/", this::handle);
    }

    /** Starts on loopback at the given port (0 picks a free one) with the data file at dataPath (null: the default). */
    public static StandInServer start(int port, String dataPath) throws IOException {
        StandInServer server = new StandInServer(port, dataPath);
        server.mServer.start();
        return server;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** The address every host setting points at, e.g. http://127.0.0.1:8080 */
    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** Usage: StandInServer [port] [data file] */
    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? args[1] : null);
        System.out.println("stand-in server at " + server.base());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "application/json; charset=utf-8";
            if (path.startsWith("/img/")) {
                body = mPng;
                type = "image/png";
            } else if (path.startsWith("/page/")) {
                body = ("<html><head><title>" + path.substring(6) + "</title></head><body>" + path.substring(6) + "</body></html>").getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.equals("/novel/search")) {
                body = searchPage(query(exchange.getRequestURI().getRawQuery()).getOrDefault("q", ""));
                type = "text/html; charset=utf-8";
            } else {
                JsonElement answer = answer(path, query(exchange.getRequestURI().getRawQuery()));
                body = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private JsonElement answer(String path, Map<String, String> q) {
        switch (path) {
            // feed host: {"code":200,"desc":"","msg":...}
            case "/news/cate/list": return feed(list("info_cates"));
            case "/news/info/list": return feed(page(filter(list("articles"), q, "cate_id"), q, "page_num", "page_size"));
            case "/news/info/detail": return feed(find("articles", "id", q.get("news_id")));
            case "/news/remod/list": return feed(page(related(q.get("news_id")), q, "page_num", "page_size"));
            case "/api/cate/list": return feed(list("feed_cates"));
            case "/api/data/list": return feed(page(filter(list("news"), q, "cate_id"), q, "page", "limit"));
            case "/hot/news/list": return feed(filter(list("hot"), Collections.singletonMap("type", "news"), "type"));
            case "/hot/weibo/list": return feed(filter(list("hot"), q, "type"));
            case "/novel/today/cate": return feed(novelCates(q));
            case "/novel/today/list": return feed(page(filter(list("novels"), q, "sex"), q, null, "limit"));
            case "/novel/rank/list": return feed(data(page(filter(list("novels"), q, "sex", "cate", "book_status_name"), q, "page", "limit")));
            // deals host
            case "/api/v1/dataoke/list": return feed(data(page(filter(list("deals"), q, "source_type"), q, "page", "limit")));
            // poem host
            case "/api/v1/poetry/random": return feed(random(filter(list("poems"), q, "poet", "dynasty", "tag"), q));
            case "/api/v1/poetry/list": return feed(data(page(filter(list("poems"), q, "poet", "dynasty", "tag"), q, "page", "limit")));
            case "/api/v1/poetry/detail": return feed(find("poems", "id", q.get("id")));
            case "/api/v1/poet/index": return feed(dynastyPoets());
            case "/api/v1/poet/list": return feed(data(poets(filter(list("poets"), q, "dynasty"))));
            case "/api/v1/poet/detail": {
                JsonArray poets = poets(Collections.singletonList(find("poets", "name", q.get("name"))));
                return feed(poets.size() == 0 ? null : poets.get(0));
            }
            // content host (NetAPI.DOMAIN = base + "/api/"): {"result":"0","msg":"","data":...}
            case "/api/page/displayList": return playList(q);
            case "/api/content/detail": return content(playDetail(q.get("id")));
            case "/api/article/detail": return content(find("article_details", "id", q.get("id")));
            // news host (NetAPI.DOMAIN_NEWS = base + "/")
            case "/mixNews/news/list": {
                JsonObject o = new JsonObject();
                o.addProperty("code", "200");
                o.addProperty("msg_id", "");
                o.addProperty("desc", "");
                o.add("msg", page(filter(list("news"), q, "cate_id"), q, "page", "limit"));
                return o;
            }
            default: return null;
        }
    }

    /** Feed, deals, novel and poem envelope; a missing item is code 404, which the parsers take as no data. */
    private static JsonObject feed(JsonElement msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", msg == null ? 404 : 200);
        o.addProperty("desc", msg == null ? "not found" : "");
        if (msg != null) o.add("msg", msg);
        return o;
    }

    private static JsonObject feed(List<JsonObject> items) {
        JsonArray msg = new JsonArray();
        items.forEach(msg::add);
        return feed(msg);
    }

    /** Content host envelope; a missing item is result 1, which BaseEntity.success() refuses. */
    private static JsonObject content(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("result", data == null ? "1" : "0");
        o.addProperty("msg", data == null ? "not found" : "");
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject data(JsonElement array) {
        JsonObject o = new JsonObject();
        o.add("data", array);
        return o;
    }

    /** The novel search page: a line per novel whose title or author holds the keyword, or a line saying none does. */
    private byte[] searchPage(String keyword) {
        StringBuilder rows = new StringBuilder();
        for (JsonObject novel : list("novels")) {
            if (!keyword.isEmpty() && (str(novel, "title").contains(keyword) || str(novel, "author").contains(keyword))) {
                rows.append("<li>").append(str(novel, "title")).append(" · ").append(str(novel, "author")).append("</li>");
            }
        }
        String found = rows.length() == 0 ? "<p>没有找到相关小说</p>" : "<ul>" + rows + "</ul>";
        return ("<html><head><title>搜索</title></head><body>" + found + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Keeps the items whose field equals each named, non-empty parameter (a comma list matches any of its parts). */
    private static List<JsonObject> filter(List<JsonObject> items, Map<String, String> q, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            boolean keep = true;
            for (String key : keys) {
                String want = q.get(key);
                keep &= want == null || want.isEmpty() || Arrays.asList(str(item, key).split(",")).contains(want);
            }
            if (keep) out.add(item);
        }
        return out;
    }

    /** The 1-based page of the request's own paging parameters (default page 1 of 10); past the end it is empty. */
    private static JsonArray page(List<JsonObject> items, Map<String, String> q, String pageKey, String sizeKey) {
        int page = pageKey == null ? 1 : Math.max(1, number(q.get(pageKey), 1));
        int size = Math.max(1, number(q.get(sizeKey), 10));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < items.size() && i < page * size; i++) out.add(items.get(i));
        return out;
    }

    private static int number(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private JsonObject find(String key, String field, String value) {
        List<JsonObject> found = filter(list(key), Collections.singletonMap(field, String.valueOf(value)), field);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The other articles of the given article's category; an unknown id has none. */
    private List<JsonObject> related(String id) {
        JsonObject article = find("articles", "id", id);
        if (article == null) return Collections.emptyList();
        List<JsonObject> out = filter(list("articles"), Collections.singletonMap("cate_id", str(article, "cate_id")), "cate_id");
        out.remove(article);
        return out;
    }

    /** Categories of the sex, each with the number of its novels. */
    private JsonArray novelCates(Map<String, String> q) {
        JsonArray out = new JsonArray();
        for (JsonObject cate : filter(list("novel_cates"), q, "sex")) {
            JsonObject c = cate.deepCopy();
            c.addProperty("count", filter(list("novels"), Map.of("sex", str(c, "sex"), "cate", str(c, "cate")), "sex", "cate").size());
            out.add(c);
        }
        return out;
    }

    /** limit poems drawn from the matches, the same draw for the same random value. */
    private static JsonArray random(List<JsonObject> poems, Map<String, String> q) {
        List<JsonObject> shuffled = new ArrayList<>(poems);
        Collections.shuffle(shuffled, new Random(number(q.get("random"), 0)));
        return page(shuffled, q, null, "limit");
    }

    /** Poets with their poem counts, in figures and in Chinese numerals. */
    private JsonArray poets(List<JsonObject> poets) {
        JsonArray out = new JsonArray();
        for (JsonObject poet : poets) {
            if (poet == null) continue;
            JsonObject p = poet.deepCopy();
            int n = filter(list("poems"), Collections.singletonMap("poet", str(p, "name")), "poet").size();
            p.addProperty("poetry_count", String.valueOf(n));
            p.addProperty("poetry_count_zh", chinese(n) + "首");
            out.add(p);
        }
        return out;
    }

    private static String chinese(int n) {
        String d = "零一二三四五六七八九";
        if (n < 10) return String.valueOf(d.charAt(n));
        return (n >= 20 ? String.valueOf(d.charAt(n / 10)) : "") + "十" + (n % 10 == 0 ? "" : String.valueOf(d.charAt(n % 10)));
    }

    private JsonArray dynastyPoets() {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject poet : list("poets")) groups.computeIfAbsent(str(poet, "dynasty"), k -> new ArrayList<>()).add(poet);
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> group : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("dynasty", group.getKey());
            o.add("poets", poets(group.getValue()));
            out.add(o);
        }
        return out;
    }

    /** One section holding the page of quizzes, with total, page and limit as strings. */
    private JsonObject playList(Map<String, String> q) {
        List<JsonObject> plays = filter(list("plays"), q, "page_id");
        JsonArray items = page(plays, q, "page", "limit");
        JsonObject data = new JsonObject();
        data.addProperty("total", String.valueOf(plays.size()));
        data.addProperty("page", String.valueOf(Math.max(1, number(q.get("page"), 1))));
        data.addProperty("limit", String.valueOf(Math.max(1, number(q.get("limit"), 10))));
        JsonArray sections = new JsonArray();
        if (items.size() > 0) {
            JsonObject section = mData.getAsJsonObject("play_section").deepCopy();
            section.add("data", items);
            sections.add(section);
        }
        data.add("data", sections);
        return content(data);
    }

    /** The quiz's detail: its fields with jump_to as the game object (zipUrl and where its answer leads). */
    private JsonObject playDetail(String id) {
        JsonObject play = find("plays", "id", id);
        if (play == null) return null;
        JsonObject detail = play.deepCopy();
        detail.add("jump_to", detail.remove("game"));
        return detail;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // keeps the raw value
            }
            q.putIfAbsent(key, value);
        }
        return q;
    }
}
