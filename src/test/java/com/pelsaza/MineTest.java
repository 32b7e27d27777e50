/*
 * Drives the customer's "mine" tab under Robolectric against the backend reached through AppTest's
 * post, signIn and wait helpers. Each test signs in as customer 1 through mine(), clicks through
 * to one screen, such as assets, top-up, withdrawal, vouchers, shares, messages, help, feedback or
 * personal data, and waits for view text built from the server's reply. Many tests then check
 * server state with a direct post. Several first change that state with payOrderWithVoucher or a
 * post, so the screens have something to show. The timeout test instead points Constants.SERVICE
 * at a local socket that never answers.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pelsaza.Activity.AccountDetailAcitvity;
import com.pelsaza.Activity.AddPayMode;
import com.pelsaza.Activity.FeedbackActivity;
import com.pelsaza.Activity.GeneralizeActivity;
import com.pelsaza.Activity.HairDresserWithdrawMoney;
import com.pelsaza.Activity.HelpconterActivity;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MyAssetsActivity;
import com.pelsaza.Activity.MyIndentActivity;
import com.pelsaza.Activity.MyMessageActivity;
import com.pelsaza.Activity.MyShareActivity;
import com.pelsaza.Activity.OverVoucherActivity;
import com.pelsaza.Activity.TopUpActivity;
import com.pelsaza.Activity.UserDataActivity;
import com.pelsaza.Activity.VoucherActivity;
import com.pelsaza.Activity.WebViewActivity;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The customer's "mine" page and the screens it opens. */
public class MineTest extends AppTest {
    /**
     * Session key of customer 1. It goes both to signIn, so the app acts as this customer, and to
     * direct posts, so the test reads and changes that same customer's data.
     */
    private static final String KEY = "seed-key-customer1";

    /** The "mine" page of a signed-in customer 13800000001 (balance 500.00, pay password 123456). */
    private static MainActivity mine() {
        signIn("1", "13800000001", KEY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_my).performClick();
        return main;
    }

    private JSONObject profile() {
        // Reads the profile straight from the server, around the UI, so tests can check what a
        // screen really saved. optJSONObject gives null when the reply has no success object.
        return post("method", "user/getInitInfo", "type", "1", "key", KEY).optJSONObject("success");
    }

    /** Books and pays service 2 (88.00) of hairdresser 1 from the balance with the 10 yuan voucher 1. */
    private void payOrderWithVoucher() {
        // The appointment is three days ahead, so it is in the future on any run date. Paying
        // 88.00 with the 10.00 voucher takes 78.00 from the 500.00 balance, leaving the 422.00 the
        // wallet test expects.
        JSONObject r = post("method", "order/createOrder", "key", KEY, "barber_id", "1", "service_id", "2", "store_id", "1",
                "appoint_time", LocalDate.now().plusDays(3) + " 10:00", "voucher_id", "1", "pd_pay", "1", "pay_pwd", "123456");
        // The whole reply is the failure message. A reply with no error field reads as -1 and
        // fails as well.
        assertEquals(r.toString(), 0, r.optInt("error", -1));
    }

    @Test
    public void walletShowsBalanceAndTheLogOfAnOrder() {
        // Pays before the page is built, so its header loads the lowered balance: 500.00 - 78.00 =
        // 422.00.
        payOrderWithVoucher();
        MainActivity main = mine();
        waitFor("header", () -> "￥422.00".equals(text(main, R.id.textView32)));
        assertEquals("林小美", text(main, R.id.textView31));
        MyAssetsActivity assets = open(main, R.id.assets, MyAssetsActivity.class);
        waitFor("balance", () -> "422.00".equals(text(assets, R.id.my_assets_money)));
        AccountDetailAcitvity log = open(assets, R.id.textView74, AccountDetailAcitvity.class);
        // The log row is the cash part of the order, 88.00 less the 10.00 voucher.
        waitFor("log row", () -> texts(log.findViewById(R.id.AccountDetail_listView)).contains("-78.00"));
    }

