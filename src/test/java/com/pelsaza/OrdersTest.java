/*
 * Exercises the customer's orders under Robolectric against the backend: the four-tab list in
 * MainActivity and MyIndentActivity, the details screen, the QR code, cancelling, confirming,
 * reviewing and after-sales. Tests often move an order on with a direct post, such as a
 * hairdresser's scan or a complaint, then open the UI and wait for rows to show the new state.
 * Helpers find a tab fragment by its section_number argument and wait until no progress dialog
 * shows. Others read or click a tab's first row. The details screen is built from the intent its
 * row recorded, and its result is passed back to the list by hand, because Robolectric doesn't
 * deliver it.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsaza.Activity.CommentActivity;
import com.pelsaza.Activity.HaidresserEvaluateActivity;
import com.pelsaza.Activity.HairdresserActivity;
import com.pelsaza.Activity.ImageViewShow;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MyIndendetailstActivity;
import com.pelsaza.Activity.MyIndentActivity;
import com.pelsaza.Activity.QRImageViewShow;
import com.pelsaza.Activity.StoreCenterActivity;
import com.pelsaza.Activity.StoreEvaluateActivity;
import com.pelsaza.Activity.UserRefundActivity;
import com.pelsaza.Fragment.HairdressingFragment;
import com.pelsaza.Fragment.MyFragment;
import com.pelsaza.Fragment.MyIndentFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The customer's orders (list, details, QR code, cancel, finish, review, after-sales). */
public class OrdersTest extends AppTest {
    private static final String KEY1 = "seed-key-customer1";

