// Back-end stand-in for the com.pelsaza app: the in-memory data, seeded from seed.json, and shared helpers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

final class State {
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final int PAGE = 10;

    /** A refusal: the router turns it into an error envelope carrying the message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message, null, false, false);
        }
    }

    final String base;
    final List<JsonObject> areas = new ArrayList<>(), services = new ArrayList<>(), levels = new ArrayList<>();
    final List<JsonObject> members = new ArrayList<>(), stores = new ArrayList<>(), barbers = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>(), evals = new ArrayList<>(), vouchers = new ArrayList<>();
    final List<JsonObject> messages = new ArrayList<>(), banners = new ArrayList<>(), articles = new ArrayList<>();
    final List<JsonObject> logs = new ArrayList<>(), recharges = new ArrayList<>(), cashes = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final Map<String, Set<String>> rest = new HashMap<>();   // barber_id -> "yyyy-MM-dd HH:mm"
    final Set<String> favorites = new HashSet<>();           // member_id + "/" + barber_id
    final Map<String, byte[]> files = new HashMap<>();       // "up/ID.ext" -> uploaded bytes
    final String serviceTel;
    final JsonArray seedOrders, complainReasons;
    private int seq = 1000;

    State(String base) {
        this.base = base;
        JsonObject seed = JsonParser.parseString(readSeed().replace("\"/files/", "\"" + base + "/files/")).getAsJsonObject();
        serviceTel = seed.get("service_telphone").getAsString();
        seedOrders = seed.getAsJsonArray("orders");
        complainReasons = seed.getAsJsonArray("complain_reasons");
        for (JsonElement e : seed.getAsJsonArray("areas")) {
            JsonArray a = e.getAsJsonArray();
            String parent = a.get(2).getAsString();
            JsonObject p = find(areas, "area_id", parent);
            areas.add(obj("area_id", a.get(0).getAsString(), "area_name", a.get(1).getAsString(), "area_parent_id", parent,
                    "area_deep", p == null ? "1" : String.valueOf(Integer.parseInt(s(p, "area_deep")) + 1)));
        }
        for (JsonElement e : seed.getAsJsonArray("services")) {
            JsonArray a = e.getAsJsonArray();
            services.add(obj("service_id", a.get(0).getAsString(), "service_name", a.get(1).getAsString(), "price", a.get(2).getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("levels")) {
            levels.add(obj("level_id", e.getAsJsonArray().get(0).getAsString(), "level_name", e.getAsJsonArray().get(1).getAsString()));
        }
        load(seed, "members", members, this::memberDefaults);
        load(seed, "stores", stores, this::storeDefaults);
        load(seed, "barbers", barbers, this::barberDefaults);
        load(seed, "evals", evals, o -> defaults(o, "eval_id", id(), "order_id", "", "images", new JsonArray()));
        load(seed, "vouchers", vouchers, o -> defaults(o, "voucher_order_id", ""));
        load(seed, "messages", messages, o -> defaults(o, "msg_id", id(), "msg_open", "0"));
        load(seed, "banners", banners, o -> {});
        load(seed, "articles", articles, o -> {});
    }

    private static String readSeed() {
        try {
            Path file = Path.of("stubs/backend/seed.json");
            if (Files.exists(file)) return Files.readString(file, UTF_8);
            try (InputStream in = State.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found");
                return new String(in.readAllBytes(), UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void load(JsonObject seed, String name, List<JsonObject> into, java.util.function.Consumer<JsonObject> fill) {
        for (JsonElement e : seed.getAsJsonArray(name)) {
            fill.accept(e.getAsJsonObject());
            into.add(e.getAsJsonObject());
        }
    }

    void memberDefaults(JsonObject m) {
        defaults(m, "member_id", id(), "password", "", "pay_pwd", "", "nickname", s(m, "mobile"), "truename", "", "avator", "",
                "sex", "0", "birthday", "", "available_predeposit", "0.00", "freeze_predeposit", "0.00", "total_amount", "0.00",
                "alipay_account", "", "sharing_num", "0", "check_state", "1", "key", "", "oauth", new JsonArray());
    }

    void storeDefaults(JsonObject o) {
        defaults(o, "store_id", id(), "store_name", "", "store_cityid", "", "store_areaid", "", "store_regionid", "",
                "store_area_info", "", "store_lat", "", "store_lng", "", "store_size", "", "store_seat_num", "",
                "store_principal", "", "store_telphone", "", "store_star", "3", "avator", "", "images", new JsonArray(),
                "video", "", "voice", "");
        if (!o.has("store_address")) o.addProperty("store_address", areaPath(s(o, "store_areaid")) + s(o, "store_area_info"));
        JsonObject m = find(members, "member_id", s(o, "member_id"));
        if (m != null && s(m, "nickname").equals(s(m, "mobile"))) m.addProperty("nickname", s(o, "store_name"));
    }

    void barberDefaults(JsonObject o) {
        JsonObject region = find(areas, "area_id", s(o, "service_regionid"));
        JsonObject district = region == null ? null : find(areas, "area_id", s(region, "area_parent_id"));
        JsonObject store = find(stores, "store_id", s(o, "store_id"));
        defaults(o, "barber_id", id(), "nickname", "", "truename", "", "avator", base + "/files/ph/barber-" + s(o, "member_id") + ".png",
                "sex", "0", "birthday", "", "barber_star", "1", "declaration", "", "barber_SFZH", "", "work_type", "全职",
                "commend", "0", "service_nums", "0", "store_id", "", "prices", new JsonObject(),
                "service_areaid", district == null ? "" : s(district, "area_id"),
                "service_cityid", district == null ? "" : s(district, "area_parent_id"),
                "service_address", store == null ? areaPath(s(o, "service_regionid")) : s(store, "store_address"),
                "certificate_image", new JsonArray(), "images", new JsonArray(), "video", "", "voice", "");
        JsonObject m = find(members, "member_id", s(o, "member_id"));
        if (m != null && s(m, "nickname").equals(s(m, "mobile"))) m.addProperty("nickname", s(o, "nickname"));
        if (m != null && s(m, "truename").isEmpty()) m.addProperty("truename", s(o, "truename"));
    }

    // ---- small JSON helpers -------------------------------------------------------------------

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement e) o.add(k, e);
        else if (v instanceof Number n) o.addProperty(k, n);
        else if (v instanceof Boolean b) o.addProperty(k, b);
        else o.addProperty(k, v == null ? null : v.toString());
    }

    static void defaults(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!o.has((String) kv[i])) put(o, (String) kv[i], kv[i + 1]);
    }

    static JsonObject find(List<JsonObject> list, String k, String v) {
        for (JsonObject o : list) if (s(o, k).equals(v)) return o;
        return null;
    }

    static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (keep.test(o)) out.add(o);
        return out;
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    String id() {
        return String.valueOf(++seq);
    }

    /** Page p of rows ({"totalPage","hasmore","datas"}); without p all rows come as page 1. */
    static JsonObject page(List<JsonObject> rows, String p) {
        int size = p.isEmpty() ? Math.max(1, rows.size()) : PAGE;
        int page = Math.max(1, (int) d(p));
        int total = (rows.size() + size - 1) / size;
        List<JsonObject> part = rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
        return obj("totalPage", total, "hasmore", page < total, "datas", array(part));
    }

