// Back-end stand-in for the com.pelsaza app: the method router and the account, place, barber, profile and content methods.
package backend;

/*
 * Methods of the screens that the app's own first version lacked:
 *  order/addEval          key, order_id, star (1-5), content, picture files (any field names) -> "评价成功".
 *                         A finished (40) order gets evaluation_state "1"; the review shows in index/getEvalList
 *                         of its hairdresser (type 2) and store (type 3).
 *  order/applyComplain    key, order_id, reason, content -> "售后申请已提交"; a finished order gets refund_state 1
 *                         (refund_reason = reason, refund_reason_info = content).
 *  index/getCompainReason no fields -> array of after-sales reason texts.
 *  user/feedback          key, content -> "感谢您的反馈" (kept in memory and logged).
 *  user/updateUserInfo    key, nickname, optional truename / sex / birthday, optional file avator -> "修改成功".
 *  user/register type 2   hairdresser sign-up (check_state "0"): mobile, password, confirm_password, truename,
 *                         nickname, sex, birthday, barber_SFZH, service_cityid / areaid / regionid,
 *                         service_address, declaration, store_id; file avator, other files become certificates.
 *  user/BarberScan        moves a paid order (20) of the scanning hairdresser or store
 *                         to 30 with barber_state "1"; the scanned text is the order_sn (QR code) or order_code.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import backend.BackendServer.Req;
import backend.BackendServer.Upload;
import backend.State.Fail;

import static backend.State.d;
import static backend.State.filter;
import static backend.State.find;
import static backend.State.obj;
import static backend.State.s;

final class Api {
    private static final Set<String> PAGED = Set.of("index/getBarberList", "order/chooseBarber_one", "user/getMyFavorite",
            "index/getEvalList", "order/getUserOrderList", "order/getBarberOrderList", "order/getBarberAppointList",
            "order/getStoreOrderList", "order/getStoreAppointList", "user/accountDetail", "voucher/myVoucherList",
            "voucher/mygqVoucherList", "user/getMessage");
    private static final String[] STORE_FIELDS = {"store_name", "store_cityid", "store_areaid", "store_regionid", "store_size",
            "store_seat_num", "store_principal", "store_telphone", "store_area_info", "store_lat", "store_lng"};
    private static final String[] BARBER_FIELDS = {"nickname", "truename", "sex", "birthday", "barber_SFZH", "service_cityid",
            "service_areaid", "service_regionid", "service_address", "declaration", "store_id", "work_type"};

    private final State st;
    final Orders orders;

    Api(State st) {
        this.st = st;
        orders = new Orders(st);
    }

    /** Answers one request with the envelope {code, error, error_desc, method, success}. */
    JsonObject handle(Req r) {
        String method = r.p("method");
        JsonObject env = obj("code", 200, "error", 0, "error_desc", "", "method", method);
        synchronized (st) {
            try {
                if (method.isEmpty()) throw new Fail("缺少method参数");
                env.add("success", route(method, r));
            } catch (Fail f) {
                env.addProperty("code", 400);
                env.addProperty("error", 1);
                env.addProperty("error_desc", f.getMessage());
                if (PAGED.contains(method)) env.add("success", State.page(List.of(), "1"));
                else if (method.equals("order/getBarberOrderInfo")) env.add("success", new JsonObject());
                else if (!method.equals("order/getUsedTime")) env.addProperty("success", "");
            }
        }
        return env;
    }

    private JsonElement route(String m, Req r) {
        return switch (m) {
            case "user/login" -> login(r);
            case "user/register" -> register(r);
            case "user/sendCode", "user/sendCode2", "user/sms" -> sendCode(m, r);
            case "user/bdNumber" -> bindMobile(r);
            case "user/updateStorePwd" -> resetPassword(r);
            case "user/editpass" -> changePassword(r);
            case "user/setPayPass" -> setPayPassword(r);
            case "index/getCitys" -> State.array(st.children("0"));
            case "index/getAreas" -> State.array(st.children(r.p("cityid")));
            case "index/getRegions" -> State.array(st.children(r.p("areaid")));
            case "index/getRegionsByName" -> regionsByName(r);
            case "index/getIndex" -> home(r);
            case "index/getBarberList" -> barberList(r, "");
            case "order/chooseBarber_one" -> barberList(r, State.time(r.p("appoint_time")));
            case "index/getBarberInfo" -> barberInfo(r);
            case "index/favorite" -> favorite(r, true);
            case "user/delFavorite" -> favorite(r, false);
            case "user/getMyFavorite" -> favorites(r);
            case "index/getEvalList" -> reviews(r);
            case "user/getInitInfo" -> initInfo(r);
            case "user/getBarberInfo" -> barberProfile(r);
            case "user/updateBarberInfo" -> updateBarber(r);
            case "user/getStoreInfo" -> storeProfile(r);
            case "user/updateStoreInfo" -> updateStore(r);
            case "user/updateUserInfo" -> updateUser(r);
            case "user/getBarberShow" -> show(barber(r.p("barber_id")));
            case "user/getStoreShow" -> show(st.storeOf(st.auth(r.p("key"), "3")));
            case "user/uploadBarberShow" -> upload(st.barberOf(st.auth(r.p("key"), "2")), r);
            case "user/uploadStoreShow" -> upload(st.storeOf(st.auth(r.p("key"), "3")), r);
            case "user/delShowImg" -> deleteShowImage(r);
            case "user/getMessage" -> messages(r);
            case "user/readMessage" -> readMessage(r);
            case "user/getArticle_list" -> articles(r);
            case "user/getArticle" -> new JsonPrimitive(s(article(r.p("id")), "html"));
            case "user/sharing" -> sharing(r);
            case "user/feedback" -> feedback(r);
            case "index/getCompainReason" -> st.complainReasons;
            default -> {
                JsonElement e = orders.route(m, r);
                if (e != null) yield e;
                System.err.println("[backend] unknown method " + m);
                throw new Fail("未知方法");
            }
        };
    }

    private static JsonPrimitive text(String t) {
        return new JsonPrimitive(t);
    }

    static String mobile(String s) {
        if (!s.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        return s;
    }

    // ---- accounts and passwords -------------------------------------------------------------

    private JsonElement login(Req r) {
        String type = r.p("type");
        if (type.equals("3")) {
            String openid = r.p("openid"), tag = r.p("lg_type") + ":" + openid;
            if (openid.isEmpty()) throw new Fail("授权失败");
            for (JsonObject m : st.members) {
                if (m.getAsJsonArray("oauth").contains(text(tag))) {
                    return obj("key", st.newKey(m), "type", s(m, "type"), "mobile", s(m, "mobile"));
                }
            }
            return obj("openid", openid, "lg_type", r.p("lg_type"));
        }
        JsonObject m = st.member(r.p("username"));
        if (type.equals("2")) {
            if (m == null || s(m, "type").equals("1") || !s(m, "password").equals(r.p("password"))) throw new Fail("手机号或密码错误");
            return obj("key", st.newKey(m), "type", s(m, "type"), "check_state", s(m, "check_state"));
        }
        if (m == null || !s(m, "type").equals("1")) throw new Fail("该手机号尚未注册");
        return obj("key", st.newKey(m), "type", "1");
    }

    private JsonElement register(Req r) {
        String mobile = mobile(r.p("mobile")), type = r.p("type"), password = r.p("password");
        if (st.member(mobile) != null) throw new Fail("该手机号已注册");
        if (!type.matches("[123]")) throw new Fail("注册类型错误");
        if (!type.equals("1")) {
            if (password.isEmpty()) throw new Fail("请设置登录密码");
            if (!r.p("confirm_password").isEmpty() && !r.p("confirm_password").equals(password)) throw new Fail("两次输入的密码不一致");
        }
        if (type.equals("3") && r.p("store_name").isEmpty()) throw new Fail("请填写店铺名称");
        if (type.equals("2") && r.p("truename").isEmpty() && r.p("nickname").isEmpty()) throw new Fail("请填写姓名");
        JsonObject m = st.newMember(type, mobile, password);
        if (type.equals("3")) {
            JsonObject store = obj("member_id", s(m, "member_id"));
            copyFields(r, store, STORE_FIELDS);
            st.storeDefaults(store);
            for (Upload u : r.files) {
                if (u.field().equals("avator")) store.addProperty("avator", st.save(u));
                else store.getAsJsonArray("images").add(obj("id", st.id(), "image", st.save(u)));
            }
            st.stores.add(store);
        } else if (type.equals("2")) {
            m.addProperty("check_state", "0");
            JsonObject b = obj("member_id", s(m, "member_id"), "prices", new JsonObject());
            copyFields(r, b, BARBER_FIELDS);
            for (JsonObject sv : st.services) b.getAsJsonObject("prices").addProperty(s(sv, "service_id"), s(sv, "price"));
            st.barberDefaults(b);
            for (Upload u : r.files) {
                if (u.field().equals("avator")) b.addProperty("avator", st.save(u));
                else b.getAsJsonArray("certificate_image").add(st.save(u));
            }
            st.barbers.add(b);
        }
        return obj("info", type.equals("1") ? "注册成功" : type.equals("2") ? "注册成功,请等待审核" : "入驻成功,请登录");
    }

    private static void copyFields(Req r, JsonObject into, String... names) {
        for (String f : names) if (!r.p(f).isEmpty()) into.addProperty(f, r.p(f));
    }

    private JsonElement sendCode(String method, Req r) {
        String mobile = mobile(r.p("mobile")), code = r.p("text");
        JsonObject m = st.member(mobile);
        if (method.equals("user/sendCode2") && m != null) throw new Fail("该手机号已注册");
        if (method.equals("user/sms") && (m == null || s(m, "type").equals("1"))) throw new Fail("该手机号未注册商家账号");
        if (code.isEmpty()) throw new Fail("验证码为空");
        System.err.println("[backend] SMS to " + mobile + ": 您的验证码是" + code + ",请勿泄露给他人。");
        return text("验证码已发送");
    }

    private JsonElement bindMobile(Req r) {
        String mobile = mobile(r.p("mobile")), openid = r.p("openid");
        if (openid.isEmpty()) throw new Fail("授权信息缺失");
        JsonObject m = st.member(mobile);
        if (m == null) m = st.newMember("1", mobile, "");
        else if (!s(m, "type").equals("1")) throw new Fail("该手机号已注册为商家账号");
        JsonPrimitive tag = text(r.p("lg_type") + ":" + openid);
        if (!m.getAsJsonArray("oauth").contains(tag)) m.getAsJsonArray("oauth").add(tag);
        return obj("key", st.newKey(m));
    }

    private JsonElement resetPassword(Req r) {
        JsonObject m = st.member(r.p("mobile"));
        if (m == null || s(m, "type").equals("1")) throw new Fail("该手机号未注册商家账号");
        if (r.p("password").isEmpty()) throw new Fail("请输入新密码");
        m.addProperty("password", r.p("password"));
        return text("密码重置成功");
    }

    private JsonElement changePassword(Req r) {
        JsonObject m = st.auth(r.p("key"));
        if (!s(m, "password").equals(r.p("password"))) throw new Fail("原密码错误");
        if (r.p("newpassword").isEmpty()) throw new Fail("请输入新密码");
        m.addProperty("password", r.p("newpassword"));
        return text("密码修改成功");
    }

    private JsonElement setPayPassword(Req r) {
        JsonObject m = st.auth(r.p("key"));
        if (!s(m, "pay_pwd").isEmpty() && !s(m, "pay_pwd").equals(r.p("old_pwd"))) throw new Fail("原支付密码错误");
        if (r.p("pay_pwd").isEmpty()) throw new Fail("请输入支付密码");
        m.addProperty("pay_pwd", r.p("pay_pwd"));
        return text("支付密码设置成功");
    }

    // ---- places and home --------------------------------------------------------------------

    private JsonElement regionsByName(Req r) {
        JsonObject city = find(st.children("0"), "area_name", r.p("city_name"));
        JsonObject area = city == null ? null : find(st.children(s(city, "area_id")), "area_name", r.p("area_name"));
        List<JsonObject> regions = area == null ? List.of() : st.children(s(area, "area_id"));
        if (regions.isEmpty()) throw new Fail("该区域暂无商圈数据");
        return obj("city_id", s(city, "area_id"), "city_name", s(city, "area_name"), "area_id", s(area, "area_id"),
                "area_name", s(area, "area_name"), "region_list", State.array(regions));
    }

    private JsonElement home(Req r) {
        String region = r.p("region_id");
        JsonArray services = new JsonArray(), levels = new JsonArray(), barbers = new JsonArray();
        List<JsonObject> byIdDown = new ArrayList<>(st.services); // the app maps the service spinner's positions from the highest id down
        byIdDown.sort(Comparator.comparingInt((JsonObject sv) -> Integer.parseInt(s(sv, "service_id"))).reversed());
        for (JsonObject sv : byIdDown) services.add(obj("service_id", Integer.parseInt(s(sv, "service_id")), "service_name", s(sv, "service_name")));
        for (JsonObject l : st.levels) levels.add(obj("level_id", Integer.parseInt(s(l, "level_id")), "level_name", s(l, "level_name")));
        for (JsonObject b : inRegion(region)) barbers.add(obj("barber_id", s(b, "barber_id"), "avator", s(b, "avator"), "nickname", s(b, "nickname")));
        List<JsonObject> banners = filter(st.banners, b -> s(b, "area_id").equals("0") || region.isEmpty() || st.within(region, s(b, "area_id")));
        return obj("carousel_list", State.array(banners), "services", services, "barber_levels", levels, "barber_info", barbers);
    }

    // ---- barbers, favourites, reviews ------------------------------------------------------

    private List<JsonObject> inRegion(String region) {
        return filter(st.barbers, b -> st.approved(b) && (region.isEmpty() || st.within(s(b, "service_regionid"), region)));
    }

    private JsonObject barber(String id) {
        JsonObject b = find(st.barbers, "barber_id", id);
        if (b == null) throw new Fail("发型师不存在");
        return b;
    }

    /** index/getBarberList, and order/chooseBarber_one when time is given (only barbers free then). */
    private JsonElement barberList(Req r, String time) {
        String star = r.p("barber_star").equals("0") ? "" : r.p("barber_star");
        String service = r.p("service_id").equals("0") ? "" : r.p("service_id");
        if (r.p("method").equals("order/chooseBarber_one") && time.length() != 16) throw new Fail("请选择预约时间");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : inRegion(r.p("region_id"))) {
            if (!star.isEmpty() && !star.equals(s(b, "barber_star"))) continue;
            if (!service.isEmpty() && !b.getAsJsonObject("prices").has(service)) continue;
            if (!time.isEmpty() && !orders.free(b, time)) continue;
            rows.add(barberRow(b, service));
        }
        Comparator<JsonObject> order = switch (r.p("sort")) {
            case "2" -> Comparator.comparingDouble(o -> -d(s(o, "evaluation_star")));
            case "3" -> Comparator.comparingDouble(o -> d(s(o, "price")));
            default -> Comparator.comparingDouble(o -> -d(s(o, "service_nums")));
        };
        rows.sort(order);
        return State.page(rows, r.p("p"));
    }

    private JsonObject barberRow(JsonObject b, String service) {
        double price = Double.MAX_VALUE;
        for (var e : b.getAsJsonObject("prices").entrySet()) {
            if (service.isEmpty() || e.getKey().equals(service)) price = Math.min(price, d(e.getValue().getAsString()));
        }
        JsonObject store = find(st.stores, "store_id", s(b, "store_id"));
        return obj("barber_id", s(b, "barber_id"), "avator", s(b, "avator"), "truename", s(b, "truename"), "nickname", s(b, "nickname"),
                "barber_star", s(b, "barber_star"), "barber_level", st.levelName(s(b, "barber_star")),
                "evaluation_star", st.score("barber_id", s(b, "barber_id")), "service_nums", s(b, "service_nums"),
                "price", price == Double.MAX_VALUE ? "0.00" : State.money(price), "store_id", s(b, "store_id"),
                "store_name", s(store, "store_name"), "service_cityid", s(b, "service_cityid"), "service_areaid", s(b, "service_areaid"),
                "service_regionid", s(b, "service_regionid"), "service_address", s(b, "service_address"));
    }

    private JsonElement barberInfo(Req r) {
        JsonObject b = barber(r.p("barber_id"));
        JsonObject viewer = r.p("key").isEmpty() ? null : find(st.members, "key", r.p("key"));
        JsonArray services = new JsonArray();
        for (JsonObject sv : st.services) {
            String price = s(b.getAsJsonObject("prices"), s(sv, "service_id"));
            if (!price.isEmpty()) services.add(obj("service_id", s(sv, "service_id"), "service_name", s(sv, "service_name"), "service_price", price));
        }
        JsonObject out = barberRow(b, "");
        out.addProperty("barber_truename", s(b, "truename"));
        out.addProperty("declaration", s(b, "declaration"));
        out.addProperty("barber_phone", s(find(st.members, "member_id", s(b, "member_id")), "mobile"));
        out.add("services", services);
        out.addProperty("is_favorite", viewer != null && st.favorites.contains(s(viewer, "member_id") + "/" + s(b, "barber_id")));
        for (String k : new String[]{"images", "certificate_image", "voice", "video"}) out.add(k, b.get(k));
        return out;
    }

    private JsonElement favorite(Req r, boolean add) {
        JsonObject m = st.auth(r.p("key"), "1");
        if (add) {
            st.favorites.add(s(m, "member_id") + "/" + s(barber(r.p("barber_id")), "barber_id"));
            return text("收藏成功");
        }
        for (String id : r.p("ids").split(",")) st.favorites.remove(s(m, "member_id") + "/" + id.trim());
        return text("已取消收藏");
    }

    private JsonElement favorites(Req r) {
        JsonObject m = st.auth(r.p("key"), "1");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject b : st.barbers) {
            if (st.favorites.contains(s(m, "member_id") + "/" + s(b, "barber_id"))) rows.add(barberRow(b, ""));
        }
        return State.page(rows, r.p("p"));
    }

    private JsonElement reviews(Req r) {
        String field = r.p("type").equals("3") ? "store_id" : "barber_id", id = r.p("id"), img = r.p("has_image");
        List<JsonObject> all = filter(st.evals, e -> s(e, field).equals(id));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : all) {
            boolean pictures = e.getAsJsonArray("images").size() > 0;
            if (img.equals("1") && !pictures || img.equals("2") && pictures) continue;
            JsonObject m = find(st.members, "member_id", s(e, "member_id"));
            rows.add(obj("eval_id", s(e, "eval_id"), "eval_scores", s(e, "eval_scores"), "content", s(e, "content"), "time", s(e, "time"),
                    "avator", s(m, "avator"), "nickname", s(m, "nickname"), "images", e.get("images")));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "time")).reversed());
        JsonObject out = State.page(rows, r.p("p"));
        out.addProperty("average_scores", st.score(field, id));
        out.addProperty("eval_count", String.valueOf(all.size()));
        return out;
    }

    // ---- profiles ------------------------------------------------------------------------------

    private JsonElement initInfo(Req r) {
        JsonObject m = st.auth(r.p("key"));
        JsonObject out = obj("type", s(m, "type"), "member_id", s(m, "member_id"), "mobile", s(m, "mobile"), "truename", s(m, "truename"),
                "nickname", s(m, "nickname"), "available_predeposit", s(m, "available_predeposit"), "total_amount", s(m, "total_amount"),
                "alipay_account", s(m, "alipay_account"), "sharing_num", s(m, "sharing_num"));
        switch (s(m, "type")) {
            case "1" -> {
                out.add("avator", s(m, "avator").isEmpty() ? JsonNull.INSTANCE : m.get("avator"));
                out.addProperty("sex", s(m, "sex"));
                out.addProperty("birthday", s(m, "birthday"));
                out.addProperty("voucher_num", String.valueOf(orders.usable(m).size()));
            }
            case "2" -> {
                JsonObject b = st.barberOf(m);
                for (String k : new String[]{"barber_id", "nickname", "truename", "avator", "barber_star"}) out.add(k, b.get(k));
                out.addProperty("barber_level", st.levelName(s(b, "barber_star")));
                out.addProperty("evaluation_star", st.score("barber_id", s(b, "barber_id")));
                out.addProperty("appoint_count", String.valueOf(orders.pending("barber_id", s(b, "barber_id"))));
                out.addProperty("check_state", s(m, "check_state"));
            }
            default -> {
                JsonObject o = st.storeOf(m);
                for (String k : new String[]{"store_id", "store_name", "store_star", "store_seat_num", "store_telphone", "avator"}) out.add(k, o.get(k));
                out.addProperty("evaluation_star", st.score("store_id", s(o, "store_id")));
                out.addProperty("appoint_count", String.valueOf(orders.pending("store_id", s(o, "store_id"))));
            }
        }
        return out;
    }

    private JsonElement barberProfile(Req r) {
        JsonObject m = st.auth(r.p("key"), "2"), b = st.barberOf(m), out = new JsonObject();
        for (String k : new String[]{"barber_id", "member_id", "nickname", "truename", "avator", "work_type", "declaration", "sex",
                "barber_SFZH", "service_cityid", "service_areaid", "service_regionid", "barber_star", "certificate_image", "video",
                "voice", "commend", "birthday", "service_address"}) out.add(k, b.get(k));
        List<String> names = new ArrayList<>();
        for (String id : b.getAsJsonObject("prices").keySet()) names.add(st.serviceName(id));
        out.addProperty("barber_services", String.join(",", names));
        out.addProperty("evaluation_star", st.score("barber_id", s(b, "barber_id")));
        out.addProperty("mobile", s(m, "mobile"));
        out.addProperty("check_state", s(m, "check_state"));
        return out;
    }

    private JsonElement updateBarber(Req r) {
        JsonObject m = st.auth(r.p("key"), "2"), b = st.barberOf(m);
        copyFields(r, b, "sex", "nickname", "truename", "declaration", "birthday", "service_address");
        List<String> places = new ArrayList<>(r.all("service_cityid"));
        places.addAll(r.all("service_areaid"));
        places.addAll(r.all("service_regionid"));
        for (String id : places) {
            JsonObject a = find(st.areas, "area_id", id.trim());
            if (a != null) b.addProperty(new String[]{"", "service_cityid", "service_areaid", "service_regionid"}[Integer.parseInt(s(a, "area_deep"))], id.trim());
        }
        if (!r.all("service_regionid").isEmpty()) b.addProperty("service_address", st.areaPath(s(b, "service_regionid")));
        for (Upload u : r.files) if (u.field().equals("avator")) b.addProperty("avator", st.save(u));
        if (!r.p("nickname").isEmpty()) m.addProperty("nickname", r.p("nickname"));
        return text("资料修改成功");
    }

    private JsonElement storeProfile(Req r) {
        JsonObject m = st.auth(r.p("key"), "3"), o = st.storeOf(m), out = new JsonObject();
        for (String k : STORE_FIELDS) out.add(k, o.get(k));
        for (String k : new String[]{"store_id", "member_id", "avator", "store_star", "store_address"}) out.add(k, o.get(k));
        out.addProperty("nickname", s(m, "nickname"));
        out.addProperty("mobile", s(m, "mobile"));
        out.addProperty("evaluation_star", st.score("store_id", s(o, "store_id")));
        return out;
    }

    private JsonElement updateStore(Req r) {
        JsonObject o = st.storeOf(st.auth(r.p("key"), "3"));
        copyFields(r, o, STORE_FIELDS);
        if (!r.p("store_areaid").isEmpty() || !r.p("store_area_info").isEmpty()) {
            o.addProperty("store_address", st.areaPath(s(o, "store_areaid")) + s(o, "store_area_info"));
        }
        for (Upload u : r.files) if (u.field().equals("avator")) o.addProperty("avator", st.save(u));
        return text("店铺资料修改成功");
    }

    private JsonElement updateUser(Req r) {
        JsonObject m = st.auth(r.p("key"), "1");
        copyFields(r, m, "nickname", "truename", "sex", "birthday");
        for (Upload u : r.files) if (u.field().equals("avator")) m.addProperty("avator", st.save(u));
        return text("修改成功");
    }

    // ---- show media ---------------------------------------------------------------------------

    private static JsonElement show(JsonObject owner) {
        return obj("video", s(owner, "video"), "voice", s(owner, "voice"), "image", owner.get("images"));
    }

    private JsonElement upload(JsonObject owner, Req r) {
        for (Upload u : r.files) {
            String url = st.save(u);
            if (u.field().equals("video") || u.field().equals("voice")) owner.addProperty(u.field(), url);
            else owner.getAsJsonArray("images").add(obj("id", st.id(), "image", url));
        }
        return text("上传成功");
    }

    private JsonElement deleteShowImage(Req r) {
        JsonObject m = st.auth(r.p("key"));
        JsonObject owner = s(m, "type").equals("2") ? st.barberOf(m) : s(m, "type").equals("3") ? st.storeOf(m) : null;
        if (owner == null) throw new Fail("请登录");
        JsonArray images = owner.getAsJsonArray("images");
        for (int i = 0; i < images.size(); i++) {
            if (s(images.get(i).getAsJsonObject(), "id").equals(r.p("image_id"))) {
                images.remove(i);
                return text("删除成功");
            }
        }
        throw new Fail("图片不存在");
    }

    // ---- messages, articles, sharing, feedback ------------------------------------------------

    private JsonElement messages(Req r) {
        String id = s(st.auth(r.p("key")), "member_id");
        List<JsonObject> rows = filter(st.messages, o -> s(o, "member_id").equals(id));
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "msg_time")).thenComparingLong(o -> Long.parseLong(s(o, "msg_id"))).reversed());
        return State.page(rows, r.p("p"));
    }

    private JsonElement readMessage(Req r) {
        JsonObject m = st.auth(r.p("key"));
        JsonObject msg = find(st.messages, "msg_id", r.p("msg_id"));
        if (msg != null && s(msg, "member_id").equals(s(m, "member_id"))) msg.addProperty("msg_open", "1");
        return text("已读");
    }

    private JsonElement articles(Req r) {
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        JsonArray list = new JsonArray();
        for (JsonObject a : st.articles) {
            if (s(a, "type").equals("0") || s(a, "type").equals(type)) list.add(obj("id", s(a, "id"), "title", s(a, "title")));
        }
        return obj("articles", list, "service_telphone", st.serviceTel);
    }

    private JsonObject article(String id) {
        JsonObject a = find(st.articles, "id", id);
        if (a == null) throw new Fail("文章不存在");
        return a;
    }

    private JsonElement sharing(Req r) {
        JsonObject m = st.auth(r.p("key"));
        m.addProperty("sharing_num", String.valueOf((int) d(s(m, "sharing_num")) + 1));
        return text("分享成功");
    }

    private JsonElement feedback(Req r) {
        JsonObject m = st.auth(r.p("key"));
        if (r.p("content").isEmpty()) throw new Fail("请输入反馈内容");
        st.feedback.add(obj("member_id", s(m, "member_id"), "content", r.p("content"), "time", State.now()));
        System.err.println("[backend] feedback from " + s(m, "mobile") + ": " + r.p("content"));
        return text("感谢您的反馈");
    }
}
