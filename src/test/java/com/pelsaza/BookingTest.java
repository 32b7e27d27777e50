/*
 * Robolectric tests drive booking by service from the home page and by a chosen hairdresser. They
 * also cover the confirmation screen with vouchers, payment from the balance, the unpaid
 * third-party payment paths, paying a listed order later, and setting or changing the pay
 * password. Each test signs in a seeded customer by key and then either builds the screen under
 * test directly or reaches it by clicks, reading AppointmentTimeActivity's wheels and arrays
 * through field. Results are checked on screen and on the server through post, where
 * assertNewestOrder compares the newest order's state and amount and the balance left. All slots
 * are built from tomorrow.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsaza.Activity.AppointmentSelcetHairdActivity;
import com.pelsaza.Activity.AppointmentTimeActivity;
import com.pelsaza.Activity.CouponSelectActivity;
import com.pelsaza.Activity.HairdresserResumeActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MyAssetsActivity;
import com.pelsaza.Activity.MyIndentActivity;
import com.pelsaza.Activity.OrderConfirmActivity;
import com.pelsaza.Activity.PasswordChange;
import com.pelsaza.Fragment.IndexFragment;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.wheel.widget.WheelView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking an appointment (by service or by hairdresser), confirming, paying and the pay password. */
public class BookingTest extends AppTest {
    /**
     * Session keys of the two seeded customers, 13800000001 and 13800000002; confirm picks the
     * mobile by which key it gets.
     */
    private static final String KEY1 = "seed-key-customer1";
    private static final String KEY2 = "seed-key-customer2";
    /** Tomorrow, as the day tabs and the server write it (taken as each test starts). */
    private final String tomorrow = DateUtils.getCurrentDate(1);

    /** The customer's orders, newest first. */
    private JSONArray orders(String key) throws Exception {
        // Order list type 1, page 1, read from success.datas.
        return post("method", "order/getUserOrderList", "key", key, "order_type", "1", "p", "1")
                .getJSONObject("success").getJSONArray("datas");
    }

    /** Checks the state and amount of the customer's newest order and the balance left, as the server has them. */
    private void assertNewestOrder(String key, String state, String amount, String balance) throws Exception {
        // An empty order list makes getJSONObject(0) throw, which fails the test.
        JSONObject order = orders(key).getJSONObject(0);
        // In these tests state 20 is expected after a full balance payment and 10 while the order
        // is unpaid.
        assertEquals(state, order.getString("order_state"));
        assertEquals(amount, order.getString("order_amount"));
        // The balance is the available_predeposit string of the user's init info, two decimals
        // such as 476.00.
        assertEquals(balance, post("method", "user/getInitInfo", "type", "1", "key", key).getJSONObject("success")
                .getString("available_predeposit"));
    }

    /** The confirmation screen as the time or hairdresser screen opens it, once the server has answered. */
    private static OrderConfirmActivity confirm(String key, String barber, String service, String time) {
        // Any key other than KEY1 signs in as 13800000002.
        signIn("1", key.equals(KEY1) ? "13800000001" : "13800000002", key);
        // Type A with service, time, region 3 and barber lets the confirmation screen be built
        // directly, without passing through the time or hairdresser screens.
        Intent intent = new Intent().putExtra("type", "A").putExtra("service_id", service).putExtra("appoint_time", time)
                .putExtra("region_id", "3").putExtra("barber_id", barber);
        OrderConfirmActivity screen = Robolectric.buildActivity(OrderConfirmActivity.class, intent).setup().get();
        // The hairdresser field fills only after the order data arrives, so its non-empty text
        // marks the screen as ready.
        waitFor("the order", () -> text(screen, R.id.order_confirm_hariderss).length() > 0);
        return screen;
    }

    /**
     * Ticks checkBox7 to pay from the balance, types the pay password and taps pay; callers check
     * the result afterwards.
     */
    private static void payFromBalance(OrderConfirmActivity screen, String password) {
        ((CheckBox) screen.findViewById(R.id.checkBox7)).setChecked(true);
        type(screen, R.id.order_confirm_pass, password);
        screen.findViewById(R.id.order_confirm_PayNow).performClick();
    }