    @Test
    public void topUpLeftUnpaidKeepsTheBalance() {
        MainActivity main = mine();
        MyAssetsActivity assets = open(main, R.id.assets, MyAssetsActivity.class);
        TopUpActivity topUp = open(assets, R.id.my_assets_recharge, TopUpActivity.class);
        // Tries both payment choices in turn with the same amount. Neither payment completes under
        // test, so the balance must stay at 500.00 after both.
        for (int pay : new int[]{R.id.paymoney_feedback, R.id.paymoney_weixin}) {
            // Clears the recorded toasts so waitForToast can only match the toast from this round.
            ShadowToast.reset();
            ((RadioGroup) topUp.findViewById(R.id.paymoney_group)).check(pay);
            type(topUp, R.id.paymoney_moneyedit, "50");
            topUp.findViewById(R.id.paymoney_next).performClick();
            waitForToast("支付未完成");
            if (pay == R.id.paymoney_feedback) { // Alipay: back on a new top-up screen, none stacked
                assertTrue(topUp.isFinishing());
                // next picks up the new top-up screen that the finishing one started, so the
                // second round runs on it.
                topUp = next(topUp, TopUpActivity.class);
            }
        }
        // A freshly opened assets screen reloads the balance, rather than reusing text the old
        // screen already showed.
        MyAssetsActivity again = open(main, R.id.assets, MyAssetsActivity.class);
        waitFor("balance", () -> "500.00".equals(text(again, R.id.my_assets_money)));
    }

    @Test
    public void topUpRefusesAnEmptyOrZeroAmount() {
        TopUpActivity topUp = open(open(mine(), R.id.assets, MyAssetsActivity.class), R.id.my_assets_recharge, TopUpActivity.class);
        // With nothing typed the refusal comes before any request, so the toast can be read at
        // once.
        topUp.findViewById(R.id.paymoney_next).performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        type(topUp, R.id.paymoney_moneyedit, "0");
        topUp.findViewById(R.id.paymoney_next).performClick();
        // Zero passes the empty check, and the failure toast comes later, so it needs waitForToast
        // rather than a direct read.
        waitForToast("充值下单失败，请稍后重试");
    }

