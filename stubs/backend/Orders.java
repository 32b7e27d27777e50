// Back-end stand-in for the com.pelsaza app: booking, orders, reviews, rest times, wallet and vouchers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.Set;

import backend.BackendServer.Req;
import backend.BackendServer.Upload;
import backend.State.Fail;

import static backend.State.d;
import static backend.State.filter;
import static backend.State.find;
import static backend.State.money;
import static backend.State.obj;
import static backend.State.s;

/**
 * Books, lists and moves orders held in the shared State, and also handles barbers' rest times,
 * wallet balances and vouchers; route maps each method name to a handler, and a failed check
 * throws Fail. An order starts at state 10 (unpaid) and goes to 20 once payment covers it. A
 * barber's or store's scan moves it to 30, and the buyer's finishOrder moves it to 40. Cancelling
 * sets 0, and an order counts as active while it is 10, 20 or 30.
 */
final class Orders {
    private static final Set<String> ACTIVE = Set.of("10", "20", "30");
    private static final double BARBER_SHARE = 0.7;
    private static final DateTimeFormatter SN = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    private final State st;
    private final Random random = new Random();

    Orders(State st) {
        this.st = st;
        for (JsonElement e : st.seedOrders) {
            JsonArray a = e.getAsJsonArray();
            JsonObject o = draft(find(st.members, "member_id", a.get(0).getAsString()),
                    find(st.barbers, "barber_id", a.get(1).getAsString()), a.get(2).getAsString(), State.time(a.get(3).getAsString()));
            String state = a.get(4).getAsString();
            if (!state.equals("10")) {
                o.addProperty("pd_amount", s(o, "order_amount"));
                o.addProperty("payment_code", "predeposit");
                o.addProperty("payment_time", s(o, "add_time"));
            }
            if (state.equals("40")) {
                o.addProperty("barber_state", "1");
                o.addProperty("finished_time", s(o, "appoint_time"));
            }
            o.addProperty("order_state", state);
            st.orders.add(o);
        }
    }

    /** The methods of this class, or null for a name it doesn't know. */
    JsonElement route(String m, Req r) {
        return switch (m) {
            case "order/getUsedTime" -> usedTimes(r);
            case "order/Confirm_one" -> confirmNew(r);
            case "order/createOrder" -> create(r);
            case "order/orderConfirm" -> confirmExisting(r);
            case "order/payBySn" -> payBySn(r);
            case "order/getUserOrderList" -> list(r, "1");
            case "order/getBarberOrderList" -> list(r, "2");
            case "order/getStoreOrderList" -> list(r, "3");
            case "order/getBarberAppointList" -> appointments(r, "2");
            case "order/getStoreAppointList" -> appointments(r, "3");
            case "order/getUserOrderInfo" -> row(mine(r, "1"));
            case "order/getBarberOrderInfo" -> row(mine(r, "2"));
            case "order/getStoreOrderInfo" -> row(mine(r, "3"));
            case "order/cancelOrder" -> cancelOrder(r);
            case "order/cancelAppoint" -> cancelAppointment(r);
            case "order/finishOrder" -> finish(r);
            case "order/applyComplain" -> complain(r);
            case "order/finishComplain" -> finishComplaint(r);
            case "order/addEval" -> review(r);
            case "user/BarberScan" -> scan(r);
            case "user/getBarberRest" -> restTimes(r);
            case "user/submitBarberRest", "user/cancelBarberRest" -> setRest(r, m.equals("user/submitBarberRest"));
            case "user/myAccount" -> account(r);
            case "user/accountDetail" -> accountLog(r);
            case "predeposit/recharge_add" -> recharge(r);
            case "predeposit/pd_cash_add" -> withdraw(r);
            case "voucher/myVoucherList" -> vouchers(r, false);
            case "voucher/mygqVoucherList" -> vouchers(r, true);
            default -> null;
        };
    }

    private static JsonPrimitive text(String t) {
        return new JsonPrimitive(t);
    }

    // ---- booking ------------------------------------------------------------------------------

    /** True when the barber has neither a rest slot nor an open order at that minute. */
    boolean free(JsonObject barber, String time) {
        String id = s(barber, "barber_id");
        if (st.restOf(id).contains(time)) return false;
        for (JsonObject o : st.orders) {
            if (s(o, "barber_id").equals(id) && s(o, "appoint_time").equals(time) && ACTIVE.contains(s(o, "order_state"))) return false;
        }
        return true;
    }