    /** The name of the screen the given one opens next. */
    private static String opened(Activity screen) {
        // Payment and list actions start the next screen only after a server reply, so the queue
        // is peeked until an entry exists and only then is it taken.
        waitFor("the next screen", () -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks a slot of the time wheel on the time screen, after a day was chosen. */
    private static void pickSlot(AppointmentTimeActivity screen, String slot) {
        // Tapping the time field comes first, and the slots are then read from the screen's times
        // array.
        screen.findViewById(R.id.Order_timeSelect_tv).performClick();
        String[] slots = field(screen, "times");
        // The wheel position is the slot's index in times; indexOf gives -1 for a slot not in the
        // array.
        field(screen, "numberPicker", WheelView.class).setCurrentItem(Arrays.asList(slots).indexOf(slot));
        // timeOk confirms the wheel and writes the date and slot into the time field, for example
        // tomorrow followed by " 15:00".
        field(screen, "timeOk", TextView.class).performClick();
    }

    /** Turns a place wheel of the time screen to a row, once the server has sent the rows. */
    private static void pickPlace(AppointmentTimeActivity screen, String wheel, String rows, String row) {
        // The rows come from the server, so the wait needs the named array field to exist and
        // contain the row before the wheel is turned to that row's index.
        waitFor(row, () -> field(screen, rows) != null && Arrays.asList((String[]) field(screen, rows)).contains(row));
        field(screen, wheel, WheelView.class).setCurrentItem(Arrays.asList((String[]) field(screen, rows)).indexOf(row));
    }

    /** The texts of each row of a list. */
    private static List<List<String>> rows(ListView list) {
        List<List<String>> out = new ArrayList<>();
        // Each row view is built fresh through the adapter with no recycled view, so its texts can
        // be read without the list being laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(texts(list.getAdapter().getView(i, null, list)));
        return out;
    }


    @Test
    public void bookByServiceFromTheHomePage() {
        // Saves city, area, region and region id 4 as the stored location and sets the same city
        // and area in Constants, so the time screen starts from that place.
        MyApplication.getInstance().location_sharedEdit.putString("city", "杭州市").putString("area", "西湖区")
                .putString("region", "黄龙").putString("region_id", "4").commit();
        Constants.city = "杭州市";
        Constants.area = "西湖区";
        // Clearing hairdServerName lets the wait below tell when the home page has loaded the
        // service names.
        Constants.hairdServerName = null;
        signIn("1", "13800000001", KEY1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home page", () -> Constants.hairdServerName != null);
        assertEquals("洗吹", text(main, R.id.service_tv6)); // services come highest id first
        main.findViewById(R.id.index_more).performClick();
        AppointmentTimeActivity time = next(main, AppointmentTimeActivity.class);
        assertEquals("杭州市西湖区黄龙", text(time, R.id.OrderplaceSelect_tv));
        time.findViewById(R.id.OrderplaceSelect_tv).performClick();
        pickPlace(time, "cityPicker", "citys", "上海市"); // another city alone is no place yet
        field(time, "wheelOk", TextView.class).performClick();
        // Confirming with only a city turned leaves the field at the choose-a-place prompt.
        assertEquals("请选择地点", text(time, R.id.OrderplaceSelect_tv));
        time.findViewById(R.id.OrderplaceSelect_tv).performClick();
        // The three wheels are set in order, city, area, then region, each after its own rows have
        // arrived.
        pickPlace(time, "cityPicker", "citys", "杭州市");
        pickPlace(time, "areaPicker", "areas", "西湖区");
        pickPlace(time, "regionsPicker", "regions", "文三路");
        field(time, "wheelOk", TextView.class).performClick();
        assertEquals("杭州市西湖区文三路", text(time, R.id.OrderplaceSelect_tv));
        // Order_date_tv2 is the tab for tomorrow, as the slot text then shows.
        time.findViewById(R.id.Order_date_tv2).performClick();
        pickSlot(time, "15:00");
        assertEquals(tomorrow + " 15:00", text(time, R.id.Order_timeSelect_tv));
        time.findViewById(R.id.Order_next_tv).performClick();

        AppointmentSelcetHairdActivity pick = next(time, AppointmentSelcetHairdActivity.class);
        ListView list = (ListView) pick.findViewById(R.id.barberlist);
        // Only hairdressers free at 15:00 who do the chosen service are listed, two here.
        waitFor("the free hairdressers", () -> list.getAdapter().getCount() == 2);
        assertEquals("洗吹", ((Spinner) pick.findViewById(R.id.sp2)).getSelectedItem());
        assertTrue(rows(list).get(0).contains("姓名:李强")); // Tony is booked at 15:00; Amy does no 洗吹
        assertTrue(rows(list).get(1).contains("姓名:赵凯"));
        ((Spinner) pick.findViewById(R.id.sp2)).setSelection(5); // 洗剪吹, by price
        // Choosing the sixth spinner entry reloads the list with three rows, and 李强 moves from
        // first to last.
        waitFor("the 洗剪吹 list", () -> list.getAdapter().getCount() == 3);
        assertTrue(rows(list).get(0).contains("姓名:赵凯"));
        assertTrue(rows(list).get(2).contains("姓名:李强"));
        // Taps the first row and posts the choice; the confirmation then names that hairdresser
        // Leo, not the list's 姓名 text.
        list.performItemClick(null, 0, 0);
        pick.findViewById(R.id.select_harid_post).performClick();

        OrderConfirmActivity confirm = next(pick, OrderConfirmActivity.class);
        waitFor("the order", () -> text(confirm, R.id.order_confirm_hariderss).length() > 0);
        assertEquals("Leo", text(confirm, R.id.order_confirm_hariderss));
        assertEquals("洗剪吹", text(confirm, R.id.order_confirm_service));
        assertEquals(tomorrow + " 15:00", text(confirm, R.id.order_confirm_time));
        assertEquals("剪艺沙龙(文三路店)", text(confirm, R.id.order_confirm_shop));
        // For customer 1 the confirmation shows a 500.00 balance, the 10-yuan voucher preselected
        // and 38.0 to pay.
        assertEquals("500.00", text(confirm, R.id.order_confirm_balance));
        assertEquals("10元代金券", text(confirm, R.id.order_confirm_coupon));
        assertEquals("38.0", text(confirm, R.id.order_confirm_money));
    }

    @Test
    public void bookAChosenHairdresser() {
        signIn("1", "13800000001", KEY1);
        IndexFragment.select_reg_id = "3"; // as the home page leaves it
        HairdresserResumeActivity resume = Robolectric.buildActivity(HairdresserResumeActivity.class,
                new Intent().putExtra("barberId", "1")).setup().get();
        ListView services = (ListView) resume.findViewById(R.id.service_list);
        waitFor("the services", () -> services.getAdapter() != null);
        // The order button of the first service row starts the time screen for this hairdresser
        // and service.
        services.getAdapter().getView(0, null, services).findViewById(R.id.order).performClick();
        AppointmentTimeActivity time = next(resume, AppointmentTimeActivity.class);
        time.findViewById(R.id.Order_date_tv2).performClick();
        pickSlot(time, "15:30");
        time.findViewById(R.id.Order_next_tv).performClick();
        // For a chosen hairdresser the next step first checks the booked times with the server, so
        // the test waits for the next screen to be started.
        waitFor("the booked times", () -> shadowOf(time).peekNextStartedActivity() != null);

        OrderConfirmActivity confirm = next(time, OrderConfirmActivity.class);
        waitFor("the order", () -> text(confirm, R.id.order_confirm_hariderss).length() > 0);
        // Tony, barber 1, at 15:30 is accepted, half an hour after his seeded 15:00 booking.
        assertEquals("Tony", text(confirm, R.id.order_confirm_hariderss));
        assertEquals("洗吹", text(confirm, R.id.order_confirm_service));
        assertEquals(tomorrow + " 15:30", text(confirm, R.id.order_confirm_time));
        // 28.0 is the 38.00 price of this service less customer 1's 10-yuan voucher.
        assertEquals("28.0", text(confirm, R.id.order_confirm_money));
    }

    @Test
    public void aBookedTimeIsRefusedAlsoOnAFreeDate() {
        signIn("1", "13800000001", KEY1);
        IndexFragment.select_reg_id = "3";
        AppointmentTimeActivity time = Robolectric.buildActivity(AppointmentTimeActivity.class, new Intent()
                .putExtra("type", "B").putExtra("barber_id", "1").putExtra("service_id", "1")).setup().get();
        // Chooses tomorrow through the free-date wheels behind Order_date_tv6 instead of the day
        // tab.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        time.findViewById(R.id.Order_date_tv6).performClick();
        // The year index is the offset from the current year: 0, or 1 when tomorrow falls in the
        // next year, as on 31 December.
        field(time, "yearPicker", WheelView.class).setCurrentItem(day.get(Calendar.YEAR) - Calendar.getInstance().get(Calendar.YEAR));
        // The month index is the 0-based Calendar month plus one, and the day index is the day of
        // the month.
        field(time, "monthPicker", WheelView.class).setCurrentItem(day.get(Calendar.MONTH) + 1);
        field(time, "dayPicker", WheelView.class).setCurrentItem(day.get(Calendar.DAY_OF_MONTH));
        field(time, "primaryOk", TextView.class).performClick();
        pickSlot(time, "15:00"); // Tony's seeded booking
        assertEquals(tomorrow + " 15:00", text(time, R.id.Order_timeSelect_tv));
        time.findViewById(R.id.Order_next_tv).performClick();
        // The booked slot is refused with the toast even when the date comes from the wheels, and
        // no screen starts.
        waitForToast("此时间段已被预约,请更换时间");
        assertNull(shadowOf(time).getNextStartedActivity());
    }

    @Test
    public void confirmWithAVoucherAndPayFromTheBalance() throws Exception {
        // Barber 2, service 1, at 16:00 tomorrow for customer 1.
        OrderConfirmActivity confirm = confirm(KEY1, "2", "1", tomorrow + " 16:00");
        confirm.findViewById(R.id.order_confirm_coupon).performClick();
        CouponSelectActivity coupons = next(confirm, CouponSelectActivity.class);
        ListView list = (ListView) coupons.findViewById(R.id.coupon_select_list);
        // Three rows: the no-coupon entry first and the percent-off voucher third.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(rows(list).get(0).contains("不使用优惠券"));
        assertTrue(rows(list).get(2).contains("8折优惠券"));
        // Picking the third row must end the coupon screen with result 200, which returnTo then
        // brings back to the confirmation screen.
        list.performItemClick(null, 2, 2);
        assertEquals(200, shadowOf(coupons).getResultCode());
        returnTo(confirm, coupons);
        assertEquals("8折优惠券", text(confirm, R.id.order_confirm_coupon));
        // 24.0 is 80% of 30.00, the price that shows as 20.00 after the 10-yuan voucher in the
        // unpaid tests below.
        assertEquals("24.0", text(confirm, R.id.order_confirm_money));

        payFromBalance(confirm, "123456");
        assertEquals(MyIndentActivity.class.getName(), opened(confirm));
        // The order is paid from the balance: state 20, amount 24.00, and the balance 500.00 less
        // 24.00 = 476.00.
        assertNewestOrder(KEY1, "20", "24.00", "476.00");
    }

    @Test
    public void aBalanceTooSmallLeavesTheRestToAlipayWhichStaysUnpaid() throws Exception {
        // Sets customer 2's pay password through the API with an empty old password, so a balance
        // payment can be tried.
        post("method", "user/setPayPass", "key", KEY2, "old_pwd", "", "pay_pwd", "123456");
        OrderConfirmActivity confirm = confirm(KEY2, "1", "1", tomorrow + " 16:00");
        assertEquals("33.0", text(confirm, R.id.order_confirm_money)); // 38.00 less the 5元 voucher; balance 20.00
        payFromBalance(confirm, "123456");
        // With a balance of 20.00 below 33.0, the screen asks first, in a dialog whose message
        // starts with the not-enough-balance text.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(ask).getMessage().toString().startsWith("余额不足"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, a second dialog shows the rest to pay, 33.0 less 20.00 = 13.0; its
        // pay_type_tipeTv view marks it as ready.
        waitFor("the rest to pay", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pay_type_tipeTv) != null);
        AlertDialog rest = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还需支付: 13.0 元", ((TextView) rest.findViewById(R.id.pay_type_tipeTv)).getText().toString());
        // Choosing payType_zfb ends with the unfinished-payment toast.
        rest.findViewById(R.id.payType_zfb).performClick();
        waitForToast("支付未完成");
        assertNewestOrder(KEY2, "10", "33.00", "0.00"); // the balance part is held
    }

    @Test
    public void payingByWeChatLeavesTheOrderUnpaid() throws Exception {
        OrderConfirmActivity confirm = confirm(KEY1, "2", "1", tomorrow + " 16:00");
        // With radioweixn chosen, the order is created unpaid at 20.00, 30.00 less the voucher,
        // and the balance stays 500.00.
        confirm.findViewById(R.id.order_confirm_radioweixn).performClick();
        confirm.findViewById(R.id.order_confirm_PayNow).performClick();
        waitForToast("支付未完成");
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertNewestOrder(KEY1, "10", "20.00", "500.00");
        int orders = orders(KEY1).length();
        // Resets toasts so the second wait cannot be met by the first toast; the unchanged order
        // count shows the same order was paid again.
        ShadowToast.reset();
        confirm.findViewById(R.id.order_confirm_PayNow).performClick(); // paying again pays the same order
        waitForToast("支付未完成");
        assertEquals(orders, orders(KEY1).length());
    }

    @Test
    public void addToTheListWithoutPaying() throws Exception {
        OrderConfirmActivity confirm = confirm(KEY1, "2", "1", tomorrow + " 16:00");
        // The add-to-list button creates the order without paying and opens the order list.
        confirm.findViewById(R.id.order_confirm_addQD).performClick();
        waitFor("the order list", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent list = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MyIndentActivity.class.getName(), list.getComponent().getClassName());
        // getIntExtra's default of 0 means a missing position extra also fails the check for tab
        // 1.
        assertEquals(1, list.getIntExtra("position", 0));
        assertNewestOrder(KEY1, "10", "20.00", "500.00");
    }

    @Test
    public void payAnUnpaidOrderLater() throws Exception {
        signIn("1", "13800000001", KEY1);
        // An unpaid order is created through the API first, so the list has one to pay.
        post("method", "order/createOrder", "key", KEY1, "service_id", "1", "barber_id", "2", "store_id", "1",
                "appoint_time", tomorrow + " 16:00");
        MyIndentActivity orders = Robolectric.buildActivity(MyIndentActivity.class).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.hairdresser_yuyue_listView);
        waitFor("the orders", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The first row's textView67 is the pay action, and its text marks the order as unpaid.
        TextView pay = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView67);
        assertEquals("去支付", pay.getText().toString());
        pay.performClick();

        OrderConfirmActivity confirm = next(orders, OrderConfirmActivity.class);
        waitFor("the order", () -> text(confirm, R.id.order_confirm_hariderss).length() > 0);
        // Barber 2 shows as Kevin, and 20.0 is 30.00 less the 10-yuan voucher.
        assertEquals("Kevin", text(confirm, R.id.order_confirm_hariderss));
        assertEquals("20.0", text(confirm, R.id.order_confirm_money));
        payFromBalance(confirm, "123456");
        assertEquals(MyIndentActivity.class.getName(), opened(confirm));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // After the balance payment the order is state 20 and the balance falls from 500.00 to
        // 480.00.
        assertNewestOrder(KEY1, "20", "20.00", "480.00");
    }

    @Test
    public void changeThePayPasswordFromMyAssets() throws Exception {
        signIn("1", "13800000001", KEY1);
        MyAssetsActivity assets = Robolectric.buildActivity(MyAssetsActivity.class).setup().get();
        // textView77 opens PasswordChange in change mode, titled for changing the pay password.
        assets.findViewById(R.id.textView77).performClick();
        PasswordChange change = next(assets, PasswordChange.class);
        assertEquals("修改支付密码", text(change, R.id.title));
        // A wrong old password with matching new ones must be refused and keep the screen open.
        type(change, R.id.editText1, "111111");
        type(change, R.id.editText2, "654321");
        type(change, R.id.editText3, "654321");
        change.findViewById(R.id.textView45).performClick();
        waitForToast("原支付密码错误");
        assertFalse(change.isFinishing());
        // Only the old password is retyped; the new fields still hold 654321.
        type(change, R.id.editText1, "123456");
        change.findViewById(R.id.textView45).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        // Confirms the new password on the server by paying a new order from the balance (pd_pay
        // 1) with it; error 0 means accepted.
        JSONObject paid = post("method", "order/createOrder", "key", KEY1, "service_id", "1", "barber_id", "2",
                "appoint_time", tomorrow + " 16:00", "pd_pay", "1", "pay_pwd", "654321");
        assertEquals(0, paid.getInt("error"));
    }

    @Test
    public void withoutAPayPasswordTheOrderOpensItsSetting() throws Exception {
        OrderConfirmActivity confirm = confirm(KEY2, "4", "1", tomorrow + " 16:00"); // 25.00 less 5元: all of the balance
        EditText pass = (EditText) confirm.findViewById(R.id.order_confirm_pass);
        // With no pay password set the field is not focusable, and tapping it opens PasswordChange
        // in set mode instead.
        assertFalse(pass.isFocusable());
        pass.performClick();
        PasswordChange set = next(confirm, PasswordChange.class);
        assertEquals("设置支付密码", text(set, R.id.title));
        // Set mode is filled through editText2 and editText3 only.
        type(set, R.id.editText2, "123456");
        type(set, R.id.editText3, "123456");
        set.findViewById(R.id.textView45).performClick();
        waitFor("the new password", set::isFinishing);
        returnTo(confirm, set);
        // Back on the confirmation screen the field becomes focusable, so the new password can be
        // typed.
        assertTrue(pass.isFocusable());

        payFromBalance(confirm, "123456");
        assertEquals(MyIndentActivity.class.getName(), opened(confirm));
        // 20.00 paid from a 20.00 balance leaves 0.00, and the order is state 20.
        assertNewestOrder(KEY2, "20", "20.00", "0.00");
    }
}