    /** The order of the given state in customer 1's list. */
    private static JSONObject order(String state) throws Exception {
        JSONArray rows = post("method", "order/getUserOrderList", "key", KEY1, "order_type", "1", "p", "1")
                .getJSONObject("success").getJSONArray("datas");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("order_state").equals(state)) return rows.getJSONObject(i);
        }
        throw new AssertionError("no order in state " + state);
    }

    /**
     * Fragments without a view are skipped, so callers can always read widgets from the one
     * returned.
     */
    private static MyIndentFragment tab(FragmentActivity a, int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyIndentFragment && f.getArguments().getInt("section_number") == index && f.getView() != null) {
                return (MyIndentFragment) f;
            }
        }
        throw new AssertionError("no tab " + index);
    }

    private static ListView list(MyIndentFragment tab) {
        return (ListView) tab.getView().findViewById(R.id.hairdresser_yuyue_listView);
    }

    private static TextView tip(MyIndentFragment tab) {
        return (TextView) tab.getView().findViewById(R.id.hairdresser_yuyue_tv);
    }

    /** MainActivity on its orders page (HairdressingFragment), signed in as customer 1. */
    private static MainActivity ordersPage() {
        signIn("1", "13800000001", KEY1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_hairdressing).performClick();
        return main;
    }

    /** Clicks a tab's caption (below root) and waits until its list has loaded. */
    private static MyIndentFragment show(FragmentActivity a, View root, int index) {
        // Captions tv1 to tv4 stand for tab indices 0 to 3.
        root.findViewById(new int[]{R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4}[index]).performClick();
        waitFor("tab " + index, () -> loaded(a, index));
        return tab(a, index);
    }

    private static MyIndentFragment show(MainActivity main, int index) {
        // Finds the orders page fragment, so captions are looked up under its own view rather than
        // another page's.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HairdressingFragment) return show(main, f.getView(), index);
        }
        throw new AssertionError("no orders page");
    }

    /** True once the tab exists and no screen waits for a reply (each shows a progress dialog meanwhile). */
    private static boolean loaded(FragmentActivity a, int index) {
        // Any ProgressDialog still showing means a request is still out, whichever screen owns it.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
        try {
            tab(a, index);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static boolean empty(MyIndentFragment tab) {
        // Both conditions are needed, so a tab with no rows whose tip is still hidden counts as
        // still loading, not as empty.
        return list(tab).getAdapter().getCount() == 0 && tip(tab).getVisibility() == View.VISIBLE;
    }

    /** The texts of the first row of a tab. */
    private static List<String> firstRow(MyIndentFragment tab) {
        // getChildAt reads laid-out rows and gives null before layout. The empty list lets waits
        // keep polling.
        View row = list(tab).getChildAt(0);
        return row == null ? List.of() : texts(row);
    }

    /** Waits until the first row of a tab offers the button and clicks it. */
    private static void clickButton(MyIndentFragment tab, String label) {
        // textView67 is the row's action button, whose label depends on the order state, so the
        // wait also ensures the new state has arrived.
        waitFor("the button " + label, () -> list(tab).getChildAt(0) != null
                && label.equals(((TextView) list(tab).getChildAt(0).findViewById(R.id.textView67)).getText().toString()));
        list(tab).getChildAt(0).findViewById(R.id.textView67).performClick();
    }

    private static void confirm() {
        // The latest dialog may be a framework AlertDialog or a support one. Either way its
        // positive button is clicked.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the details of a tab's first row. */
    private static MyIndendetailstActivity details(MainActivity main, MyIndentFragment tab) {
        waitFor("a row", () -> list(tab).getChildAt(0) != null);
        // The item click starts the details, which Robolectric only records. peek leaves that
        // intent queued, for close to take later.
        list(tab).performItemClick(list(tab).getChildAt(0), 0, 0);
        MyIndendetailstActivity d = Robolectric.buildActivity(MyIndendetailstActivity.class,
                shadowOf(main).peekNextStartedActivity()).setup().get();
        // The order number fills in once the details reply has come back.
        waitFor("the details", () -> !text(d, R.id.my_indentDeata_OrderSn).isEmpty());
        return d;
    }

    /** Closes the details with the result they set, as the system hands it to the list. */
    private static void close(MainActivity main, MyIndendetailstActivity d) {
        waitFor("the details to close", d::isFinishing);
        // Sends the details' result code to main as the result of the intent started earlier, so
        // the list can react. getNextStartedActivity also takes that intent off the queue.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(d).getResultCode(), null);
    }

    private static String balance() throws Exception {
        // The balance as the server formats it, for example "538.00".
        return post("method", "user/getInitInfo", "key", KEY1, "type", "1").getJSONObject("success").getString("available_predeposit");
    }

    @Test
    public void ordersPageShowsEachStateAndAnEmptyTabLeadsToTheHairdressers() {
        MainActivity main = ordersPage();
        MyIndentFragment booked = show(main, 2);
        waitFor("the booked row", () -> firstRow(booked).containsAll(List.of("预约中", "洗吹", "Tony", "剪艺沙龙(文三路店)", "二维码")));
        MyIndentFragment done = show(main, 3);
        waitFor("the finished row", () -> firstRow(done).containsAll(List.of("待评价", "洗剪吹", "去评价")));
        MyIndentFragment unpaid = show(main, 1);
        assertTrue(empty(unpaid));
        assertEquals("还木有订单哦,赶快下单变个样吧", tip(unpaid).getText().toString());
        // On MainActivity the empty tip switches the main pager to page 1.
        tip(unpaid).performClick();
        assertEquals(1, MainActivity.viewpager.getCurrentItem());
    }

    @Test
    public void aRowReusedAfterAnUnpaidOrderShowsNoMaskedPhone() {
        // No pd_pay is sent, so the order stays unpaid.
        post("method", "order/createOrder", "key", KEY1, "barber_id", "1", "service_id", "1", "appoint_time", "+3 10:00");
        ListView all = list(show(ordersPage(), 0));
        // Waits for three rows, the new unpaid order among them.
        waitFor("the unpaid row", () -> all.getAdapter().getCount() == 3);
        // Row 0 is built with no view to reuse and shows the masked phone.
        View row = all.getAdapter().getView(0, null, all);
        assertTrue(((TextView) row.findViewById(R.id.textView66)).getText().toString().contains("*****"));
        row = all.getAdapter().getView(1, row, all); // the booked order in the same row view
        // Reusing that view for row 1 must clear the phone text, not keep the stars.
        assertEquals("", ((TextView) row.findViewById(R.id.textView66)).getText().toString());
    }

    // From MyFragment: paging, and the empty tip through MainActivity.handler
    @Test
    public void myOrdersLoadTheNextPageOnceAndAnEmptyTabLeadsToTheHairdressers() throws Exception {
        // Ten orders from 10:00 to 19:00. Page 1 then shows 10 rows, and the drag must load
        // exactly one more.
        for (int h = 10; h < 20; h++) {
            post("method", "order/createOrder", "key", "seed-key-customer2", "barber_id", "1", "service_id", "1", "appoint_time", "+3 " + h + ":00");
        }
        signIn("1", "13800000002", "seed-key-customer2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The order entry of the mine page opens MyIndentActivity.
            if (f instanceof MyFragment) f.getView().findViewById(R.id.order).performClick();
        }
        MyIndentActivity orders = next(main, MyIndentActivity.class);
        waitFor("the orders", () -> loaded(orders, 0));
        ListView list = list(tab(orders, 0));
        assertEquals(10, list.getAdapter().getCount());
        // Scrolls to the very bottom one list height at a time, running the looper each step so
        // rows lay out.
        while (list.canScrollVertically(1)) {
            list.scrollListBy(list.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        View refresh = tab(orders, 0).getView().findViewById(R.id.hairdr_yuyue_refresh);
        // An upward drag at the bottom asks for page 2.
        drag(refresh, 300, 100);
        waitFor("page 2", () -> list.getAdapter().getCount() > 10);
        assertEquals(11, list.getAdapter().getCount());
        HashSet<String> sns = new HashSet<>();
        // The first text of each row is the order number. 11 distinct numbers show page 2 was
        // appended once, not repeated.
        for (int i = 0; i < 11; i++) sns.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        assertEquals(11, sns.size());
        // Here the captions sit on the activity's own view, not under an orders page fragment.
        MyIndentFragment active = show(orders, orders.getWindow().getDecorView(), 2);
        assertTrue(empty(active));
        tip(active).performClick();
        // In MyIndentActivity the tip closes the screen, and the main pager then switches to page
        // 1.
        assertTrue(orders.isFinishing());
        waitFor("the hairdressers page", () -> MainActivity.viewpager.getCurrentItem() == 1);
    }

    @Test
    public void detailsShowTheQrCodeFullSizeAndCallTheHairdresser() throws Exception {
        MainActivity main = ordersPage();
        JSONObject order = order("20");
        MyIndentFragment booked = show(main, 2);
        // The row's QR button starts the viewer with the same url the details screen passes below.
        clickButton(booked, "二维码");
        assertEquals(order.getString("order_twoCode"), next(main, QRImageViewShow.class).getIntent().getStringExtra("url"));
        MyIndendetailstActivity d = details(main, booked);
        assertEquals("预约中", text(d, R.id.my_indentDeata_orderState));
        assertEquals(order.getString("order_sn"), text(d, R.id.my_indentDeata_OrderSn));
        // The details format the price with a space after the currency sign.
        assertEquals("￥ 38.00", text(d, R.id.my_indentDeata_Money));
        d.findViewById(R.id.my_indentDeata_QRImage).performClick();
        QRImageViewShow qr = next(d, QRImageViewShow.class);
        assertEquals(order.getString("order_twoCode"), qr.getIntent().getStringExtra("url"));
        // Waits until a picture has been set before reading its pixels.
        waitFor("the QR code picture", () -> ((ImageView) qr.findViewById(R.id.iv_photo)).getDrawable() != null);
        Bitmap picture = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_photo)).getDrawable()).getBitmap();
        // The pixels are copied out and decoded with ZXing, and the code must hold the order
        // number.
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        assertEquals(order.getString("order_sn"), new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(picture.getWidth(), picture.getHeight(), pixels)))).getText());
        d.findViewById(R.id.my_indentDeata_CallLayout).performClick();
        Intent call = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void deletingAnUnpaidOrderAndCancellingABookingRefreshTheList() throws Exception {
        // An unpaid order for service 2, two days ahead, which puts one row in the unpaid tab.
        post("method", "order/createOrder", "key", KEY1, "barber_id", "1", "service_id", "2", "appoint_time", "+2 10:00");
        MainActivity main = ordersPage();
        MyIndendetailstActivity d = details(main, show(main, 1));
        assertEquals("待付款", text(d, R.id.my_indentDeata_orderState));
        // For an unpaid order this button deletes it once confirmed.
        d.findViewById(R.id.my_indentDeata_ShowHou).performClick();
        confirm();
        close(main, d);
        waitFor("the unpaid tab emptied", () -> empty(tab(main, 1)));

        // d is reused for the booked order's details, whose button reads as a cancel.
        d = details(main, show(main, 2));
        assertEquals("取消预约", text(d, R.id.my_indentDeata_ShowHou));
        d.findViewById(R.id.my_indentDeata_ShowHou).performClick();
        confirm();
        close(main, d);
        waitFor("the booked tab emptied", () -> empty(tab(main, 2)));
        // Cancelling the 38.00 booking returns it to the 500.00 balance: 538.00.
        assertEquals("538.00", balance());
    }

    @Test
    public void confirmingAServedOrderFinishesItAndRefreshesTheList() throws Exception {
        // The hairdresser's scan puts the booked order into service before the list loads.
        post("method", "user/BarberScan", "key", "seed-key-barber1", "order_sn", order("20").getString("order_sn"));
        MainActivity main = ordersPage();
        MyIndentFragment active = show(main, 2);
        waitFor("the served row", () -> firstRow(active).containsAll(List.of("服务中", "确认完成")));
        clickButton(active, "确认完成");
        confirm();
        waitForToast("订单已完成");
        // The list reloads, and the finished order leaves the in-progress tab for tab 3.
        waitFor("the list refreshed", () -> empty(tab(main, 2)));
        MyIndentFragment finished = show(main, 3);
        waitFor("the finished row", () -> firstRow(finished).containsAll(List.of("待评价", "洗吹")));
    }

    @Test
    public void aReviewWithPicturesShowsUnderPicturesForTheHairdresserAndTheStore() throws Exception {
        MainActivity main = ordersPage();
        // Tab 3's first row is a finished order still awaiting review.
        clickButton(show(main, 3), "去评价");
        CommentActivity c = next(main, CommentActivity.class);
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) ((ViewGroup) c.findViewById(R.id.comment_photos)).getChildAt(0)).getChildAt(i).performClick();
            assertEquals(Intent.ACTION_PICK, answer(c, new Intent().setData(Uri.fromFile(picture()))).getAction());
        }
        ((RatingBar) c.findViewById(R.id.comment_star)).setRating(4);
        type(c, R.id.comment_content, "发型很满意");
        c.findViewById(R.id.comment_submit).performClick();
        waitForToast("评价成功");
        assertTrue(c.isFinishing());
        waitFor("the list refreshed", () -> firstRow(tab(main, 3)).contains("已评价"));

        // Signs in first as the hairdresser, then as the store, and on each home screen checks the
        // new review with both its pictures.
        signIn("2", "13900000001", "seed-key-barber1");
        HairdresserActivity barber = Robolectric.buildActivity(HairdresserActivity.class).setup().get();
        waitFor("the hairdresser home", () -> "Tony".equals(text(barber, R.id.textView56)));
        openPictures(barber, R.id.collect, HaidresserEvaluateActivity.class);
        signIn("3", "13700000001", "seed-key-store1");
        StoreCenterActivity store = Robolectric.buildActivity(StoreCenterActivity.class).setup().get();
        waitFor("the store home", () -> "剪艺沙龙(文三路店)".equals(text(store, R.id.store_center_name)));
        openPictures(store, R.id.store_center_evaluate, StoreEvaluateActivity.class);
    }

    /** Opens the reviews screen from a home entry, finds the new review under 有图 and taps its second picture. */
    private static void openPictures(Activity home, int entry, Class<? extends FragmentActivity> screen) {
        home.findViewById(entry).performClick();
        FragmentActivity reviews = next(home, screen);
        // tv3 is the third caption, so its list is page index 2.
        reviews.findViewById(R.id.tv3).performClick();
        waitFor("the review under 有图", () -> page(reviews, R.id.viewpager_evaluate, 2) != null
                && ((ListView) page(reviews, R.id.viewpager_evaluate, 2).findViewById(R.id.hairdresser_yuyue_listView)).getCount() > 0);
        ListView pictures = page(reviews, R.id.viewpager_evaluate, 2).findViewById(R.id.hairdresser_yuyue_listView);
        // Row 0 is built afresh from the adapter rather than read from the screen.
        View row = pictures.getAdapter().getView(0, null, pictures);
        assertTrue(texts(row).contains("发型很满意"));
        ViewGroup gallery = row.findViewById(R.id.gallery);
        assertEquals(2, gallery.getChildCount());
        // Tapping the second picture must open the viewer at position 1 with both URLs.
        gallery.getChildAt(1).performClick();
        ImageViewShow viewer = next(reviews, ImageViewShow.class);
        assertEquals(1, viewer.getIntent().getIntExtra("position", -1));
        assertEquals(2, viewer.getIntent().getStringArrayExtra("urls").length);
    }

    @Test
    public void anAfterSalesRequestSetsRefundStateOneAndTheDetailsShowIt() throws Exception {
        MainActivity main = ordersPage();
        // Tab 3's first row is the finished order, whose details offer after-sales.
        MyIndendetailstActivity d = details(main, show(main, 3));
        assertEquals("申请售后", text(d, R.id.my_indentDeata_ShowHou));
        d.findViewById(R.id.my_indentDeata_ShowHou).performClick();
        UserRefundActivity r = next(d, UserRefundActivity.class);
        Spinner reasons = (Spinner) r.findViewById(R.id.refund_reason);
        waitFor("the reasons", () -> reasons.getAdapter() != null);
        // Position 1 of the reasons; the server stores its text as refund_reason.
        reasons.setSelection(1);
        type(r, R.id.refund_content, "迟到半小时");
        r.findViewById(R.id.refund_submit).performClick();
        waitFor("the request sent", r::isFinishing);
        assertEquals(200, shadowOf(r).getResultCode());
        // The result is handed back to the details by hand, and the state text must change
        // straight away.
        shadowOf(d).receiveResult(r.getIntent(), 200, null);
        assertEquals("售后中", text(d, R.id.my_indentDeata_orderState));
        waitFor("the list refreshed", () -> firstRow(tab(main, 3)).containsAll(List.of("售后中", "确认售后")));
        // After the request the order is found in state 40, with refund_state 1.
        JSONObject order = order("40");
        assertEquals("1", order.getString("refund_state"));
        assertEquals("发型师迟到", order.getString("refund_reason"));
        assertEquals("迟到半小时", order.getString("refund_reason_info"));
    }

    @Test
    public void confirmingAfterSalesRefundsTheOrder() throws Exception {
        // The complaint is filed directly, so the row starts in after-sales.
        post("method", "order/applyComplain", "key", KEY1, "order_id", order("40").getString("order_id"), "reason", "服务不满意", "content", "");
        MainActivity main = ordersPage();
        MyIndentFragment done = show(main, 3);
        waitFor("the after-sales row", () -> firstRow(done).containsAll(List.of("售后中", "确认售后")));
        clickButton(done, "确认售后");
        confirm();
        waitForToast("售后完成,款项已退回余额");
        waitFor("the list refreshed", () -> firstRow(tab(main, 3)).contains("已售后"));
        // The refund lifts the balance from 500.00 to 588.00, which is 88.00 returned.
        assertEquals("588.00", balance());
    }

    @Test
    public void aBookingCannotBeCancelledOnceTheHairdresserHasScannedIt() throws Exception {
        MainActivity main = ordersPage();
        MyIndendetailstActivity d = details(main, show(main, 2));
        // The scan comes after the details are open, so they still offer cancelling, which the
        // server then refuses.
        post("method", "user/BarberScan", "key", "seed-key-barber1", "order_sn", order("20").getString("order_sn"));
        d.findViewById(R.id.my_indentDeata_ShowHou).performClick();
        confirm();
        waitForToast("操作失败该订单不能取消预约");
        assertFalse(d.isFinishing());
        // A new details screen built from the same intent reloads the order. Now in service, it
        // hides the cancel button and still shows the QR code.
        MyIndendetailstActivity again = Robolectric.buildActivity(MyIndendetailstActivity.class, d.getIntent()).setup().get();
        waitFor("the details", () -> text(again, R.id.my_indentDeata_orderState).equals("服务中"));
        assertEquals(View.GONE, again.findViewById(R.id.my_indentDeata_ShowHou).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.my_indentDeata_QRLayout).getVisibility());
    }

}