    private JsonElement usedTimes(Req r) {
        JsonObject b = find(st.barbers, "barber_id", r.p("barber_id"));
        if (b == null) throw new Fail("发型师不存在");
        String day = State.time(r.p("day"));
        if (day.isEmpty()) throw new Fail("日期格式错误");
        JsonArray taken = new JsonArray();
        for (JsonObject o : st.orders) {
            String t = s(o, "appoint_time");
            if (s(o, "barber_id").equals(s(b, "barber_id")) && t.startsWith(day) && ACTIVE.contains(s(o, "order_state"))) taken.add(t);
        }
        for (String t : st.restOf(s(b, "barber_id"))) if (t.startsWith(day)) taken.add(t);
        return taken.isEmpty() ? text("") : taken;
    }

    /** A new, not yet stored order of member m for barber b. */
    private JsonObject draft(JsonObject m, JsonObject b, String serviceId, String time) {
        String price = s(b.getAsJsonObject("prices"), serviceId);
        if (price.isEmpty()) throw new Fail("该发型师不提供此项服务");
        JsonObject store = find(st.stores, "store_id", s(b, "store_id"));
        String id = st.id(), sn = LocalDateTime.now().format(SN) + id;
        return obj("order_id", id, "order_sn", sn, "order_code", String.format("%06d", random.nextInt(1_000_000)),
                "buyer_id", s(m, "member_id"), "buyer_name", st.name(m), "buyer_phone", s(m, "mobile"),
                "barber_id", s(b, "barber_id"), "barber_name", s(b, "nickname").isEmpty() ? s(b, "truename") : s(b, "nickname"),
                "barber_phone", s(find(st.members, "member_id", s(b, "member_id")), "mobile"), "barber_avator", s(b, "avator"),
                "barber_state", "0", "store_id", s(store, "store_id"), "store_name", s(store, "store_name"),
                "store_address", s(store, "store_address"), "area_id", s(store, "store_regionid"),
                "service_id", serviceId, "service_name", st.serviceName(serviceId), "order_service", st.serviceName(serviceId),
                "service_price", price, "order_amount", price, "pd_amount", "0.00", "pd_frozen", "0.00", "paid_amount", "0.00",
                "voucher_id", "", "voucher_amount", "0.00", "appoint_time", time, "add_time", State.now(),
                "payment_time", "", "payment_code", "", "trans_id", "", "finished_time", "", "order_state", "10",
                "evaluation_state", "0", "refund_state", "0", "refund_add_time", "", "refund_finished_time", "",
                "refund_reason", "", "refund_reason_info", "", "order_remind", "0", "order_service_barber", "0.00",
                "order_service_shop", "0.00", "settle_state", "0", "order_twoCode", st.base + "/files/qr/" + sn + ".png");
    }

    /** Checks a booking request (barber, service, free future time) and drafts its order. */
    private JsonObject booking(JsonObject m, Req r) {
        JsonObject b = find(st.barbers, "barber_id", r.p("barber_id"));
        if (b == null || !st.approved(b)) throw new Fail("发型师不存在");
        String time = State.time(r.p("appoint_time"));
        if (time.length() != 16) throw new Fail("请选择预约时间");
        if (State.past(time)) throw new Fail("预约时间已过,请重新选择");
        if (!free(b, time)) throw new Fail("该时间段发型师已被预约");
        return draft(m, b, r.p("service_id"), time);
    }

    private JsonElement confirmNew(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = booking(m, r);
        JsonObject out = obj("pay_pwd", s(m, "pay_pwd").isEmpty() ? 0 : 1, "balance", s(m, "available_predeposit"));
        for (String k : new String[]{"store_id", "store_name", "store_address", "appoint_time", "barber_name", "service_name", "service_price"}) {
            out.add(k, o.get(k));
        }
        JsonArray v = voucherInfo(m);
        if (!v.isEmpty()) out.add("voucher_info", v);
        return out;
    }

    private JsonElement create(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = booking(m, r);
        boolean balance = r.p("pd_pay").equals("1");
        if (balance) checkPayPassword(m, r.p("pay_pwd"));
        applyVoucher(m, o, r.p("voucher_id"));
        st.orders.add(o);
        if (balance) payFromBalance(m, o);
        return obj("order_sn", s(o, "order_sn"));
    }