    // ---- money and time -----------------------------------------------------------------------

    static double d(String s) {
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v + 1e-9);
    }

    static String now() {
        return LocalDateTime.now().format(MINUTE);
    }

    /** "2017-5-3 9:00" or "2017-05-03 09:00" to "2017-05-03 09:00"; "+1 15:00" is tomorrow 15:00; "" if unreadable. */
    static String time(String t) {
        Matcher rel = Pattern.compile("([+-]\\d+)\\s+(\\d{1,2}):(\\d{2})").matcher(t);
        if (rel.matches()) {
            return LocalDate.now().plusDays(Integer.parseInt(rel.group(1))).atTime(Integer.parseInt(rel.group(2)),
                    Integer.parseInt(rel.group(3))).format(MINUTE);
        }
        Matcher m = Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{2}))?.*").matcher(t);
        if (!m.matches()) return "";
        String day = String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return m.group(4) == null ? day : day + String.format(" %02d:%s", Integer.parseInt(m.group(4)), m.group(5));
    }

    static boolean past(String minute) {
        return !minute.isEmpty() && LocalDateTime.parse(minute, MINUTE).isBefore(LocalDateTime.now());
    }

    // ---- areas --------------------------------------------------------------------------------

    List<JsonObject> children(String parent) {
        return filter(areas, a -> s(a, "area_parent_id").equals(parent));
    }

    /** True when area id lies in (or is) the area ancestor. */
    boolean within(String id, String ancestor) {
        for (JsonObject a = find(areas, "area_id", id); a != null; a = find(areas, "area_id", s(a, "area_parent_id"))) {
            if (s(a, "area_id").equals(ancestor)) return true;
        }
        return false;
    }

    String areaPath(String id) {
        String path = "";
        for (JsonObject a = find(areas, "area_id", id); a != null; a = find(areas, "area_id", s(a, "area_parent_id"))) {
            path = s(a, "area_name") + path;
        }
        return path;
    }

    // ---- accounts -----------------------------------------------------------------------------

    JsonObject member(String mobile) {
        return mobile.isEmpty() ? null : find(members, "mobile", mobile);
    }

    /** The account of a session key, or "请登录". */
    JsonObject auth(String key) {
        JsonObject m = key.isEmpty() ? null : find(members, "key", key);
        if (m == null) throw new Fail("请登录");
        return m;
    }

    JsonObject auth(String key, String type) {
        JsonObject m = auth(key);
        if (!s(m, "type").equals(type)) throw new Fail("请登录");
        return m;
    }

    /** A fresh key for the account; the previous key stops working. */
    String newKey(JsonObject m) {
        String key = UUID.randomUUID().toString().replace("-", "");
        m.addProperty("key", key);
        return key;
    }

    JsonObject newMember(String type, String mobile, String password) {
        JsonObject m = obj("type", type, "mobile", mobile, "password", password);
        memberDefaults(m);
        members.add(m);
        return m;
    }

    boolean approved(JsonObject barber) {
        return s(find(members, "member_id", s(barber, "member_id")), "check_state").equals("1");
    }

    JsonObject barberOf(JsonObject m) {
        return find(barbers, "member_id", s(m, "member_id"));
    }

    JsonObject storeOf(JsonObject m) {
        return find(stores, "member_id", s(m, "member_id"));
    }

    String name(JsonObject m) {
        String n = s(m, "truename").isEmpty() ? s(m, "nickname") : s(m, "truename");
        return n.isEmpty() ? s(m, "mobile") : n;
    }

    /** Adds amount (may be negative) to the account's balance and writes an account log row. */
    void credit(JsonObject m, double amount, String type, String desc) {
        m.addProperty("available_predeposit", money(d(s(m, "available_predeposit")) + amount));
        log(m, amount, type, desc);
    }

    void log(JsonObject m, double amount, String type, String desc) {
        logs.add(0, obj("lg_id", id(), "lg_member_id", s(m, "member_id"), "lg_member_name", name(m),
                "lg_av_amount", String.format(Locale.ROOT, "%+.2f", amount), "lg_add_time", now(), "lg_type", type, "lg_desc", desc));
    }

    void message(String memberId, String title, String body) {
        messages.add(obj("msg_id", id(), "member_id", memberId, "msg_title", title, "msg_body", body, "msg_time", now(), "msg_open", "0"));
    }

    // ---- barbers, reviews, files ----------------------------------------------------------------

    String levelName(String star) {
        return s(find(levels, "level_id", star), "level_name");
    }

    String serviceName(String id) {
        return s(find(services, "service_id", id), "service_name");
    }

    /** Average review score of a barber ("barber_id") or store ("store_id"), "0" without reviews. */
    String score(String field, String id) {
        List<JsonObject> list = filter(evals, e -> s(e, field).equals(id));
        double sum = 0;
        for (JsonObject e : list) sum += d(s(e, "eval_scores"));
        return list.isEmpty() ? "0" : String.format(Locale.ROOT, "%.1f", sum / list.size());
    }

    Set<String> restOf(String barberId) {
        return rest.computeIfAbsent(barberId, k -> new TreeSet<>());
    }

    /** Keeps an upload in memory and returns its absolute URL. */
    String save(BackendServer.Upload u) {
        String name = u.filename();
        int dot = name.lastIndexOf('.');
        String path = "up/" + id() + (dot >= 0 ? name.substring(dot).toLowerCase() : ".jpg");
        files.put(path, u.data());
        return base + "/files/" + path;
    }
}
