/*
 * Robolectric tests of the store side of the app, driving real activities with clicks, typed text
 * and faked activity results, then checking both the screens and the server's state through direct
 * post requests. Most tests reach a screen through openHome, which signs in the store account with
 * a fixed key and opens the store home, and open, which then clicks one of the home's entries.
 * Checks on loaded data poll with waitFor or waitForToast because replies arrive asynchronously.
 * Several tests point Constants.SERVICE at a closed port to force request failures, and the
 * helpers at the end find strip items, pager pages and list rows by position.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsaza.Activity.AddPayMode;
import com.pelsaza.Activity.HairdresserRegisterActivity;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.PasswordChange;
import com.pelsaza.Activity.RegisterActivity;
import com.pelsaza.Activity.StoreCenterActivity;
import com.pelsaza.Activity.StoreDataActivity;
import com.pelsaza.Activity.StoreEarningsActivity;
import com.pelsaza.Activity.StoreEvaluateActivity;
import com.pelsaza.Activity.StoreIndentdetailstActivity;
import com.pelsaza.Activity.StoreMakeAnAppointmentActivity;
import com.pelsaza.Activity.StoreMyindentActivity;
import com.pelsaza.Activity.StoreShowActivity;
import com.pelsaza.Activity.StoreWithdrawMoney;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The store's side, from sign-up to the showcase, against the back-end stand-in. */
public class StoreTest extends AppTest {
    /**
     * Store name the server returns for the account 13700000001; waiting for it to appear on a
     * screen shows that the store's data has loaded.
     */
    private static final String STORE = "剪艺沙龙(文三路店)";