    private JsonElement confirmExisting(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = mine(r, "1");
        JsonObject out = obj("pay_pwd", s(m, "pay_pwd").isEmpty() ? 0 : 1, "available_predeposit", s(m, "available_predeposit"),
                "voucher_amount", s(o, "voucher_id").isEmpty() ? JsonNull.INSTANCE : o.get("voucher_amount"),
                "voucher_info", s(o, "voucher_id").isEmpty() ? voucherInfo(m) : new JsonArray());
        for (String k : new String[]{"order_id", "order_sn", "order_state", "store_id", "appoint_time", "barber_name", "service_name",
                "store_address", "store_name", "order_amount", "pd_amount", "service_price"}) out.add(k, o.get(k));
        return out;
    }

    private JsonElement payBySn(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = find(st.orders, "order_sn", r.p("order_sn"));
        if (o == null || !s(o, "buyer_id").equals(s(m, "member_id"))) throw new Fail("订单不存在");
        if (!s(o, "order_state").equals("10")) throw new Fail("该订单不是待付款状态");
        checkPayPassword(m, r.p("pay_pwd"));
        if (s(o, "voucher_id").isEmpty()) applyVoucher(m, o, r.p("voucher_id"));
        payFromBalance(m, o);
        return text("操作成功");
    }

    private static void checkPayPassword(JsonObject m, String password) {
        if (s(m, "pay_pwd").isEmpty()) throw new Fail("请先设置支付密码");
        if (!s(m, "pay_pwd").equals(password)) throw new Fail("支付密码错误");
    }

    /** Pays what is due from the balance; a shortfall leaves the order unpaid with the balance part frozen. */
    private void payFromBalance(JsonObject m, JsonObject o) {
        double due = d(s(o, "order_amount")) - d(s(o, "pd_amount")) - d(s(o, "paid_amount"));
        double take = Math.max(0, Math.min(d(s(m, "available_predeposit")), due));
        String sn = s(o, "order_sn");
        o.addProperty("pd_amount", money(d(s(o, "pd_amount")) + take));
        if (take >= due - 0.005) {
            if (take > 0) st.credit(m, -take, "order_pay", "预存款支付订单" + sn);
            paid(o, "predeposit", "");
        } else if (take > 0) {
            st.credit(m, -take, "order_freeze", "下单冻结预存款,订单" + sn);
            m.addProperty("freeze_predeposit", money(d(s(m, "freeze_predeposit")) + take));
            o.addProperty("pd_frozen", money(d(s(o, "pd_frozen")) + take));
        }
    }

    /** Marks an order paid (20), turning its frozen balance into payment and telling the buyer, the barber and the store. */
    private void paid(JsonObject o, String code, String tradeNo) {
        JsonObject m = find(st.members, "member_id", s(o, "buyer_id"));
        m.addProperty("freeze_predeposit", money(d(s(m, "freeze_predeposit")) - d(s(o, "pd_frozen"))));
        o.addProperty("pd_frozen", "0.00");
        o.addProperty("order_state", "20");
        o.addProperty("payment_code", code);
        o.addProperty("trans_id", tradeNo);
        o.addProperty("payment_time", State.now());
        String body = s(o, "buyer_name") + "预约了" + s(o, "appoint_time") + "的" + s(o, "service_name") + ",订单号" + s(o, "order_sn");
        st.message(s(find(st.barbers, "barber_id", s(o, "barber_id")), "member_id"), "新的预约", body);
        st.message(s(find(st.stores, "store_id", s(o, "store_id")), "member_id"), "新的预约", body);
        st.message(s(o, "buyer_id"), "预约成功", "您已预约" + s(o, "appoint_time") + "的" + s(o, "service_name") + ",订单号" + s(o, "order_sn"));
    }

    // ---- orders -------------------------------------------------------------------------------

    /** The field naming the account in an order, and its id, for a logged-in account of the given type. */
    private String[] owner(JsonObject m) {
        return switch (s(m, "type")) {
            case "1" -> new String[]{"buyer_id", s(m, "member_id")};
            case "2" -> new String[]{"barber_id", s(st.barberOf(m), "barber_id")};
            default -> new String[]{"store_id", s(st.storeOf(m), "store_id")};
        };
    }

    private JsonObject mine(Req r, String type) {
        String[] who = owner(st.auth(r.p("key"), type));
        JsonObject o = find(st.orders, "order_id", r.p("order_id"));
        if (o == null || !s(o, who[0]).equals(who[1])) throw new Fail("订单不存在");
        return o;
    }

    private static JsonObject row(JsonObject o) {
        JsonObject row = o.deepCopy();
        row.addProperty("timeout", s(o, "order_state").equals("20") && State.past(s(o, "appoint_time")) ? "1" : "0");
        return row;
    }