    @Test
    public void aHeaderThatTimesOutIsAskedForOnlyAFewTimesMore() throws Exception {
        // Port 0 lets the system pick any free port. The socket is bound to loopback only, with a
        // backlog of 50.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // Accepted sockets are kept open, so the app waits for a reply until its read timeout
        // instead of failing at once on a closed connection.
        List<Socket> held = new ArrayList<>();
        // Atomic because the server thread increments it while the test thread reads it.
        AtomicInteger asks = new AtomicInteger();
        new Thread(() -> {
            try {
                while (true) { // takes each request and never answers, so every one times out
                    Socket s = silent.accept();
                    held.add(s);
                    // A one-second read timeout ends the read loop once the request stops
                    // arriving, since the client never closes its side.
                    s.setSoTimeout(1000);
                    String got = "";
                    byte[] b = new byte[8192];
                    try {
                        // A request can arrive over several reads, so bytes are appended until the
                        // method name shows up or the stream ends.
                        for (int n; !got.contains("getInitInfo") && (n = s.getInputStream().read(b)) > 0; ) got += new String(b, 0, n, StandardCharsets.UTF_8);
                    } catch (SocketTimeoutException e) {
                        // the whole request has come
                    }
                    // Only profile requests are counted, so other requests from the page hitting
                    // the same port don't change the number.
                    if (got.contains("getInitInfo")) asks.incrementAndGet();
                }
            } catch (IOException e) {
                // closed at the end of the test
            }
        }).start();
        // Set once the port is known and before mine(), so every request the page makes goes to
        // the silent server.
        Constants.SERVICE = "http://127.0.0.1:" + silent.getLocalPort() + "/api";
        mine();
        long start = System.currentTimeMillis();
        int afterFirstRound = -1; // read timeouts come after 15 s, and their retries at once
        // Runs the main looper for about 33 s of wall time in 20 ms steps, so the client's
        // timeouts and retries can post their callbacks.
        for (long t = 0; t < 33000; t = System.currentTimeMillis() - start) {
            // The count is taken once, just after 20 s, which is past the first 15 s timeouts and
            // their immediate retries. Any rise from then to 33 s means the retries went on.
            if (t > 20000 && afterFirstRound < 0) afterFirstRound = asks.get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Closing the server makes accept throw, which ends the thread. Closing the held sockets
        // releases the client.
        silent.close();
        for (Socket s : held) s.close();
        // Equal counts show that no profile request arrived after the 20 s snapshot.
        assertEquals("the retries stopped", afterFirstRound, asks.get());
    }

    /**
     * Waits for the 500.00 balance first, then opens the withdrawal screen, fills amount, account,
     * name and password, and taps the title bar's right button. The screen is returned so callers
     * can check its toast and result.
     */
    private static HairDresserWithdrawMoney withdraw(MyAssetsActivity assets, String amount, String name, String password) {
        waitFor("balance", () -> text(assets, R.id.my_assets_money).equals("500.00"));
        HairDresserWithdrawMoney w = open(assets, R.id.my_assets_withdraw, HairDresserWithdrawMoney.class);
        type(w, R.id.withdrawmoney_moneyedit, amount);
        type(w, R.id.withdrawmoney_feedbackNum, "xiaomei@example.com");
        type(w, R.id.withdrawmoney_feedbackName, name);
        type(w, R.id.withdrawmoney_feedbackpassWord, password);
        w.findViewById(R.id.right).performClick();
        return w;
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsLogged() {
        MyAssetsActivity assets = open(mine(), R.id.assets, MyAssetsActivity.class);
        // Asks for 100.00 of 500.00, so the balance afterwards must read 400.00.
        HairDresserWithdrawMoney w = withdraw(assets, "100", "林小美", "123456");
        assertEquals("￥500.00", text(w, R.id.withdrawmoney_haveuserMoney));
        waitForToast("提现请求已成功提交!");
        // The screen sets result 200 as it finishes. returnTo hands that result to the assets
        // screen, which is then expected to show the new balance.
        assertEquals(200, shadowOf(w).getResultCode());
        returnTo(assets, w);
        waitFor("new balance", () -> "400.00".equals(text(assets, R.id.my_assets_money)));
        AccountDetailAcitvity log = open(assets, R.id.textView74, AccountDetailAcitvity.class);
        waitFor("log row", () -> texts(log.findViewById(R.id.AccountDetail_listView)).contains("-100.00"));
    }

    @Test
    public void withdrawalWithAShortNameIsNotSent() {
        MainActivity main = mine();
        MyAssetsActivity assets = open(main, R.id.assets, MyAssetsActivity.class);
        // A three-letter Latin name fails the form's check, so nothing is sent and the toast is
        // already there.
        HairDresserWithdrawMoney w = withdraw(assets, "100", "Lin", "123456");
        assertEquals("请正确填写支付宝帐号、真实姓名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        // A fresh assets screen shows the server still holds 500.00.
        MyAssetsActivity again = open(main, R.id.assets, MyAssetsActivity.class);
        waitFor("balance", () -> "500.00".equals(text(again, R.id.my_assets_money)));
    }

    @Test
    public void payoutAccountIsKeptOnThePhone() {
        MainActivity main = mine();
        MyAssetsActivity assets = open(main, R.id.assets, MyAssetsActivity.class);
        AddPayMode add = open(assets, R.id.my_assets_feedbacklayout, AddPayMode.class);
        type(add, R.id.addpaymode_payNum, "xiaomei@example.com");
        type(add, R.id.addpaymode_payPass, "xiaomei@example.com");
        // The first click saves the account and toasts. The second click finishes the screen with
        // result 201.
        add.findViewById(R.id.addpaymode_addPayMode).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.addpaymode_addPayMode).performClick();
        assertEquals(201, shadowOf(add).getResultCode());
        returnTo(assets, add);
        // The account shows both on the screen the result went back to and on a newly opened one,
        // so it outlives the screen that saved it.
        assertEquals("xiaomei@example.com", text(assets, R.id.my_assets_feedbackNum));
        assertEquals("xiaomei@example.com", text(open(main, R.id.assets, MyAssetsActivity.class), R.id.my_assets_feedbackNum));
    }

    @Test
    public void vouchersShowTheUsableAndTheExpiredOnes() {
        // Using voucher 1 first takes the 10.00 cash voucher out of the usable list.
        payOrderWithVoucher();
        VoucherActivity vouchers = open(mine(), R.id.voucher, VoucherActivity.class);
        // Page 0 holds the cash vouchers and page 1 the discount vouchers. Their views exist once
        // the activity is set up.
        List<Fragment> pages = vouchers.getSupportFragmentManager().getFragments();
        View cash = pages.get(0).getView(), discount = pages.get(1).getView();
        // Each list shows a progress dialog of this activity while it loads, so both have loaded
        // once none of those is showing. A dialog's context is a wrapper, so its base context is
        // compared.
        waitFor("both lists", () -> ShadowDialog.getShownDialogs().stream()
                .noneMatch(d -> d.isShowing() && ((ContextWrapper) d.getContext()).getBaseContext() == vouchers));
        assertTrue(texts(discount).contains("8折"));
        assertFalse(texts(cash).contains("￥10.00"));
        // An upward drag at the end asks for more. With none left, the discount list ends in the
        // footer checked below.
        drag(discount.findViewById(R.id.my_voucher_refresh), 400, 100);
        ListView list = discount.findViewById(R.id.my_voucher_listView);
        // The footer is the adapter's last item, built afresh here instead of read from the
        // screen.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals(List.of("没有更多可用折扣券了\n点击产看过期折扣券"), texts(footer));
        footer.performClick();
        OverVoucherActivity over = next(vouchers, OverVoucherActivity.class);
        List<Fragment> expired = over.getSupportFragmentManager().getFragments();
        waitFor("expired vouchers", () -> texts(expired.get(0).getView()).contains("￥20.00")
                && texts(expired.get(1).getView()).contains("9折"));
    }

    @Test
    public void vouchersAndOrdersKeepTheirTabWhenRecreated() {
        // openRecreated opens the screen and recreates it, so each restored page must still load
        // its own list.
        VoucherActivity vouchers = openRecreated(mine(), R.id.voucher, VoucherActivity.class);
        waitFor("the discount voucher", () -> texts(page(vouchers, R.id.viewPager, 1)).contains("8折"));
        // Built and recreated directly, without a click from another screen.
        OverVoucherActivity over = Robolectric.buildActivity(OverVoucherActivity.class).setup().recreate().get();
        waitFor("the expired discount voucher", () -> texts(page(over, R.id.viewPager, 1)).contains("9折"));
        MyIndentActivity orders = openRecreated(mine(), R.id.order, MyIndentActivity.class);
        // Each restored order tab must keep, in its index field, the value of its section_number
        // argument.
        for (Fragment tab : orders.getSupportFragmentManager().getFragments()) {
            assertEquals(tab.getArguments().getInt("section_number"), (int) field(tab, "index", Integer.class));
        }
    }

    @Test
    public void aRefreshAfterTheLastVoucherIsUsedShowsNone() {
        VoucherActivity vouchers = open(mine(), R.id.voucher, VoucherActivity.class);
        View cash = page(vouchers, R.id.viewPager, 0);
        // The cash voucher must show before it is used, so that only the later refresh can remove
        // it.
        waitFor("the cash voucher", () -> texts(cash).contains("￥10.00"));
        payOrderWithVoucher();
        // A downward drag from 100 to 600 pulls to refresh and reloads the list after the voucher
        // was spent.
        drag(cash.findViewById(R.id.my_voucher_refresh), 100, 600);
        waitFor("the empty prompt", () -> cash.findViewById(R.id.my_voucher_tv).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out again
        assertFalse(texts(cash).contains("￥10.00"));
    }

    @Test
    public void sharesToTheFivePlatformsAreCounted() {
        post("method", "user/sharing", "key", KEY); // a count the layout's "0" can't pass for
        MainActivity main = mine();
        GeneralizeActivity generalize = open(main, R.id.generalize, GeneralizeActivity.class);
        waitFor("share count", () -> "1".equals(text(generalize, R.id.textView51)));
        // Each share target opens a fresh share screen from the promotion page, and every tap must
        // close that screen.
        int[] platforms = {R.id.qqShare, R.id.SinaShare, R.id.qZoneShare, R.id.weChartShare, R.id.weChartFriendShare};
        for (int platform : platforms) {
            MyShareActivity share = open(generalize, R.id.right, MyShareActivity.class);
            share.findViewById(platform).performClick();
            assertTrue(share.isFinishing());
        }
        // One earlier share plus five new ones makes 6. This is polled on the server, because the
        // open screen only shows the new count when reopened.
        waitFor("five shares", () -> "6".equals(profile().optString("sharing_num")));
        waitForToast("分享成功");
        GeneralizeActivity again = open(main, R.id.generalize, GeneralizeActivity.class);
        waitFor("new count", () -> "6".equals(text(again, R.id.textView51)));
    }

    @Test
    public void aPaidOrderLeavesAMessageThatIsNotifiedListedAndReadWithTheOrders() throws Exception {
        // Reset so a value left by an earlier test can't carry into this one.
        Constants.msgID = null;
        payOrderWithVoucher();
        // A second paid order at 11:00 for service 1 without a voucher. Its order_sn is what the
        // notification text must end with.
        JSONObject second = post("method", "order/createOrder", "key", KEY, "barber_id", "1", "service_id", "1", "store_id", "1",
                "appoint_time", LocalDate.now().plusDays(3) + " 11:00", "pd_pay", "1", "pay_pwd", "123456");
        String sn = second.getJSONObject("success").getString("order_sn");
        MainActivity main = mine();
        // The page starts the message service, and Robolectric only records the intent, so the
        // test builds and starts the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MessageService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MessageService.class, started).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // There is a single notification although two orders were paid.
        waitFor("notification", () -> shadowOf(notifications).size() == 1);
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("预约成功", n.extras.getString(Notification.EXTRA_TITLE));
        assertTrue(n.extras.getString(Notification.EXTRA_TEXT).endsWith(sn)); // the newer of two in one minute
        // Tapping the notification leads to the orders screen.
        assertEquals(MyIndentActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        MyMessageActivity messages = open(main, R.id.message, MyMessageActivity.class);
        // The message is listed as unread, and no read mark shows yet.
        waitFor("messages", () -> texts(messages.findViewById(R.id.listView7)).containsAll(List.of("预约成功", "未读")));
        assertFalse(texts(messages.findViewById(R.id.listView7)).contains("已读"));
        // Opening the orders screen marks the message read on the server. This is polled directly
        // before the message list is reopened.
        open(main, R.id.order, MyIndentActivity.class);
        waitFor("the message read", () -> post("method", "user/getMessage", "key", KEY, "p", "1").toString().contains("\"msg_open\":\"1\""));
        MyMessageActivity again = open(main, R.id.message, MyMessageActivity.class);
        waitFor("read mark", () -> texts(again.findViewById(R.id.listView7)).contains("已读"));
    }

    @Test
    public void helpCentreListsArticlesOpensOneAndCalls() {
        HelpconterActivity help = open(mine(), R.id.helpcentre, HelpconterActivity.class);
        // The service number comes from the server, so its arrival shows the page has loaded.
        waitFor("service phone", () -> "400-800-1234".equals(text(help, R.id.textView39)));
        List<String> titles = texts(help.findViewById(R.id.help_layout));
        assertTrue(titles.containsAll(List.of("如何预约发型师", "优惠券使用说明")));
        // An article meant for hairdressers must not appear in the customer's list.
        assertFalse(titles.contains("发型师服务规范"));
        WebViewActivity web = open(help, R.id.help_item_layout, WebViewActivity.class);
        assertEquals("如何预约发型师", text(web, R.id.helpweb_title));
        WebView page = web.findViewById(R.id.helpWeb_WebView);
        // The article body is loaded as data with a base URL, and the shadow records the last such
        // call.
        waitFor("article", () -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("选择服务"));
        // Tapping the number starts ACTION_CALL, which dials straight away rather than opening the
        // dialer.
        help.findViewById(R.id.textView39).performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    @Test
    public void feedbackIsSentAndAnEmptyTextIsRefused() {
        FeedbackActivity feedback = open(mine(), R.id.feedback, FeedbackActivity.class);
        // An empty text is refused before any request, so the toast can be read at once.
        feedback.findViewById(R.id.right).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_content, "希望增加夜间预约时段");
        feedback.findViewById(R.id.right).performClick();
        waitForToast("感谢您的反馈");
        // After a successful send the screen closes itself.
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void personalDataIsShownChangedAndSaved() throws Exception {
        MainActivity main = mine();
        UserDataActivity data = open(main, R.id.personal, UserDataActivity.class);
        waitFor("profile", () -> "林小美".equals(text(data, R.id.user_data_truename)));
        // The stored profile is female with birthday 1992-06-18, so the edits below all differ
        // from it.
        assertEquals(R.id.user_data_female, ((RadioGroup) data.findViewById(R.id.user_data_sex)).getCheckedRadioButtonId());
        assertEquals("1992-06-18", text(data, R.id.user_data_birthday));
        assertEquals("余额：￥500.00", text(data, R.id.user_data_money));
        type(data, R.id.user_data_truename, "林晓美");
        ((RadioGroup) data.findViewById(R.id.user_data_sex)).check(R.id.user_data_male);
        type(data, R.id.user_data_birthday, "1993-02-03");
        // A small temporary file serves as the picked picture.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        data.findViewById(R.id.user_data_head).performClick();
        // answer replies to the pick request that the tap started, giving the file's URI, and
        // returns that request, which must be ACTION_PICK.
        assertEquals(Intent.ACTION_PICK, answer(data, new Intent().setData(Uri.fromFile(photo))).getAction());
        data.findViewById(R.id.user_data_save).performClick();
        waitForToast("修改成功");
        UserDataActivity again = open(main, R.id.personal, UserDataActivity.class);
        waitFor("saved profile", () -> "林晓美".equals(text(again, R.id.user_data_truename)));
        assertEquals(R.id.user_data_male, ((RadioGroup) again.findViewById(R.id.user_data_sex)).getCheckedRadioButtonId());
        assertEquals("1993-02-03", text(again, R.id.user_data_birthday));
        // The avatar path no longer ends in the stored file name, so the upload reached the
        // server.
        assertFalse(profile().getString("avator").endsWith("member1.png"));
    }

    @Test
    public void logOutClearsTheSessionAndOpensLogin() {
        UserDataActivity data = open(mine(), R.id.personal, UserDataActivity.class);
        // The title bar's right button logs out.
        data.findViewById(R.id.right).performClick();
        // Logging out must empty the shared preferences.
        assertTrue(MyApplication.getInstance().shared.getAll().isEmpty());
        Intent login = shadowOf(data).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old screens, so back can't return to the signed-in
        // pages.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging out also stops the message service.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(MessageService.class.getName(), stopped.getComponent().getClassName());
    }
}