    @Test
    public void registerAStoreThenLogIn() throws Exception {
        HairdresserRegisterActivity reg = openRegister();
        // The confirmation equals the typed password 654321, so the form is complete and valid.
        fillStore(reg, "13700000009", "654321");
        // a business licence photo from the album (second strip)
        item(reg, R.id.view4, 0).performClick();
        clickInDialog("相册");
        // answer hands the screen a reply carrying the file from picture(), as if the album had
        // returned it.
        answer(reg, new Intent().setData(Uri.fromFile(picture())));
        reg.findViewById(R.id.textView27).performClick();
        // Submitting works asynchronously, so the toast is read only once the next activity has
        // been queued.
        waitFor("the login screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        assertEquals("入驻成功,请登录", ShadowToast.getTextOfLatestToast());

        LoginActivity login = next(reg, LoginActivity.class);
        StoreCenterActivity center = logIn(login, "13700000009", "654321");
        // The home fills the name only after its own request for the new store completes.
        waitFor("the new store", () -> "新发艺".equals(text(center, R.id.store_center_name)));
        String key = MyApplication.getInstance().shared.getString("key", "");
        // Reads the server record with the key saved at login to check what sign-up sent: the area
        // id, an empty avatar and a single showcase image after the one photo picked above.
        JSONObject info = post("method", "user/getStoreInfo", "key", key).getJSONObject("success");
        assertEquals("3", info.getString("store_regionid"));
        assertEquals("", info.getString("avator")); // sign-up sends no avatar
        assertEquals(1, post("method", "user/getStoreShow", "key", key).getJSONObject("success").getJSONArray("image").length());
    }

    @Test
    public void registerRefusesAMissingFieldAndAnUnmatchedPassword() throws Exception {
        HairdresserRegisterActivity reg = openRegister();
        type(reg, R.id.mobile, "13700000009");
        reg.findViewById(R.id.textView27).performClick();
        // With only the phone typed, submit stops at the first empty field, the name, and the
        // toast is already there without waiting.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());

        // 000000 against the typed 654321 gives a full form whose confirmation does not match.
        fillStore(reg, "13700000009", "000000");
        reg.findViewById(R.id.textView27).performClick();
        waitForToast("两次输入的密码不一致");
        // The direct login failing with error 1 shows that no account was created for the number.
        assertEquals(1, post("method", "user/login", "type", "2", "username", "13700000009", "password", "654321").getInt("error"));
    }

    @Test
    public void registerClosesTheDialogWhenARequestFails() {
        HairdresserRegisterActivity reg = openRegister();
        fillStore(reg, "13700000009", "654321");
        // Port 1 on the loopback address refuses the connection, so the submit request fails.
        Constants.SERVICE = "http://127.0.0.1:1/api"; // nothing answers there
        reg.findViewById(R.id.textView27).performClick();
        waitForToast("网络异常，请稍后重试");
        // The failure path must also dismiss the progress dialog; otherwise the latest dialog
        // would still be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The real address is restored so the city list can load, then broken again only for the
        // district request.
        Constants.SERVICE = server.url();
        reg.findViewById(R.id.store_quyu).performClick();
        waitFor("the city dialog", () -> placeDialog("杭州市") != null);
        Constants.SERVICE = "http://127.0.0.1:1/api"; // the districts of the city chosen next fail
        // Clearing toasts makes the wait see a new failure toast rather than the one left by the
        // submit.
        ShadowToast.reset();
        choosePlace("杭州市");
        waitForToast("网络异常，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aCropWithoutAPictureLeavesTheAvatarAsItWas() throws Exception {
        HairdresserRegisterActivity reg = openRegister();
        ImageView avatar = reg.findViewById(R.id.view);
        // The drawable is kept by identity, so any replacement, even an equal one, fails the
        // assertSame.
        Object before = avatar.getDrawable();
        avatar.performClick();
        clickInDialog("相册");
        answer(reg, new Intent().setData(Uri.fromFile(picture())));
        answer(reg, new Intent().putExtras(new Bundle())); // the crop app answers without the picture
        assertSame(before, avatar.getDrawable());
    }

    @Test
    public void logInOpensTheStoreHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StoreCenterActivity center = logIn(login, "13700000001", "123456");
        waitFor("the store's figures", () -> STORE.equals(text(center, R.id.store_center_name)));
        // The static store id is set from the login reply.
        assertEquals("1", StoreCenterActivity.store_id);
        assertEquals("5200.00", text(center, R.id.store_center_total));
        assertEquals("800.00", text(center, R.id.store_center_balance));
        assertEquals("1", text(center, R.id.store_center_appoint_num));
        // Logging in also starts the message service, read from the application's queue of started
        // services.
        assertEquals(MessageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // entries and screens are parallel arrays: clicking entries[i] must start screens[i], and
        // getNextStartedActivity consumes each intent so the next click's intent is the one read.
        int[] entries = {R.id.store_center_data, R.id.store_center_appoint, R.id.store_center_order,
                R.id.store_center_earnings, R.id.store_center_evaluate, R.id.store_center_show};
        Class<?>[] screens = {StoreDataActivity.class, StoreMakeAnAppointmentActivity.class, StoreMyindentActivity.class,
                StoreEarningsActivity.class, StoreEvaluateActivity.class, StoreShowActivity.class};
        for (int i = 0; i < entries.length; i++) {
            center.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(center).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void storeHomeLogsOutWhenTheAccountLogsInElsewhere() throws Exception {
        ActivityController<StoreCenterActivity> home = openHome();
        // Logging the same account in through the server issues a new key, so the key the app
        // holds is no longer current.
        post("method", "user/login", "type", "2", "username", "13700000001", "password", "123456");
        // Pausing and resuming runs the home's resume work again, after which the forced-logout
        // notice is expected.
        home.pause().resume();
        String notice = "您的账号在其他设备登录，您已被迫下线，请重新登录，请注意密码安全!";
        waitFor("the logout notice", () -> dialogWith(notice) != null);
        ((android.support.v7.app.AlertDialog) dialogWith(notice)).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("the login screen", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        next(home.get(), LoginActivity.class);
        // The saved key is cleared on the way to the login screen.
        assertEquals("", MyApplication.getInstance().shared.getString("key", ""));
    }

    @Test
    public void profileSavesPrincipalPhoneAndAvatar() throws Exception {
        StoreDataActivity data = open(R.id.store_center_data, StoreDataActivity.class);
        waitFor("the profile", () -> STORE.equals(text(data, R.id.tv1)));
        assertEquals("郑丽", text(data, R.id.tv3));
        // The principal and telephone fields are replaced before saving.
        type(data, R.id.tv3, "王芳");
        type(data, R.id.tv5, "0571-88880099");
        data.findViewById(R.id.head_rl).performClick();
        clickInDialog("相册");
        answer(data, new Intent().setData(Uri.fromFile(picture())));
        // The second reply is the crop result, an 8x8 bitmap under the extra "data", which becomes
        // the avatar to upload.
        answer(data, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        data.findViewById(R.id.button).performClick();
        waitForToast("用户资料更新成功");
        // seed-key-store1 is the key openHome signs in with, so this reads back the same store's
        // record.
        JSONObject info = post("method", "user/getStoreInfo", "key", "seed-key-store1").getJSONObject("success");
        assertEquals("王芳", info.getString("store_principal"));
        assertEquals("0571-88880099", info.getString("store_telphone"));
        // An avatar path under /files/up/ shows that the cropped bitmap was uploaded.
        assertTrue(info.getString("avator").contains("/files/up/"));
        Constants.SERVICE = "http://127.0.0.1:1/api"; // a save that fails lets go of the screen
        data.findViewById(R.id.button).performClick();
        waitForToast("对不起，提交失败");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void passwordChangeThenLogOut() throws Exception {
        StoreDataActivity data = open(R.id.store_center_data, StoreDataActivity.class);
        waitFor("the profile", () -> STORE.equals(text(data, R.id.tv1)));
        data.findViewById(R.id.passwordrl).performClick();
        PasswordChange change = next(data, PasswordChange.class);
        type(change, R.id.editText1, "123456");
        type(change, R.id.editText2, "abc123");
        type(change, R.id.editText3, "abc123");
        // The old password is the store's current 123456, and the new one and its repeat match.
        change.findViewById(R.id.textView45).performClick();
        waitFor("the change", change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Error 0 when logging in with abc123 shows the server accepted the change.
        assertEquals(0, post("method", "user/login", "type", "2", "username", "13700000001", "password", "abc123").getInt("error"));

        // The profile's right button logs out: the key is cleared at once and the login screen is
        // started.
        data.findViewById(R.id.right).performClick();
        assertEquals("", MyApplication.getInstance().shared.getString("key", ""));
        next(data, LoginActivity.class);
    }

    @Test
    public void appointmentsOfTomorrowAndTheirDetails() {
        StoreMakeAnAppointmentActivity appoint = open(R.id.store_center_appoint, StoreMakeAnAppointmentActivity.class);
        // rows gives -1 until page 1 exists, so this one wait covers both the page being built and
        // its list filling with tomorrow's single appointment.
        waitFor("tomorrow's appointment", () -> rows(appoint, R.id.store_yuyue_viewpager, 1) == 1);
        ListView tomorrow = list(appoint, R.id.store_yuyue_viewpager, 1);
        // Row 0's view is built straight from the adapter, so its texts can be read without
        // depending on the list's layout.
        List<String> row = texts(tomorrow.getAdapter().getView(0, null, tomorrow));
        assertTrue(row.toString(), row.contains("洗吹") && row.contains("预约中"));
        click(tomorrow, 0);
        StoreIndentdetailstActivity details = next(appoint, StoreIndentdetailstActivity.class);
        waitFor("the details", () -> "预约中".equals(text(details, R.id.tv11)));
        assertEquals("Tony", text(details, R.id.textView24));
    }

    @Test
    public void aCancelledAppointmentLeavesTheDayOnRefresh() throws Exception {
        StoreMakeAnAppointmentActivity appoint = open(R.id.store_center_appoint, StoreMakeAnAppointmentActivity.class);
        waitFor("tomorrow's appointment", () -> rows(appoint, R.id.store_yuyue_viewpager, 1) == 1);
        // Asks the server for tomorrow's list, today plus one day in ISO form, to get the order id
        // the page shows.
        String order = post("method", "order/getStoreAppointList", "key", "seed-key-store1", "appoint_time",
                java.time.LocalDate.now().plusDays(1).toString(), "p", "1").getJSONObject("success").getJSONArray("datas").getJSONObject(0).getString("order_id");
        // The order is cancelled with the customer's key, so the store page can learn of it only
        // by refreshing.
        assertEquals(0, post("method", "order/cancelAppoint", "key", "seed-key-customer1", "order_id", order).getInt("error"));
        // The page opens with two requests for the day; when the second reply lands after the pull,
        // it refills the list, so pull again (a pull is ignored while one is refreshing).
        waitFor("the empty day", () -> {
            // Each poll either sees the empty day or starts another pull on the page's refresh
            // view.
            if (rows(appoint, R.id.store_yuyue_viewpager, 1) == 0) return true;
            drag(page(appoint, R.id.store_yuyue_viewpager, 1).findViewById(R.id.hairdr_yuyue_refresh), 100, 600);
            return false;
        });
    }

    @Test
    public void appointmentsOrdersAndReviewsKeepTheirTabWhenRecreated() {
        // Each screen comes from openRecreated on a newly opened home, and its pages must still
        // fill with their rows afterwards.
        StoreMakeAnAppointmentActivity appoint = openRecreated(openHome().get(), R.id.store_center_appoint, StoreMakeAnAppointmentActivity.class);
        waitFor("tomorrow's appointment", () -> rows(appoint, R.id.store_yuyue_viewpager, 1) == 1);
        StoreMyindentActivity orders = openRecreated(openHome().get(), R.id.store_center_order, StoreMyindentActivity.class);
        waitFor("unpaid orders", () -> rows(orders, R.id.viewPager1111, 1) == 1);
        StoreEvaluateActivity reviews = openRecreated(openHome().get(), R.id.store_center_evaluate, StoreEvaluateActivity.class);
        // tv3 selects the third tab, whose page 2 lists reviews with pictures.
        reviews.findViewById(R.id.tv3).performClick();
        waitFor("reviews with pictures", () -> rows(reviews, R.id.viewpager_evaluate, 2) == 2);
    }

    @Test
    public void ordersByStateAndTheirDetails() {
        StoreMyindentActivity orders = open(R.id.store_center_order, StoreMyindentActivity.class);
        // Page 0 holds all three orders; their states are read from tv13 of rows built by the
        // adapter.
        waitFor("all orders", () -> rows(orders, R.id.viewPager1111, 0) == 3);
        ListView all = list(orders, R.id.viewPager1111, 0);
        List<String> states = Arrays.asList(state(all, 0), state(all, 1), state(all, 2));
        assertEquals(Arrays.asList("待付款", "预约中", "待评价"), states);
        // Page 1 holds only the unpaid order, one of the three.
        waitFor("unpaid orders", () -> rows(orders, R.id.viewPager1111, 1) == 1);
        // Row 2 is the order awaiting review, so its details show that state and its service name.
        click(all, 2);
        StoreIndentdetailstActivity details = next(orders, StoreIndentdetailstActivity.class);
        waitFor("the details", () -> "待评价".equals(text(details, R.id.tv11)));
        assertEquals("洗剪吹", text(details, R.id.textView38));
    }

    @Test
    public void earningsWithdrawalRefreshesTheFigures() throws Exception {
        StoreEarningsActivity earnings = open(R.id.store_center_earnings, StoreEarningsActivity.class);
        // This screen prefixes the figures with ￥, while the home showed the same amounts without
        // it.
        waitFor("the figures", () -> "￥800.00".equals(text(earnings, R.id.store_earning_canuseMoney)));
        assertEquals("￥5200.00", text(earnings, R.id.stroe_earning_allmoney));

        earnings.findViewById(R.id.store_earning_feedbacklayout).performClick();
        AddPayMode pay = next(earnings, AddPayMode.class);
        type(pay, R.id.addpaymode_payNum, "13700000001");
        type(pay, R.id.addpaymode_payPass, "13700000001");
        pay.findViewById(R.id.addpaymode_addPayMode).performClick();
        pay.findViewById(R.id.addpaymode_addPayMode).performClick();
        // After returning from the pay-mode screen, the earnings screen shows the account just
        // added.
        returnTo(earnings, pay);
        assertEquals("13700000001", text(earnings, R.id.stroe_feedback_num));

        earnings.findViewById(R.id.store_earning_withdrawmoney).performClick();
        StoreWithdrawMoney withdraw = next(earnings, StoreWithdrawMoney.class);
        // The withdraw screen shows the available balance without the currency sign.
        assertEquals("800.00", text(withdraw, R.id.withdrawmoney_haveuserMoney));
        assertEquals("13700000001", text(withdraw, R.id.withdrawmoney_feedbackNum)); // the account just added
        type(withdraw, R.id.withdrawmoney_moneyedit, "100");
        type(withdraw, R.id.withdrawmoney_feedbackName, "郑丽");
        type(withdraw, R.id.withdrawmoney_feedbackpassWord, "123456");
        // Withdraws 100, confirmed with the account's login password 123456.
        withdraw.findViewById(R.id.right).performClick();
        waitFor("the withdrawal", withdraw::isFinishing);
        returnTo(earnings, withdraw);
        // 800.00 less the 100 withdrawn gives 700.00, once the earnings screen has reloaded its
        // figures.
        waitFor("the new balance", () -> "￥700.00".equals(text(earnings, R.id.store_earning_canuseMoney)));
    }

    @Test
    public void reviewsOfTheStoreInThreeTabs() {
        StoreEvaluateActivity reviews = open(R.id.store_center_evaluate, StoreEvaluateActivity.class);
        // The summary counts four reviews with an average of 4.0; page 0 lists all four and page 2
        // only the two with pictures.
        waitFor("the summary", () -> "全部4条".equals(text(reviews, R.id.evluate_count)));
        assertEquals("4.0分", text(reviews, R.id.evluate_star_tv));
        waitFor("all reviews", () -> rows(reviews, R.id.viewpager_evaluate, 0) == 4);
        reviews.findViewById(R.id.tv3).performClick();
        waitFor("reviews with pictures", () -> rows(reviews, R.id.viewpager_evaluate, 2) == 2);
        ListView pictures = list(reviews, R.id.viewpager_evaluate, 2);
        // Row 1 of the picture tab must contain this review text.
        assertTrue(texts(pictures.getAdapter().getView(1, null, pictures)).contains("剪得很精神,下次还来。"));
    }

    @Test
    public void showcaseUploadsAPhotoAndAVoiceAndDeletesAPhotoOnce() throws Exception {
        StoreShowActivity show = open(R.id.store_center_show, StoreShowActivity.class);
        // The image strip starts with one online photo and the add item, hence two children.
        waitFor("the showcase", () -> strip(show, R.id.store_show_image).getChildCount() == 2);
        // fromEnd 1 is the item just before add, here the existing online photo.
        View online = item(show, R.id.store_show_image, 1);
        online.performClick();
        // After submitting, the wait below treats the showcase no longer containing "501" as the
        // deletion done.
        online.performLongClick();
        // fromEnd 0 is the add item; the album reply adds a local photo.
        item(show, R.id.store_show_image, 0).performClick();
        clickInDialog("相册");
        answer(show, new Intent().setData(Uri.fromFile(picture())));
        // The video strip gets a picked file, which is then clicked and long-clicked, so the
        // server's video must stay empty.
        item(show, R.id.store_show_moive, 0).performClick();
        clickInDialog("我的视频");
        answer(show, new Intent().setData(Uri.fromFile(picture())));
        View video = item(show, R.id.store_show_moive, 1); // deleted again before 提交
        video.performClick();
        video.performLongClick();
        item(show, R.id.store_show_voice, 0).performClick();
        clickInDialog("我的录音");
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.mp3");
        // A three-byte file in the cache serves as the picked recording, and the directory at
        // Constants.VOICEPATH is created before the reply is handled.
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        new File(Constants.VOICEPATH).mkdirs();
        answer(show, new Intent().setData(Uri.fromFile(voice)));
        String voiceUrl = null;
        for (int i = 1; i <= 2; i++) { // 提交 twice: the second sends nothing again
            // Clearing toasts makes each round wait for its own success toast.
            ShadowToast.reset();
            show.findViewById(R.id.right).performClick();
            waitForToast("提交成功!");
            waitFor("the deletion", () -> !showcase().toString().contains("\"501\""));
            JSONObject now = showcase();
            assertTrue(now.getString("voice").endsWith(".mp3"));
            // From the second round on, the voice URL must equal the one the first round stored.
            assertTrue(voiceUrl == null || voiceUrl.equals(now.getString("voice")));
            voiceUrl = now.getString("voice");
            assertTrue(now.optString("video").isEmpty());
            // One image remains: the online photo was removed and the album photo added.
            assertEquals(1, now.getJSONArray("image").length());
            // After each submit the strip must reload to a photo plus the add item.
            waitFor("the strips reloaded", () -> strip(show, R.id.store_show_image).getChildCount() == 2);
        }
        assertTrue(voice.exists()); // the picked recording is copied, not moved
    }

    @Test
    public void aPhotoTakenWhileTheShowcaseIsRecreatedIsAdded() throws Exception {
        signIn("3", "13700000001", "seed-key-store1");
        // The showcase is built directly after signIn, and the controller is kept so the activity
        // can be recreated.
        ActivityController<StoreShowActivity> c = Robolectric.buildActivity(StoreShowActivity.class).setup();
        waitFor("the showcase", () -> strip(c.get(), R.id.store_show_image).getChildCount() == 2);
        item(c.get(), R.id.store_show_image, 0).performClick();
        clickInDialog("拍照");
        // Reads the URI the camera intent asked to be written and copies a picture there, as a
        // camera would.
        Uri out = shadowOf(c.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(picture().toPath(), new File(out.getPath()).toPath());
        StoreShowActivity again = c.recreate().get(); // the system may recreate the screen while the camera is open
        // onActivityResult is protected, so reflection delivers the result to the recreated
        // instance, with code 113, RESULT_OK and no data intent.
        ReflectionHelpers.callInstanceMethod(again, "onActivityResult", ClassParameter.from(int.class, 113),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
        // Three children: the online photo, the new photo and the add item.
        waitFor("the photo", () -> strip(again, R.id.store_show_image).getChildCount() == 3);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private static HairdresserRegisterActivity openRegister() {
        // Opens the register chooser and taps its hairdresser entry, which leads to the store
        // sign-up screen.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.hairdresser).performClick();
        return next(register, HairdresserRegisterActivity.class);
    }

    /** Fills the sign-up form, the business area through its three picker dialogs. */
    private static void fillStore(HairdresserRegisterActivity reg, String mobile, String confirm) {
        type(reg, R.id.mobile, mobile);
        type(reg, R.id.password, "654321");
        type(reg, R.id.confirm_password, confirm);
        type(reg, R.id.store_name, "新发艺");
        type(reg, R.id.store_area_info, "文三路200号");
        type(reg, R.id.store_size, "60");
        type(reg, R.id.store_seat_num, "4");
        type(reg, R.id.store_principal, "周敏");
        type(reg, R.id.store_telphone, "0571-88880009");
        reg.findViewById(R.id.store_quyu).performClick();
        // Each choosePlace picks the next level in the dialog that opens: city, district, then
        // street.
        for (String place : new String[]{"杭州市", "西湖区", "文三路"}) choosePlace(place);
        // The field shows the three picks joined by single spaces.
        assertEquals("杭州市 西湖区 文三路", text(reg, R.id.store_quyu));
    }

    /**
     * Logs in through the merchant form and returns the store home once the login screen has
     * started it.
     */
    private static StoreCenterActivity logIn(LoginActivity login, String mobile, String password) {
        merchantLogin(login, mobile, password);
        waitFor("the store home", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, StoreCenterActivity.class);
    }

    /**
     * Signs in the store account with type 3 and key seed-key-store1, then returns the controller
     * only after the store name has loaded, so callers can pause, resume or recreate the home.
     */
    private static ActivityController<StoreCenterActivity> openHome() {
        signIn("3", "13700000001", "seed-key-store1");
        ActivityController<StoreCenterActivity> home = Robolectric.buildActivity(StoreCenterActivity.class).setup();
        waitFor("the store home", () -> STORE.equals(text(home.get(), R.id.store_center_name)));
        return home;
    }

    /** Opens a screen from the store home's entry. */
    private static <T extends Activity> T open(int entry, Class<T> screen) {
        // Each call opens a fresh home, and next collects the activity the entry click started.
        StoreCenterActivity home = openHome().get();
        home.findViewById(entry).performClick();
        return next(home, screen);
    }

    /**
     * The first child of the view with this id is the row holding the strip's items.
     */
    private static ViewGroup strip(Activity a, int id) {
        return (ViewGroup) ((ViewGroup) a.findViewById(id)).getChildAt(0);
    }

    /** An item of a picture strip; the last one is "add", so 0 is "add" on an empty strip. */
    private static View item(Activity a, int id, int fromEnd) {
        // Counting from the end keeps indexes stable as items are added: on a strip of one photo
        // plus add, 1 is the photo and 0 is add.
        ViewGroup strip = strip(a, id);
        return strip.getChildAt(strip.getChildCount() - 1 - fromEnd);
    }

    /**
     * Every pager page is expected to hold its list under the same id, whatever screen it belongs
     * to.
     */
    private static ListView list(FragmentActivity a, int pager, int position) {
        return (ListView) page(a, pager, position).findViewById(R.id.hairdresser_yuyue_listView);
    }

    /** The rows a page of a pager shows, or -1 before the page exists. */
    private static int rows(FragmentActivity a, int pager, int position) {
        // A page the pager has not built yet gives -1, so a wait for 0 rows never passes before
        // the page exists.
        return page(a, pager, position) == null ? -1 : list(a, pager, position).getAdapter().getCount();
    }

    private static String state(ListView list, int row) {
        // The state column, tv13, is read from a row view the adapter builds afresh.
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv13)).getText().toString();
    }

    private static void click(ListView list, int row) {
        // Passes the row as both position and id, and the list calls its item click listener with
        // them.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private JSONObject showcase() {
        try {
            // Wrapping post's checked exception in an AssertionError lets this run inside lambdas
            // and still fail the test.
            return post("method", "user/getStoreShow", "key", "seed-key-store1").getJSONObject("success");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