    /** Order tabs: 1 all, 2 unpaid, 3 booked or in service, 4 finished, cancelled or closed. */
    private JsonElement list(Req r, String type) {
        String[] who = owner(st.auth(r.p("key"), type));
        String tab = r.p("order_type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.orders) {
            String state = s(o, "order_state");
            boolean show = switch (tab) {
                case "2" -> state.equals("10");
                case "3" -> state.equals("20") || state.equals("30");
                case "4" -> !ACTIVE.contains(state);
                default -> true;
            };
            if (show && s(o, who[0]).equals(who[1])) rows.add(row(o));
        }
        rows.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(s(o, "order_id"))).reversed());
        return State.page(rows, r.p("p"));
    }

    /** Booked or in-service orders on one day ("yyyy-MM-dd"), earliest first. */
    private JsonElement appointments(Req r, String type) {
        String[] who = owner(st.auth(r.p("key"), type));
        String day = State.time(r.p("appoint_time"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : st.orders) {
            String state = s(o, "order_state");
            if (s(o, who[0]).equals(who[1]) && !day.isEmpty() && s(o, "appoint_time").startsWith(day)
                    && (state.equals("20") || state.equals("30"))) rows.add(row(o));
        }
        rows.sort(Comparator.comparing((JsonObject o) -> s(o, "appoint_time")));
        return State.page(rows, r.p("p"));
    }

    int pending(String field, String id) {
        return filter(st.orders, o -> s(o, field).equals(id) && s(o, "order_state").equals("20")).size();
    }

    private JsonElement cancelOrder(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = mine(r, "1");
        if (!s(o, "order_state").equals("10")) throw new Fail("只能删除待付款的订单");
        double back = d(s(o, "pd_amount")) + d(s(o, "paid_amount"));
        m.addProperty("freeze_predeposit", money(d(s(m, "freeze_predeposit")) - d(s(o, "pd_frozen"))));
        if (back > 0) st.credit(m, back, "open_freeze", "删除订单" + s(o, "order_sn") + ",解冻预存款");
        JsonObject v = find(st.vouchers, "voucher_order_id", s(o, "order_id"));
        if (v != null) v.addProperty("voucher_order_id", "");
        o.addProperty("pd_frozen", "0.00");
        o.addProperty("order_state", "0");
        return text("订单已删除");
    }

    private JsonElement cancelAppointment(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = mine(r, "1");
        if (!s(o, "order_state").equals("20")) throw new Fail("该订单不能取消预约");
        if (s(o, "barber_state").equals("1")) throw new Fail("发型师已到店,不能取消预约");
        double back = d(s(o, "pd_amount")) + d(s(o, "paid_amount"));
        if (back > 0) st.credit(m, back, "order_cancel", "取消预约" + s(o, "order_sn") + ",退款到预存款");
        o.addProperty("order_state", "0");
        return text("预约已取消");
    }

    private JsonElement finish(Req r) {
        JsonObject o = mine(r, "1");
        if (!s(o, "order_state").equals("30")) throw new Fail("订单不在服务中");
        o.addProperty("order_state", "40");
        o.addProperty("finished_time", State.now());
        JsonObject b = find(st.barbers, "barber_id", s(o, "barber_id"));
        b.addProperty("service_nums", String.valueOf((int) d(s(b, "service_nums")) + 1));
        double amount = d(s(o, "order_amount")), barberPart = Math.round(amount * BARBER_SHARE * 100) / 100.0;
        o.addProperty("order_service_barber", money(barberPart));
        o.addProperty("order_service_shop", money(amount - barberPart));
        earn(o, 1, "订单" + s(o, "order_sn") + "服务收入");
        return text("订单已完成");
    }

    /** Credits (sign 1) or takes back (sign -1) the barber's and the store's shares of an order. */
    private void earn(JsonObject o, int sign, String desc) {
        String[][] parts = {{"order_service_barber", s(find(st.barbers, "barber_id", s(o, "barber_id")), "member_id")},
                {"order_service_shop", s(find(st.stores, "store_id", s(o, "store_id")), "member_id")}};
        for (String[] p : parts) {
            JsonObject m = find(st.members, "member_id", p[1]);
            double amount = sign * d(s(o, p[0]));
            if (m == null || amount == 0) continue;
            m.addProperty("total_amount", money(d(s(m, "total_amount")) + amount));
            st.credit(m, amount, sign > 0 ? "order_income" : "refund", desc);
        }
    }

    private JsonElement complain(Req r) {
        JsonObject o = mine(r, "1");
        if (!s(o, "order_state").equals("40") || !s(o, "refund_state").equals("0")) throw new Fail("该订单不能申请售后");
        if (r.p("reason").isEmpty() && r.p("content").isEmpty()) throw new Fail("请选择售后原因");
        o.addProperty("refund_state", "1");
        o.addProperty("refund_reason", r.p("reason"));
        o.addProperty("refund_reason_info", r.p("content"));
        o.addProperty("refund_add_time", State.now());
        return text("售后申请已提交");
    }

    private JsonElement finishComplaint(Req r) {
        JsonObject m = st.auth(r.p("key"), "1"), o = mine(r, "1");
        if (!s(o, "refund_state").equals("1")) throw new Fail("该订单没有进行中的售后");
        o.addProperty("refund_state", "2");
        o.addProperty("refund_finished_time", State.now());
        String desc = "订单" + s(o, "order_sn") + "售后退款";
        double amount = d(s(o, "order_amount"));
        if (amount > 0) st.credit(m, amount, "refund", desc);
        earn(o, -1, desc);
        return text("售后完成,款项已退回余额");
    }

    private JsonElement review(Req r) {
        JsonObject o = mine(r, "1");
        if (!s(o, "order_state").equals("40") || !s(o, "evaluation_state").equals("0")) throw new Fail("该订单不能评价");
        int star = (int) d(r.p("star"));
        if (star < 1 || star > 5) throw new Fail("请为本次服务打分");
        JsonArray images = new JsonArray();
        for (Upload u : r.files) images.add(st.save(u));
        st.evals.add(obj("eval_id", st.id(), "order_id", s(o, "order_id"), "member_id", s(o, "buyer_id"), "barber_id", s(o, "barber_id"),
                "store_id", s(o, "store_id"), "eval_scores", String.valueOf(star), "content", r.p("content"), "time", State.now(), "images", images));
        o.addProperty("evaluation_state", "1");
        return text("评价成功");
    }

    /** A barber or store scans the customer's order QR code (order_sn) or types its order_code: 20 -> 30. */
    private JsonElement scan(Req r) {
        JsonObject m = st.auth(r.p("key"));
        if (s(m, "type").equals("1")) throw new Fail("请登录");
        String[] who = owner(m);
        String code = r.p("order_sn");
        JsonObject o = find(st.orders, "order_sn", code);
        if (o == null && !code.isEmpty()) o = find(st.orders, "order_code", code);
        if (o == null) throw new Fail("无效的订单二维码");
        if (!s(o, who[0]).equals(who[1])) throw new Fail("这不是您的订单");
        if (!s(o, "order_state").equals("20")) throw new Fail(s(o, "order_state").equals("30") ? "该订单已在服务中" : "该订单未支付或已结束");
        o.addProperty("order_state", "30");
        o.addProperty("barber_state", "1");
        return text("扫码成功,订单" + s(o, "order_sn") + "开始服务");
    }

    // ---- rest times ---------------------------------------------------------------------------

    private JsonElement restTimes(Req r) {
        JsonObject b = st.barberOf(st.auth(r.p("key"), "2"));
        String day = State.time(r.p("day"));
        JsonArray out = new JsonArray();
        for (String t : st.restOf(s(b, "barber_id"))) if (!day.isEmpty() && t.startsWith(day)) out.add(t);
        return out;
    }

    private JsonElement setRest(Req r, boolean rest) {
        JsonObject b = st.barberOf(st.auth(r.p("key"), "2"));
        String time = State.time(r.p("rest_time"));
        if (time.length() != 16) throw new Fail("时间格式错误");
        if (!rest) {
            st.restOf(s(b, "barber_id")).remove(time);
            return text("已取消休息");
        }
        if (!free(b, time) && !st.restOf(s(b, "barber_id")).contains(time)) throw new Fail("该时间已有预约,不能设为休息");
        st.restOf(s(b, "barber_id")).add(time);
        return text("休息时间设置成功");
    }

    // ---- wallet ---------------------------------------------------------------------------------

    private JsonElement account(Req r) {
        JsonObject m = st.auth(r.p("key"));
        return obj("total_amount", s(m, "total_amount"), "available_predeposit", s(m, "available_predeposit"),
                "freeze_predeposit", s(m, "freeze_predeposit"), "alipay_account", s(m, "alipay_account"));
    }

    private JsonElement accountLog(Req r) {
        String id = s(st.auth(r.p("key")), "member_id");
        return State.page(filter(st.logs, l -> s(l, "lg_member_id").equals(id)), r.p("p"));
    }

    private JsonElement recharge(Req r) {
        JsonObject m = st.auth(r.p("key"));
        double amount = d(r.p("pdr_amount"));
        if (amount <= 0) throw new Fail("请输入正确的充值金额");
        String sn = "pdr" + LocalDateTime.now().format(SN) + st.id();
        st.recharges.add(obj("pdr_sn", sn, "member_id", s(m, "member_id"), "pdr_amount", money(amount), "pdr_payment_state", "0",
                "pdr_add_time", State.now()));
        return text(sn);
    }

    private JsonElement withdraw(Req r) {
        JsonObject m = st.auth(r.p("key"));
        if (s(m, "type").equals("1")) checkPayPassword(m, r.p("password"));
        else if (!s(m, "password").equals(r.p("password"))) throw new Fail("登录密码错误");
        double amount = d(r.p("pdc_amount"));
        if (amount <= 0) throw new Fail("请输入正确的提现金额");
        if (amount > d(s(m, "available_predeposit")) + 0.005) throw new Fail("可提现余额不足");
        if (r.p("pdc_bank_no").isEmpty()) throw new Fail("请填写收款账号");
        st.credit(m, -amount, "cash_pay", "提现到" + r.p("pdc_bank_name") + "账号" + r.p("pdc_bank_no"));
        st.cashes.add(obj("pdc_id", st.id(), "member_id", s(m, "member_id"), "pdc_amount", money(amount), "pdc_bank_name", r.p("pdc_bank_name"),
                "pdc_bank_no", r.p("pdc_bank_no"), "pdc_bank_user", r.p("pdc_bank_user"), "pdc_payment_state", "0", "pdc_add_time", State.now()));
        m.addProperty("alipay_account", r.p("pdc_bank_no"));
        return text("提现申请成功");
    }

    // ---- vouchers -------------------------------------------------------------------------------

    List<JsonObject> usable(JsonObject m) {
        String today = LocalDate.now().toString();
        return filter(st.vouchers, v -> s(v, "voucher_buyer_id").equals(s(m, "member_id")) && s(v, "voucher_order_id").isEmpty()
                && s(v, "voucher_start_date").compareTo(today) <= 0 && s(v, "voucher_end_date").compareTo(today) >= 0);
    }

    private JsonElement vouchers(Req r, boolean expired) {
        JsonObject m = st.auth(r.p("key"));
        String today = LocalDate.now().toString(), type = r.p("type");
        List<JsonObject> list = expired ? filter(st.vouchers, v -> s(v, "voucher_buyer_id").equals(s(m, "member_id"))
                && s(v, "voucher_order_id").isEmpty() && s(v, "voucher_end_date").compareTo(today) < 0) : usable(m);
        return State.page(filter(list, v -> type.isEmpty() || s(v, "voucher_type").equals(type)), r.p("p"));
    }

    private JsonArray voucherInfo(JsonObject m) {
        JsonArray out = new JsonArray();
        for (JsonObject v : usable(m)) {
            long end = LocalDate.parse(s(v, "voucher_end_date")).atTime(23, 59, 59).atZone(ZoneId.systemDefault()).toEpochSecond();
            JsonObject row = obj("voucher_expired_date", String.valueOf(end));
            for (String k : new String[]{"voucher_id", "voucher_title", "voucher_type", "voucher_price", "voucher_discount"}) row.add(k, v.get(k));
            out.add(row);
        }
        return out;
    }

    private void applyVoucher(JsonObject m, JsonObject o, String id) {
        if (id.isEmpty() || id.equals("0") || id.equals("0000")) return;
        JsonObject v = find(usable(m), "voucher_id", id);
        if (v == null) throw new Fail("优惠券不可用");
        double price = d(s(o, "service_price"));
        double cut = s(v, "voucher_type").equals("2") ? price - price * d(s(v, "voucher_discount")) / 10 : d(s(v, "voucher_price"));
        if (cut > price) throw new Fail("优惠券金额超过订单金额");
        o.addProperty("voucher_id", id);
        o.addProperty("voucher_amount", money(cut));
        o.addProperty("order_amount", money(price - cut));
        v.addProperty("voucher_order_id", s(o, "order_id"));
    }
}
