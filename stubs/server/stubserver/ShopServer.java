package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stands in for the cake shop's API server (the app's https://api.shop.example/index.php/... and
 * its other hosts), for the tests and the README's start command. It serves the paths of the app's
 * HomeHttp, LoginHttp, MineHttp, ShopHttp and TypeHttp (with or without "index.php/"), the avatar
 * upload, the two pay paths, the images, the agreement pages and the delivery-date page.
 * Parameters come as one JSON object in the query "jsonstr"; answers are the JSON the app's
 * entities read. The catalogue is seeded from catalogue.json; users, codes, carts, addresses,
 * orders and points live in memory. Verification codes are printed on stdout in place of an SMS.
 */
public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter DAY_CN = DateTimeFormatter.ofPattern("yyyy年MM月dd日");
    private static final String[] STATES = {"", "待付款", "待收货", "已完成", "已取消"};

    private final HttpServer http;
    private final JsonObject cat;
    private final byte[] placeholder;
    private final Map<String, Route> routes = new HashMap<>();
    private final List<JsonObject> products = new ArrayList<>();
    private final Map<String, JsonObject> productById = new HashMap<>();
    private final Map<String, Integer> sales = new HashMap<>();

    private final Random random = new Random();
    private final Map<String, String> codes = new HashMap<>();      // phone -> unused code
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last code made
    private final Map<String, User> users = new LinkedHashMap<>();  // HuserID -> user
    private final List<CartRow> cart = new ArrayList<>();
    private final List<Address> addresses = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUser = 10001, nextCart = 1, nextAddress = 1, nextOrder = 100001, nextUpload = 1;
    private String host; // Host of the request being answered, for absolute image URLs

    private interface Route {
        Object answer(Req r) throws Exception;
    }

    /** One request: its jsonstr parameters, the path rest after a prefix route, and the exchange. */
    private static final class Req {
        final JsonObject p;
        final String rest;
        final HttpExchange ex;

        Req(JsonObject p, String rest, HttpExchange ex) {
            this.p = p;
            this.rest = rest;
            this.ex = ex;
        }

        String s(String key) {
            JsonElement e = p.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        boolean has(String key) {
            String v = s(key);
            return v != null && !v.trim().isEmpty();
        }

        int i(String key, int def) {
            try {
                return has(key) ? new BigDecimal(s(key).trim()).intValue() : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static final class Page {
        final String html;

        Page(String html) {
            this.html = html;
        }
    }

    private static final class Bytes {
        final byte[] data;
        final String type;

        Bytes(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    private static final class User {
        String id, phone, name, password, litpic = "/img/avatar.png", wx, qq;
        int cent, jifen;
        boolean mayReset; // set by checkCode, used once by resetPass
        final List<Map<String, Object>> points = new ArrayList<>();
    }

    private static final class CartRow {
        int id, num;
        String userId, proid, fujia, addtime;
        BigDecimal price, ydprice;
    }

    private static final class Address {
        int id, shengid, shiid, quid, moren;
        String userId, hname, htel, addr;
    }

    private static final class Order {
        int id, ozt = 1, points;
        String userId, otime, reason = "";
        JsonObject p; // the fields sent to addOk
        List<Map<String, Object>> items = new ArrayList<>();
        BigDecimal grand, jrGrand, zje;
        int isjr;
        String jrtxt;
    }

    // ---- start, stop, test access ----

    private ShopServer(int port) throws IOException {
        try (InputStream in = ShopServer.class.getResourceAsStream("catalogue.json")) {
            cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = ShopServer.class.getResourceAsStream("p.png")) {
            placeholder = in.readAllBytes();
        }
        for (JsonElement e : cat.getAsJsonArray("products")) {
            JsonObject p = e.getAsJsonObject();
            products.add(p);
            productById.put(p.get("proid").getAsString(), p);
            sales.put(p.get("proid").getAsString(), p.get("sell").getAsInt());
        }
        addRoutes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free port. */
    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the shop server", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last verification code made for the phone (what the SMS would carry), or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    /**
     * Stands in for the payment provider's notice and the shop's delivery: moves an order to the
     * state index (2 paid, 3 done). Paying adds the amount paid as points.
     */
    public synchronized void setOrderState(String newOID, int ozt) {
        Order o = order(newOID);
        if (o == null) {
            throw new IllegalArgumentException("no order " + newOID);
        }
        if (o.ozt == 1 && ozt == 2) {
            User u = users.get(o.userId);
            o.points = o.zje.intValue();
            addPoints(u, o.points, "订单" + o.id + "支付获得积分");
        }
        o.ozt = ozt;
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Shop server on http://127.0.0.1:" + server.port()
                + "/ (run the app with -Ddangao.api=http://127.0.0.1:" + server.port() + "/)");
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object answer;
        try {
            String key = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            if (key.startsWith("index.php")) {
                key = key.substring("index.php".length()).replaceAll("^/+", "");
            }
            Route route = routes.get(key);
            String rest = "";
            for (String k = key; route == null; k = k.substring(0, k.lastIndexOf('/'))) {
                route = routes.get(k + "/*");
                if (route != null) {
                    rest = key.substring(Math.min(key.length(), k.length() + 1));
                }
                if (k.indexOf('/') < 0) {
                    break;
                }
            }
            if (route == null) {
                code = 404;
                answer = fail("接口不存在");
            } else {
                Req r = new Req(params(ex.getRequestURI().getRawQuery()), rest, ex);
                synchronized (this) {
                    String h = ex.getRequestHeaders().getFirst("Host");
                    host = h != null ? h : "127.0.0.1:" + port();
                    answer = route.answer(r);
                }
            }
        } catch (JsonParseException e) {
            answer = fail("参数错误");
        } catch (Exception e) {
            answer = fail("请求失败：" + e);
        }
        byte[] body;
        String type;
        if (answer instanceof Bytes) {
            body = ((Bytes) answer).data;
            type = ((Bytes) answer).type;
        } else if (answer instanceof Page) {
            body = ((Page) answer).html.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject params(String rawQuery) {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.startsWith("jsonstr=")) {
                    String json = URLDecoder.decode(pair.substring(8), StandardCharsets.UTF_8);
                    JsonElement e = json.trim().isEmpty() ? null : JsonParser.parseString(json);
                    return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                }
            }
        }
        return new JsonObject();
    }

    private void addRoutes() {
        // home, product, search
        routes.put("Index/startbanner", r -> map("status", 1, "img", abs(str(cat, "startbanner"))));
        routes.put("Ads/getBanner", r -> banners());
        routes.put("Index/newIndex", r -> homeSections());
        routes.put("Listnew/homeclass", r -> categories(null));
        routes.put("Listnew/cateitem", r -> categories(r.s("type")));
        routes.put("Listnew/mlist", this::typeList);
        routes.put("Listnew/classSearch", this::search);
        routes.put("Listnew/searchhotkey", r -> hotWords());
        routes.put("Product", this::productDetail);
        routes.put("Product/getChiCun", this::sizes);
        routes.put("Product/help_con", r -> cat.get("questions"));
        routes.put("Product/share", this::share);
        routes.put("Product/getProImg/proid/*", r -> productPage(r.rest));
        routes.put("Product/checkjr", this::checkFestival);
        routes.put("Product/getjrprice", this::festivalPrice);
        // category tab
        routes.put("Listnew/leftmenu", r -> leftMenu());
        routes.put("Listnew/mainclass", this::rightPane);
        // users
        routes.put("Userreg/sendPhoneCode_login", r -> sendCode(r, false));
        routes.put("Userreg/bindPhone_sendcode", r -> sendCode(r, false));
        routes.put("Userreg/sendCode", r -> sendCode(r, true));
        routes.put("Userreg/RegCodeVerify", this::verifyCode);
        routes.put("Userreg/LoginUsers", this::login);
        routes.put("Userreg/checkCode", this::checkCode);
        routes.put("Userreg/resetPass", this::resetPass);
        routes.put("Userreg/getUsersInfo", this::usersInfo);
        routes.put("Userreg/editname", this::editName);
        routes.put("Userreg/bindstate", this::bindState);
        routes.put("Userreg/unionlogin", this::unionLogin);
        routes.put("Userreg/bindUser", this::bindUser);
        routes.put("Userreg/bindUserById", this::bindUserById);
        routes.put("Userreg/upAvatar", this::upAvatar);
        routes.put("Userreg/jifenlogs", this::pointLogs);
        // cart
        routes.put("Cartinfo/index", this::cartList);
        routes.put("Cartinfo/add", this::cartAdd);
        routes.put("Cartinfo/update", this::cartUpdate);
        routes.put("Cartinfo/del", this::cartDel);
        routes.put("Cartinfo/batch_del", this::cartBatchDel);
        routes.put("Cartinfo/tuijian", r -> items(sorted(products, 2)).subList(0, 6));
        // areas and addresses
        routes.put("Shengshiquxian/getsheng", r -> provinces());
        routes.put("Shengshiquxian/getshi", this::cities);
        routes.put("Shengshiquxian/getquxian", this::districts);
        routes.put("Userreg/getUsual", this::addressList);
        routes.put("Userreg/getDefaultUsual", this::defaultAddress);
        routes.put("Userreg/addUsual", r -> saveAddress(r, false));
        routes.put("Userreg/updateUsual", r -> saveAddress(r, true));
        routes.put("Userreg/delUsual", this::deleteAddress);
        // orders and pay
        routes.put("Orders/addOk", this::addOrder);
        routes.put("Orders/orderlist", this::orderList);
        routes.put("Orders/orderinfo", this::orderInfo);
        routes.put("Orders/getQXtype", r -> reasons());
        routes.put("Orders/ordercancel", this::cancelOrder);
        routes.put("Orders/rili/okdate/*", r -> datePage(r.rest));
        routes.put("payinfo/appalipay", this::alipay);
        routes.put("payinfo/wxpay/source/native_notify.php", this::wechatPay);
        // files and pages
        routes.put("img/*", r -> new Bytes(placeholder, "image/png"));
        routes.put("upload/*", r -> uploads.containsKey(r.rest) ? new Bytes(uploads.get(r.rest), "image/jpeg") : fail("文件不存在"));
        routes.put("user_agreement.html", r -> textPage("user_agreement"));
        routes.put("privacy_policy.html", r -> textPage("privacy_policy"));
    }

    // ---- helpers ----

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(String msg) {
        return map("status", 0, "msg", msg);
    }

    private static Map<String, Object> ok(String msg) {
        return map("status", 1, "msg", msg);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static BigDecimal money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP);
    }

    private static BigDecimal money(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : money(new BigDecimal(v.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(page, 0) * Math.max(size, 1);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** Makes a data path like /img/x.png absolute on the host that was asked, so it follows the port. */
    private String abs(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return "http://" + host + path;
    }

    private JsonObject copy(JsonElement e) {
        return e.deepCopy().getAsJsonObject();
    }

    // ---- catalogue ----

    private List<Map<String, Object>> banners() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            list.add(map("adImg", abs(str(b, "adImg")), "flag", str(b, "flag"), "adUrl", str(b, "adUrl")));
        }
        return list;
    }

    private List<Map<String, Object>> categories(String pcate) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (pcate == null || pcate.isEmpty() || pcate.equals(str(c, "pcate"))) {
                list.add(map("name", str(c, "name"), "img", abs(str(c, "img")), "f", str(c, "f"), "pcate", str(c, "pcate")));
            }
        }
        return list;
    }

    private JsonObject category(String f) {
        for (JsonElement e : cat.getAsJsonArray("categories")) {
            if (str(e.getAsJsonObject(), "f").equals(f)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private List<Map<String, Object>> homeSections() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("sections")) {
            JsonObject s = e.getAsJsonObject();
            List<JsonObject> ps = new ArrayList<>();
            if (s.has("proids")) {
                for (JsonElement id : s.getAsJsonArray("proids")) {
                    ps.add(productById.get(id.getAsString()));
                }
            } else {
                ps = sorted(products, 2).subList(0, 4); // best sellers
            }
            list.add(map("f", str(s, "f"), "title", str(s, "title"), "list", items(ps)));
        }
        return list;
    }

    private static BigDecimal basePrice(JsonObject p) {
        return money(p.getAsJsonArray("sizes").get(0).getAsJsonArray().get(1).getAsBigDecimal());
    }

    private static BigDecimal baseFestivalPrice(JsonObject p) {
        return money(p.getAsJsonArray("sizes").get(0).getAsJsonArray().get(2).getAsBigDecimal());
    }

    private static String tag(JsonObject p, String t) {
        JsonObject tags = p.getAsJsonObject("tags");
        return tags.has(t) ? tags.get(t).getAsString() : null;
    }

    /** ord: 1 catalogue order, 2 sales, 3 price high to low, 4 price low to high. */
    private List<JsonObject> sorted(List<JsonObject> in, int ord) {
        List<JsonObject> list = new ArrayList<>(in);
        if (ord == 2) {
            list.sort(Comparator.comparing((JsonObject p) -> sales.get(str(p, "proid"))).reversed());
        } else if (ord == 3) {
            list.sort(Comparator.comparing(ShopServer::basePrice).reversed());
        } else if (ord == 4) {
            list.sort(Comparator.comparing(ShopServer::basePrice));
        }
        return list;
    }

    private Map<String, Object> item(JsonObject p) {
        JsonArray flag = p.has("flag") ? p.getAsJsonArray("flag") : null;
        return map("proid", str(p, "proid"), "hotword", str(p, "hotword"),
                "proimg", abs("/img/" + str(p, "proid") + ".png"),
                "flag_str", flag == null ? "" : flag.get(0).getAsString(),
                "flag_color", flag == null ? "" : flag.get(1).getAsString(),
                "protitle", str(p, "name"), "proprice", basePrice(p).toPlainString());
    }

    private List<Map<String, Object>> items(List<JsonObject> ps) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject p : ps) {
            list.add(item(p));
        }
        return list;
    }

    /** Products of a category (f) or product kind (pcate), with filter t=v and keyword, sorted by ord. */
    private Object typeList(Req r) {
        String f = r.has("f") && !"false".equals(r.s("f")) ? r.s("f") : null;
        String pcate = r.has("pcate") ? r.s("pcate") : null;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            if (f != null ? f.equals(str(p, "f")) : pcate == null || pcate.equals(str(p, "pcate"))) {
                if ((!r.has("t") || r.s("v") != null && r.s("v").equals(tag(p, r.s("t"))))
                        && (!r.has("keyword") || str(p, "name").contains(r.s("keyword").trim()))) {
                    found.add(p);
                }
            }
        }
        List<Map<String, Object>> menu = new ArrayList<>();
        JsonObject c = f != null ? category(f) : null;
        if (c != null) {
            for (JsonElement g : c.getAsJsonArray("menuflag")) {
                String t = str(g.getAsJsonObject(), "t");
                for (JsonElement v : g.getAsJsonObject().getAsJsonArray("v")) {
                    menu.add(map("name", v.getAsString(), "t", t, "v", v.getAsString()));
                }
            }
        }
        List<JsonObject> pageList = page(sorted(found, r.i("ord", 1)), r.i("nowpage", 0), r.i("pagecount", 10));
        return map("menuflag", menu, "list", items(pageList));
    }

    private Object search(Req r) {
        String keyword = r.has("keyword") ? r.s("keyword").trim() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject p : products) {
            if (str(p, "name").contains(keyword)) {
                found.add(p);
            }
        }
        return items(page(sorted(found, r.i("ord", 1)), r.i("page", 0), r.i("pagecount", 20)));
    }

    private List<Map<String, Object>> hotWords() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("hotwords")) {
            list.add(map("name", e.getAsString()));
        }
        return list;
    }

    private JsonObject product(Req r) {
        return r.has("proid") ? productById.get(r.s("proid").trim()) : null;
    }

    private Object productDetail(Req r) {
        JsonObject p = product(r);
        if (p == null) {
            return fail("商品不存在");
        }
        String id = str(p, "proid");
        List<Map<String, Object>> details = new ArrayList<>();
        details.add(map("key", "商品名称", "val", str(p, "name")));
        for (Map.Entry<String, JsonElement> t : p.getAsJsonObject("tags").entrySet()) {
            details.add(map("key", str(cat.getAsJsonObject("tagNames"), t.getKey()), "val", t.getValue().getAsString()));
        }
        List<String> sizeNames = new ArrayList<>();
        for (JsonElement s : p.getAsJsonArray("sizes")) {
            sizeNames.add(s.getAsJsonArray().get(0).getAsString());
        }
        details.add(map("key", "规格", "val", String.join(" / ", sizeNames)));
        List<String> cities = new ArrayList<>();
        for (JsonElement sheng : cat.getAsJsonArray("provinces")) {
            for (JsonElement shi : sheng.getAsJsonObject().getAsJsonArray("shi")) {
                cities.add(str(shi.getAsJsonObject(), "mingcheng"));
            }
        }
        details.add(map("key", "配送范围", "val", String.join("、", cities) + "市区"));
        List<String> imgs = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            imgs.add(abs("/img/" + id + "_" + i + ".png"));
        }
        // the next festival, when this product has a festival price
        String jrtxt = "";
        BigDecimal jr = baseFestivalPrice(p);
        if (jr.compareTo(basePrice(p)) > 0) {
            for (int d = 0; d < 366; d++) {
                LocalDate day = LocalDate.now().plusDays(d);
                JsonObject fest = festival(day);
                if (fest != null) {
                    jrtxt = str(fest, "name") + "（" + day.format(DateTimeFormatter.ofPattern("MM月dd日"))
                            + "）当天配送按节日价¥" + jr.toPlainString() + "起";
                    break;
                }
            }
        }
        return map("proid", id, "proname", str(p, "name"), "pcate", str(p, "pcate"),
                "price", basePrice(p), "ydprice", jr, "litpic", abs("/img/" + id + ".png"),
                "huodongTxt", "", "newbannerimg", abs("/img/" + id + "_1.png"), "hotword", str(p, "hotword"),
                "sell", String.valueOf(sales.get(id)), "jrtxt", jrtxt, "infoimgs", imgs, "prodetails", details);
    }

    private Object sizes(Req r) {
        JsonObject p = product(r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (p != null) {
            for (JsonElement e : p.getAsJsonArray("sizes")) {
                JsonArray s = e.getAsJsonArray();
                list.add(map("short_title", s.get(0).getAsString(), "price", money(s.get(1).getAsBigDecimal()),
                        "ydprice", money(s.get(2).getAsBigDecimal()), "pcate", str(p, "pcate")));
            }
        }
        return list;
    }

    private JsonArray size(JsonObject p, String fujia) {
        for (JsonElement e : p.getAsJsonArray("sizes")) {
            if (e.getAsJsonArray().get(0).getAsString().equals(fujia)) {
                return e.getAsJsonArray();
            }
        }
        return fujia == null || fujia.isEmpty() ? p.getAsJsonArray("sizes").get(0).getAsJsonArray() : null;
    }

    private Object share(Req r) {
        JsonObject p = product(r);
        if (p == null) {
            return fail("商品不存在");
        }
        String id = str(p, "proid");
        return map("litpic", abs("/img/" + id + ".png"), "subject", str(p, "name"),
                "message", str(p, "hotword") + "，¥" + basePrice(p).toPlainString() + "起",
                "url_path", abs("/index.php/Product/getProImg/proid/" + id));
    }

    private Object productPage(String proid) {
        JsonObject p = productById.get(proid);
        if (p == null) {
            return new Page("<html><body><p>商品不存在</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(str(p, "name")).append("</title></head><body><h3>").append(str(p, "name"))
                .append("</h3><p>").append(str(p, "hotword")).append("</p>");
        for (int i = 1; i <= 2; i++) {
            html.append("<img style=\"width:100%\" src=\"").append(abs("/img/" + proid + "_d" + i + ".png")).append("\">");
        }
        return new Page(html.append("</body></html>").toString());
    }

    private List<Map<String, Object>> leftMenu() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("leftmenu")) {
            JsonObject m = e.getAsJsonObject();
            list.add(map("name", str(m, "name"), "pcate", str(m, "pcate"), "showmenu", str(m, "showmenu"),
                    "type", str(m, "type"), "f", str(m, "f")));
        }
        return list;
    }

    private Object rightPane(Req r) {
        JsonObject panes = cat.getAsJsonObject("panes");
        String pcate = r.s("pcate");
        if (pcate == null || !panes.has(pcate)) {
            return map("img", new ArrayList<>(), "noimg", new ArrayList<>());
        }
        JsonObject pane = copy(panes.get(pcate));
        if (pane.has("topimg")) {
            JsonObject top = pane.getAsJsonObject("topimg");
            top.addProperty("img", abs(str(top, "img")));
        }
        for (String group : new String[]{"img", "noimg"}) {
            for (JsonElement g : pane.getAsJsonArray(group)) {
                for (JsonElement it : g.getAsJsonObject().getAsJsonArray("list")) {
                    JsonObject item = it.getAsJsonObject();
                    for (String k : new String[]{"showmenu", "f", "t", "v"}) {
                        item.addProperty(k, str(item, k));
                    }
                    item.addProperty("pcate", item.has("pcate") ? str(item, "pcate") : pcate);
                    item.addProperty("img", abs(str(item, "img")));
                }
            }
        }
        return pane;
    }

    // ---- festivals ----

    private static LocalDate day(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        s = s.trim();
        try {
            return s.contains("年") ? LocalDate.parse(s.substring(0, 11), DAY_CN) : LocalDate.parse(s.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonObject festival(LocalDate day) {
        if (day == null) {
            return null;
        }
        String md = day.format(DateTimeFormatter.ofPattern("MM-dd"));
        for (JsonElement e : cat.getAsJsonArray("festivals")) {
            if (str(e.getAsJsonObject(), "date").equals(md)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object checkFestival(Req r) {
        LocalDate d = day(r.s("riqi"));
        if (d == null) {
            return map("status", 0, "msg", "日期格式不正确", "isjr", 0, "txt", "");
        }
        JsonObject fest = festival(d);
        return fest == null ? map("status", 1, "msg", "非节日", "isjr", 0, "txt", "")
                : map("status", 1, "msg", str(fest, "name"), "isjr", 1,
                "txt", "您选择的配送日期是" + str(fest, "name") + "，订单将按节日价结算");
    }

    /** proArr: the cart items of the checkout; answers the festival total when it differs. */
    private Object festivalPrice(Req r) {
        JsonElement arr = r.p.get("proArr");
        if (arr == null || !arr.isJsonArray() || arr.getAsJsonArray().size() == 0) {
            return map("status", 0, "msg", "没有商品", "isjr", 0, "txt", "");
        }
        BigDecimal total = BigDecimal.ZERO, jrTotal = BigDecimal.ZERO;
        for (JsonElement e : arr.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            BigDecimal price = money(str(it, "price"));
            BigDecimal jr = money(str(it, "jrprice"));
            BigDecimal num = new BigDecimal(it.has("num") ? it.get("num").getAsInt() : 1);
            if (price == null) {
                return map("status", 0, "msg", "商品价格有误", "isjr", 0, "txt", "");
            }
            total = total.add(price.multiply(num));
            jrTotal = jrTotal.add((jr == null ? price : jr).multiply(num));
        }
        if (jrTotal.compareTo(total) <= 0) {
            return map("status", 1, "msg", "无节日价", "isjr", 0, "txt", "");
        }
        List<String> names = new ArrayList<>();
        for (JsonElement f : cat.getAsJsonArray("festivals")) {
            names.add(str(f.getAsJsonObject(), "name"));
        }
        return map("status", 1, "msg", "节日价", "isjr", 1, "txt", "节日（" + String.join("、", names)
                + "）当天配送按节日价结算，节日价合计¥" + money(jrTotal).toPlainString());
    }

    // ---- users ----

    private String makeCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[SMS] " + phone + " 验证码：" + code);
        return code;
    }

    private static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    private User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user named by HuserID (or userid), else by Husername. */
    private User user(Req r) {
        for (String k : new String[]{"HuserID", "userid"}) {
            if (r.has(k) && users.containsKey(r.s(k).trim())) {
                return users.get(r.s(k).trim());
            }
        }
        return r.has("Husername") ? userByPhone(r.s("Husername").trim()) : null;
    }

    private User createUser(String phone) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.phone = phone;
        u.name = "用户" + phone.substring(phone.length() - 4);
        users.put(u.id, u);
        addPoints(u, 100, "新用户注册赠送");
        return u;
    }

    private void addPoints(User u, int n, String why) {
        if (u == null) {
            return;
        }
        u.jifen += n;
        u.points.add(0, map("beizhu", why, "addtime", now(), "cjifen", (n >= 0 ? "+" : "") + n));
    }

    /** Uses up the phone's code when it matches. */
    private boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.trim().equals(codes.get(phone.trim()))) {
            return false;
        }
        codes.remove(phone.trim());
        return true;
    }

    /** UserInfo as the app reads it; status is a string here ("1" = success). */
    private Map<String, Object> userInfo(User u, String status, String msg) {
        Map<String, Object> m = map("status", status, "msg", msg);
        if (u != null) {
            m.putAll(map("Husername", u.phone, "Hname", u.name, "HuserID", u.id, "Htel", u.phone,
                    "Haddr", "", "Hemail", "", "litpic", abs(u.litpic), "Hsex", "", "Hcent", u.cent,
                    "Hjifen", u.jifen, "isyueji", 0, "bili", 0, "isbind", u.wx != null || u.qq != null ? 1 : 0));
        }
        return m;
    }

    private Object sendCode(Req r, boolean mustExist) {
        String phone = r.has("phone") ? r.s("phone").trim() : null;
        if (!isPhone(phone)) {
            return fail("请输入正确的手机号码");
        }
        if (mustExist && userByPhone(phone) == null) {
            return fail("该手机号未注册");
        }
        makeCode(phone);
        return ok("验证码已发送");
    }

    private Object verifyCode(Req r) {
        return useCode(r.s("phone"), r.s("code")) ? ok("验证成功") : fail("验证码错误");
    }

    /** userpass is the phone's last code (a first login makes the user) or the password. */
    private Object login(Req r) {
        String phone = r.has("phone") ? r.s("phone").trim() : null;
        String pass = r.has("userpass") ? r.s("userpass").trim() : null;
        if (phone == null) {
            return userInfo(null, "0", "请输入手机号");
        }
        if (!isPhone(phone)) {
            return userInfo(null, "0", "请输入正确的手机号码");
        }
        if (pass == null) {
            return userInfo(null, "0", "请输入验证码或密码");
        }
        User u = userByPhone(phone);
        if (useCode(phone, pass)) {
            if (u == null) {
                u = createUser(phone);
            }
            return userInfo(u, "1", "登录成功");
        }
        if (u == null) {
            return userInfo(null, "0", "验证码错误");
        }
        if (u.password == null) {
            return userInfo(null, "0", "验证码错误或未设置密码");
        }
        return u.password.equals(pass) ? userInfo(u, "1", "登录成功") : userInfo(null, "0", "密码错误");
    }

    private Object checkCode(Req r) {
        String phone = r.has("phone") ? r.s("phone").trim() : null;
        User u = phone == null ? null : userByPhone(phone);
        if (u == null) {
            return userInfo(null, "0", "该手机号未注册");
        }
        if (!useCode(phone, r.s("code"))) {
            return userInfo(null, "0", "验证码错误");
        }
        u.mayReset = true;
        return userInfo(u, "1", "验证成功");
    }

    private Object resetPass(Req r) {
        User u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!u.mayReset) {
            return fail("请先验证手机号");
        }
        if (!r.has("password")) {
            return fail("请输入新密码");
        }
        u.password = r.s("password").trim();
        u.mayReset = false;
        return ok("密码修改成功");
    }

    private Object usersInfo(Req r) {
        User u = user(r);
        return u == null ? userInfo(null, "0", "用户不存在") : userInfo(u, "1", "获取成功");
    }

    private Object editName(Req r) {
        User u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        if (!r.has("Hname")) {
            return fail("请输入昵称");
        }
        u.name = r.s("Hname").trim();
        return ok("修改成功");
    }

    private Object bindState(Req r) {
        User u = user(r);
        if (u == null) {
            return map("status", 0, "msg", "用户不存在", "tel", 0, "wx", 0, "qq", 0);
        }
        return map("status", 1, "tel", u.phone != null ? 1 : 0, "wx", u.wx != null ? 1 : 0, "qq", u.qq != null ? 1 : 0);
    }

    private User userByUnion(String type, String key) {
        for (User u : users.values()) {
            if (key.equals("wx".equals(type) ? u.wx : u.qq)) {
                return u;
            }
        }
        return null;
    }

    private static String unionError(Req r) {
        if (!r.has("key")) {
            return "授权信息缺失";
        }
        return "wx".equals(r.s("type")) || "qq".equals(r.s("type")) ? null : "不支持的登录方式";
    }

    private Object unionLogin(Req r) {
        String error = unionError(r);
        if (error != null) {
            return userInfo(null, "0", error);
        }
        User u = userByUnion(r.s("type"), r.s("key"));
        return u == null ? userInfo(null, "0", "请绑定手机号") : userInfo(u, "1", "登录成功");
    }

    /** Binds a WeChat or QQ id to the phone (a new phone makes the user) after its code. */
    private Object bindUser(Req r) {
        String error = unionError(r);
        String phone = r.has("phone") ? r.s("phone").trim() : null;
        if (error == null && !isPhone(phone)) {
            error = "请输入正确的手机号码";
        }
        if (error == null && userByUnion(r.s("type"), r.s("key")) != null) {
            error = "该账号已绑定其他手机号";
        }
        if (error == null && !useCode(phone, r.s("code"))) {
            error = "验证码错误";
        }
        if (error != null) {
            return userInfo(null, "0", error);
        }
        User u = userByPhone(phone);
        if (u == null) {
            u = createUser(phone);
        }
        if ("wx".equals(r.s("type"))) {
            u.wx = r.s("key");
        } else {
            u.qq = r.s("key");
        }
        return userInfo(u, "1", "绑定成功");
    }

    private Object bindUserById(Req r) {
        User u = user(r);
        String error = u == null ? "用户不存在" : unionError(r);
        if (error != null) {
            return fail(error);
        }
        User other = userByUnion(r.s("type"), r.s("key"));
        if (other != null && other != u) {
            return fail("该账号已绑定其他用户");
        }
        if ("wx".equals(r.s("type"))) {
            u.wx = r.s("key");
        } else {
            u.qq = r.s("key");
        }
        return ok("绑定成功");
    }

    /** Multipart POST with the parts "file" and "HuserID"; the image becomes the user's litpic. */
    private Object upAvatar(Req r) throws IOException {
        String type = r.ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (!"POST".equals(r.ex.getRequestMethod()) || b < 0) {
            return fail("请上传图片");
        }
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        Map<String, byte[]> parts = multipart(r.ex.getRequestBody().readAllBytes(), boundary);
        User u = parts.containsKey("HuserID") ? users.get(new String(parts.get("HuserID"), StandardCharsets.UTF_8).trim()) : null;
        if (u == null) {
            return fail("用户不存在");
        }
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            return fail("请选择图片");
        }
        String name = "avatar_" + u.id + "_" + nextUpload++ + ".jpg";
        uploads.put(name, file);
        u.litpic = "/upload/" + name;
        return map("status", 1, "msg", "上传成功", "HuserID", u.id, "Husername", u.phone);
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                parts.put(name, Arrays.copyOfRange(body, headersEnd + 4, Math.max(headersEnd + 4, next - 2)));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private Object pointLogs(Req r) {
        User u = user(r);
        return u == null ? new ArrayList<>() : page(u.points, r.i("p", 0), r.i("pcount", 10));
    }

    // ---- cart ----

    private Map<String, Object> cartItem(CartRow c) {
        JsonObject p = productById.get(c.proid);
        Map<String, Object> m = item(p);
        return map("id", c.id, "userid", c.userId, "proid", c.proid, "proname", str(p, "name"), "num", c.num,
                "pcate", str(p, "pcate"), "addtime", c.addtime, "fujia", c.fujia, "price", c.price,
                "jrprice", c.ydprice, "ydprice", c.ydprice, "imgurl", m.get("proimg"),
                "flag_str", m.get("flag_str"), "flag_color", m.get("flag_color"));
    }

    private Object cartList(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = cart.size() - 1; i >= 0; i--) {
            if (u != null && cart.get(i).userId.equals(u.id)) {
                list.add(cartItem(cart.get(i)));
            }
        }
        return list;
    }

    /** The same product and size adds to the quantity; prices are the size's. */
    private Object cartAdd(Req r) {
        User u = user(r);
        JsonObject p = product(r);
        if (u == null) {
            return fail("请先登录");
        }
        if (p == null) {
            return fail("商品不存在");
        }
        JsonArray size = size(p, r.s("fujia"));
        if (size == null) {
            return fail("请选择规格");
        }
        String fujia = size.get(0).getAsString();
        int num = Math.max(1, r.i("num", 1));
        for (CartRow c : cart) {
            if (c.userId.equals(u.id) && c.proid.equals(str(p, "proid")) && c.fujia.equals(fujia)) {
                c.num += num;
                return ok("加入购物车成功");
            }
        }
        CartRow c = new CartRow();
        c.id = nextCart++;
        c.userId = u.id;
        c.proid = str(p, "proid");
        c.fujia = fujia;
        c.num = num;
        c.price = money(size.get(1).getAsBigDecimal());
        c.ydprice = money(size.get(2).getAsBigDecimal());
        c.addtime = now();
        cart.add(c);
        return ok("加入购物车成功");
    }

    private CartRow cartRow(int id) {
        for (CartRow c : cart) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Object cartUpdate(Req r) {
        CartRow c = cartRow(r.i("id", -1));
        if (c == null) {
            return fail("购物车商品不存在");
        }
        if ("add".equals(r.s("type"))) {
            c.num++;
        } else if ("del".equals(r.s("type"))) {
            if (c.num <= 1) {
                return fail("不能再少了哦");
            }
            c.num--;
        } else {
            return fail("参数错误");
        }
        return ok("修改成功");
    }

    private Object cartDel(Req r) {
        CartRow c = cartRow(r.i("id", -1));
        if (c == null) {
            return fail("购物车商品不存在");
        }
        cart.remove(c);
        return ok("删除成功");
    }

    private Object cartBatchDel(Req r) {
        JsonElement ids = r.p.get("ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return fail("请选择要删除的商品");
        }
        int n = 0;
        for (JsonElement id : ids.getAsJsonArray()) {
            CartRow c = cartRow(id.getAsInt());
            if (c != null && cart.remove(c)) {
                n++;
            }
        }
        return n > 0 ? ok("删除成功") : fail("购物车商品不存在");
    }

    // ---- areas and addresses ----

    private List<Map<String, Object>> provinces() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("provinces")) {
            list.add(map("shengid", e.getAsJsonObject().get("shengid").getAsInt(), "sname", str(e.getAsJsonObject(), "sname")));
        }
        return list;
    }

    private JsonObject find(JsonArray array, String idKey, int id) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(idKey).getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sheng(int id) {
        return find(cat.getAsJsonArray("provinces"), "shengid", id);
    }

    private JsonObject shi(int shengid, int id) {
        JsonObject sheng = shengid > 0 ? sheng(shengid) : null;
        if (sheng != null) {
            return find(sheng.getAsJsonArray("shi"), "shiid", id);
        }
        for (JsonElement s : cat.getAsJsonArray("provinces")) {
            JsonObject found = find(s.getAsJsonObject().getAsJsonArray("shi"), "shiid", id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private JsonObject qu(JsonObject shi, int id) {
        return shi == null ? null : find(shi.getAsJsonArray("qu"), "quid", id);
    }

    private Object cities(Req r) {
        JsonObject sheng = sheng(r.i("shengid", -1));
        List<Map<String, Object>> list = new ArrayList<>();
        if (sheng != null) {
            for (JsonElement e : sheng.getAsJsonArray("shi")) {
                list.add(map("shiid", e.getAsJsonObject().get("shiid").getAsInt(), "mingcheng", str(e.getAsJsonObject(), "mingcheng")));
            }
        }
        return list;
    }

    private Object districts(Req r) {
        JsonObject shi = shi(0, r.i("shiid", -1));
        List<Map<String, Object>> list = new ArrayList<>();
        if (shi != null) {
            for (JsonElement e : shi.getAsJsonArray("qu")) {
                list.add(map("quid", e.getAsJsonObject().get("quid").getAsInt(), "quname", str(e.getAsJsonObject(), "quname")));
            }
        }
        return list;
    }

    private Map<String, Object> addressEntity(Address a) {
        JsonObject shi = shi(a.shengid, a.shiid);
        return map("id", a.id, "hname", a.hname, "htel", a.htel, "shengname", str(sheng(a.shengid), "sname"),
                "shiname", str(shi, "mingcheng"), "quname", str(qu(shi, a.quid), "quname"), "addr", a.addr,
                "shengid", a.shengid, "shiid", a.shiid, "quid", a.quid, "moren", a.moren);
    }

    private List<Address> addressesOf(User u) {
        List<Address> list = new ArrayList<>();
        for (Address a : addresses) {
            if (a.userId.equals(u.id)) {
                list.add(a);
            }
        }
        // the default first, then newest first
        list.sort(Comparator.comparing((Address a) -> -a.moren).thenComparing(a -> -a.id));
        return list;
    }

    private Object addressList(Req r) {
        User u = user(r);
        List<Map<String, Object>> list = new ArrayList<>();
        if (u != null) {
            for (Address a : page(addressesOf(u), r.i("p", 0), r.i("pcount", 10))) {
                list.add(addressEntity(a));
            }
        }
        return list;
    }

    private Object defaultAddress(Req r) {
        User u = user(r);
        if (u == null) {
            return fail("用户不存在");
        }
        for (Address a : addressesOf(u)) {
            if (a.moren == 1) {
                Map<String, Object> m = map("status", 1);
                m.putAll(addressEntity(a));
                return m;
            }
        }
        return fail("暂无默认地址");
    }

    private Object saveAddress(Req r, boolean update) {
        User u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        Address a = null;
        if (update) {
            for (Address x : addresses) {
                if (x.id == r.i("id", -1) && x.userId.equals(u.id)) {
                    a = x;
                }
            }
            if (a == null) {
                return fail("地址不存在");
            }
        }
        if (!r.has("hname")) {
            return fail("请输入收货人姓名");
        }
        if (!r.has("htel")) {
            return fail("请输入收货人电话");
        }
        JsonObject shi = shi(r.i("shengid", -1), r.i("shiid", -1));
        if (sheng(r.i("shengid", -1)) == null || shi == null || qu(shi, r.i("quid", -1)) == null) {
            return fail("请选择所在地区");
        }
        if (!r.has("Haddr")) {
            return fail("请输入详细地址");
        }
        if (a == null) {
            a = new Address();
            a.id = nextAddress++;
            a.userId = u.id;
            addresses.add(a);
        }
        a.hname = r.s("hname").trim();
        a.htel = r.s("htel").trim();
        a.shengid = r.i("shengid", -1);
        a.shiid = r.i("shiid", -1);
        a.quid = r.i("quid", -1);
        a.addr = r.s("Haddr").trim();
        a.moren = r.i("moren", 0) == 1 ? 1 : 0;
        fixDefault(u, a.moren == 1 ? a : null);
        return ok(update ? "修改成功" : "添加成功");
    }

    /** Keeps one default address per user: the one given, else the current one, else the newest. */
    private void fixDefault(User u, Address chosen) {
        List<Address> list = addressesOf(u);
        Address keep = chosen;
        for (Address a : list) {
            if (keep == null && a.moren == 1) {
                keep = a;
            }
        }
        if (keep == null && !list.isEmpty()) {
            keep = list.get(0);
        }
        for (Address a : list) {
            a.moren = a == keep ? 1 : 0;
        }
    }

    private Object deleteAddress(Req r) {
        User u = user(r);
        for (Address a : addresses) {
            if (u != null && a.id == r.i("id", -1) && a.userId.equals(u.id)) {
                addresses.remove(a);
                fixDefault(u, null);
                return ok("删除成功");
            }
        }
        return fail("地址不存在");
    }

    // ---- orders ----

    private Order order(String newOID) {
        for (Order o : orders) {
            if (String.valueOf(o.id).equals(newOID == null ? null : newOID.trim())) {
                return o;
            }
        }
        return null;
    }

    /** Makes an order from the items sent; the festival total applies when the day is a festival. */
    private Object addOrder(Req r) {
        User u = user(r);
        if (u == null) {
            return fail("请先登录");
        }
        JsonElement items = r.p.get("items");
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return fail("请选择商品");
        }
        if (!r.has("ShouhuaName") || !r.has("ShouhuaPhone") || !r.has("ShouhuaAddress")
                || qu(shi(r.i("shengid", -1), r.i("shiid", -1)), r.i("quid", -1)) == null) {
            return fail("请选择收货地址");
        }
        LocalDate day = day(r.s("ShouhuaTime"));
        if (day == null || !r.has("ShouhuaShiduan")) {
            return fail("请选择配送时间");
        }
        Order o = new Order();
        o.grand = BigDecimal.ZERO;
        o.jrGrand = BigDecimal.ZERO;
        List<Integer> cartIds = new ArrayList<>();
        for (JsonElement e : items.getAsJsonArray()) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = productById.get(str(it, "proid"));
            JsonArray size = p == null ? null : size(p, str(it, "fujia"));
            int qty = it.has("qty") ? it.get("qty").getAsInt() : 0;
            if (size == null || qty < 1) {
                return fail("商品信息有误");
            }
            BigDecimal price = money(str(it, "price"));
            BigDecimal jr = money(str(it, "ydprice"));
            price = price != null ? price : money(size.get(1).getAsBigDecimal());
            jr = jr != null ? jr : price;
            o.grand = o.grand.add(price.multiply(new BigDecimal(qty)));
            o.jrGrand = o.jrGrand.add(jr.multiply(new BigDecimal(qty)));
            o.items.add(map("ProductID", str(p, "proid"), "ProductName", str(p, "name"), "ProductFujia",
                    size.get(0).getAsString(), "pcate", str(p, "pcate"), "UnitPrice", price.toPlainString(),
                    "Quantity", String.valueOf(qty)));
            if (it.has("cartid")) {
                cartIds.add(it.get("cartid").getAsInt());
            }
        }
        JsonObject fest = festival(day);
        o.id = nextOrder++;
        o.userId = u.id;
        o.p = r.p;
        o.otime = now();
        o.grand = money(o.grand);
        o.jrGrand = money(o.jrGrand);
        o.isjr = fest != null ? 1 : 0;
        o.jrtxt = fest != null ? str(fest, "name") + "当天配送，按节日价¥" + o.jrGrand.toPlainString() + "结算" : "";
        o.zje = fest != null ? o.jrGrand : o.grand;
        orders.add(o);
        for (Map<String, Object> it : o.items) {
            String id = (String) it.get("ProductID");
            sales.put(id, sales.get(id) + Integer.parseInt((String) it.get("Quantity")));
        }
        // items bought from the cart leave it
        cart.removeIf(c -> c.userId.equals(u.id) && cartIds.contains(c.id));
        return map("status", 1, "msg", "订单提交成功", "Otime", o.otime, "GrandTotal", o.grand, "newOID", o.id,
                "isjr", o.isjr, "jrtxt", o.jrtxt, "jrGrandTotal", o.jrGrand, "yhje", 0);
    }

    private List<Map<String, Object>> orderItems(Order o) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> it : o.items) {
            Map<String, Object> m = new LinkedHashMap<>(it);
            m.put("litpic", abs("/img/" + it.get("ProductID") + ".png"));
            list.add(m);
        }
        return list;
    }

    private Object orderList(Req r) {
        User u = user(r);
        String type = r.has("type") ? r.s("type").trim() : "";
        int state = Arrays.asList("", "dfk", "dsh", "ywc", "yqx").indexOf(type);
        List<Map<String, Object>> list = new ArrayList<>();
        if (state < 0) {
            return list;
        }
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (u != null && o.userId.equals(u.id) && (state == 0 || o.ozt == state)) {
                mine.add(o);
            }
        }
        for (Order o : page(mine, r.i("p", 0), r.i("pcount", 10))) {
            list.add(map("newOID", String.valueOf(o.id), "Ozt", STATES[o.ozt], "ShouhuaName", str(o.p, "ShouhuaName"),
                    "CustomerPhone", str(o.p, "CustomerPhone"), "Otime", o.otime, "Opay", o.ozt == 2 || o.ozt == 3 ? "已支付" : "未支付",
                    "price", o.zje.setScale(0, RoundingMode.HALF_UP).intValue(), "detail", orderItems(o), "ozt_index", o.ozt));
        }
        return list;
    }

    private Order ownOrder(Req r) {
        User u = user(r);
        Order o = order(r.s("newOID"));
        return o != null && u != null && o.userId.equals(u.id) ? o : null;
    }

    private Object orderInfo(Req r) {
        Order o = ownOrder(r);
        if (o == null) {
            return fail("订单不存在");
        }
        JsonObject shi = shi(o.p.get("shengid").getAsInt(), o.p.get("shiid").getAsInt());
        String ssq = str(sheng(o.p.get("shengid").getAsInt()), "sname") + str(shi, "mingcheng")
                + str(qu(shi, o.p.get("quid").getAsInt()), "quname");
        return map("newOID", String.valueOf(o.id), "ShouhuaName", str(o.p, "ShouhuaName"),
                "ShouhuaTime", str(o.p, "ShouhuaTime") + " " + str(o.p, "ShouhuaShiduan"),
                "ShouhuaPhone", str(o.p, "ShouhuaPhone"), "ShouhuaSSQ", ssq, "ShouhuaAddress", str(o.p, "ShouhuaAddress"),
                "ShouhuaLiuyan", str(o.p, "ShouhuaLiuyan"), "Teshuyaoqiu", str(o.p, "Teshuyaoqiu"),
                "GrandTotal", o.grand, "Peisongfei", "0.00", "Dingshifei", "0.00", "dingjin", "0.00",
                "chajia", money(o.zje.subtract(o.grand)).toPlainString(), "yhje", "0.00", "Ozt", STATES[o.ozt],
                "Opay", o.ozt == 2 || o.ozt == 3 ? "已支付" : "未支付", "Otime", o.otime, "zje", o.zje,
                "detail", orderItems(o), "ozt_index", o.ozt, "reason", o.reason);
    }

    private List<Map<String, Object>> reasons() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray("reasons")) {
            list.add(map("name", e.getAsString()));
        }
        return list;
    }

    private Object cancelOrder(Req r) {
        Order o = ownOrder(r);
        if (o == null) {
            return fail("订单不存在");
        }
        if (o.ozt != 1) {
            return fail("该订单不能取消");
        }
        if (!r.has("type")) {
            return fail("请选择取消原因");
        }
        o.ozt = 4;
        o.reason = r.s("type").trim();
        for (Map<String, Object> it : o.items) {
            String id = (String) it.get("ProductID");
            sales.put(id, sales.get(id) - Integer.parseInt((String) it.get("Quantity")));
        }
        return ok("订单已取消");
    }

    /** The delivery days from today; each link hands its day to DateActivity's myObj.setDate. */
    private Object datePage(String oldDate) {
        LocalDate chosen = day(oldDate);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>选择配送日期</title>"
                + "<style>a{display:block;padding:12px;border-bottom:1px solid #eee;color:#333;text-decoration:none}"
                + ".on{color:#ff5a5f}</style></head><body>");
        String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        // the next 15 days, and after them the next festival day when none falls among them
        boolean festivalShown = false;
        for (int d = 0; d < 15 || !festivalShown; d++) {
            LocalDate day = LocalDate.now().plusDays(d);
            JsonObject fest = festival(day);
            festivalShown |= fest != null;
            if (d >= 15 && fest == null) {
                continue;
            }
            html.append("<a").append(day.equals(chosen) ? " class=\"on\"" : "")
                    .append(" href=\"javascript:myObj.setDate('").append(day.format(DAY_CN)).append("')\">")
                    .append(day.format(DateTimeFormatter.ofPattern("MM月dd日"))).append(' ')
                    .append(d == 0 ? "今天" : d == 1 ? "明天" : week[day.getDayOfWeek().getValue() - 1])
                    .append(fest != null ? " " + str(fest, "name") + "（节日价）" : "").append("</a>");
        }
        return new Page(html.append("</body></html>").toString());
    }

    private Order unpaid(Req r) {
        Order o = order(r.s("newOID"));
        return o != null && o.ozt == 1 ? o : null;
    }

    /** The order string for Alipay's PayTask, for the order's own total. */
    private Object alipay(Req r) {
        Order o = unpaid(r);
        if (o == null) {
            return map("status", 0, "msg", "订单不存在或已支付");
        }
        String content = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + o.zje.toPlainString()
                + "\",\"subject\":\"蛋糕订单" + o.id + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String fields = "app_id=2021000000000000&biz_content=" + content + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + now() + "&version=1.0";
        // The sign here is the lowercase MD5 hex of the fields exactly as joined, with no
        // encoding. With sign_type RSA2, Alipay expects an SHA256withRSA signature in Base64, and
        // URL-encoded values in the order string.
        return map("status", 1, "pay", fields + "&sign=" + md5(fields));
    }

    /** The fields of WeChat's PayReq, signed as WeChat signs them (MD5 of the sorted fields and key). */
    private Object wechatPay(Req r) {
        Order o = unpaid(r);
        if (o == null) {
            return map("status", 0, "msg", "订单不存在或已支付");
        }
        // The prepayid is built here from the order id and a clock value. In WeChat Pay, a prepay
        // id is issued by WeChat's unified-order API.
        Map<String, Object> m = map("appid", "YOUR_WECHAT_APP_ID", "noncestr", Long.toHexString(random.nextLong()),
                "package", "Sign=WXPay", "partnerid", "1900000109",
                "prepayid", "wx" + o.id + Long.toHexString(System.nanoTime()),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, Object> e : m.entrySet()) {
            s.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        m.put("sign", md5(s + "key=stubserverkey").toUpperCase());
        return m;
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Object textPage(String key) {
        JsonObject page = cat.getAsJsonObject("pages").getAsJsonObject(key);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(str(page, "title"))
                .append("</title></head><body><h2>").append(str(page, "title")).append("</h2>");
        for (JsonElement p : page.getAsJsonArray("body")) {
            html.append("<p>").append(p.getAsString()).append("</p>");
        }
        return new Page(html.append("</body></html>").toString());
    }
}
