/*
 * Drives the hairdresser side of the app through Robolectric against a local back end, then checks
 * both what the screens show and what the back end reports afterwards. Most tests start from
 * centre(), which signs in the seeded hairdresser and waits until the centre has loaded her
 * profile, and then open further screens by clicking view ids. Camera and file pickers are
 * answered by helpers that read the intent the screen started last, so each answer must come right
 * after the click that opened that picker. State changed by a screen, such as bookings, rest
 * slots, balances, passwords and uploads, is read back with post to prove the screen's request
 * reached the back end.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.pelsaza.Activity.AddPayMode;
import com.pelsaza.Activity.CaptureActivity;
import com.pelsaza.Activity.ForgetPasswordActivity;
import com.pelsaza.Activity.ForgetPasswordTwoActivity;
import com.pelsaza.Activity.GreetActivity;
import com.pelsaza.Activity.HaidresserEvaluateActivity;
import com.pelsaza.Activity.HairDresserWithdrawMoney;
import com.pelsaza.Activity.HairdresserActivity;
import com.pelsaza.Activity.HairdresserDataActivity;
import com.pelsaza.Activity.HairdresserEarningsActivity;
import com.pelsaza.Activity.HairdresserIndendetailstActivity;
import com.pelsaza.Activity.HairdresserMyindentActivity;
import com.pelsaza.Activity.HairdresserShowActivity;
import com.pelsaza.Activity.HairdresserTimeManagerActivity;
import com.pelsaza.Activity.HairdresserYuYueActivity;
import com.pelsaza.Activity.HairstylistRegisterActivity;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.PasswordChange;
import com.pelsaza.Activity.RegisterActivity;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.time.LocalDate;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hairdresser's side against the back-end stand-in. */
public class HairdresserTest extends AppTest {
    /**
     * Session key of the seeded hairdresser, used both to sign the app in and to make direct
     * back-end calls on that account's behalf.
     */
    private static final String KEY = "seed-key-barber1";

    /** The centre of the signed-in approved hairdresser 13900000001 (Tony, barber 1). */
    private static HairdresserActivity centre() {
        // Type "2" is the same value that a merchant login stores under "type" in
        // merchantLoginOpensTheCentre, so the session counts as a hairdresser's.
        signIn("2", "13900000001", KEY);
        // setup() runs create, start and resume, but the profile arrives asynchronously.
        HairdresserActivity home = Robolectric.buildActivity(HairdresserActivity.class).setup().get();
        // Waiting for the name view ensures the figures and rating are filled before a test reads
        // them; returning earlier could show empty views.
        waitFor("the centre", () -> "Tony".equals(text(home, R.id.textView56)));
        return home;
    }

    /** A picture the back end serves (a placeholder or an order's QR code). */
    private static byte[] download(String url) throws Exception {
        // try-with-resources closes the stream, and readAllBytes reads the whole body, so a bad
        // URL throws and fails the test instead of yielding partial bytes.
        try (var in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private byte[] placeholder() throws Exception {
        // Builds the file URL from the API URL by replacing "/api", so the picture comes from the
        // same host; for example, a base ending in /api becomes one ending in /files/ph/test.png.
        return download(server.url().replace("/api", "/files/ph/test.png"));
    }

    private static File file(String name, byte[] data) throws Exception {
        // The file goes into the app's cache directory so the screen under test can open it from a
        // file URI; an existing file with the same name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(f.toPath(), data);
        return f;
    }

    /** Answers the camera app that the screen opened last by writing the picture to its EXTRA_OUTPUT. */
    private static void answerCamera(Activity a, byte[] picture) throws Exception {
        // peekNext does not consume the started intent, so answer() can still find it; the URI's
        // path is used as a plain file path, which holds for the file URI the screen passes.
        Uri out = shadowOf(a).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The picture must be written before answering, because the screen reads it from
        // EXTRA_OUTPUT when it gets the result.
        Files.write(new File(out.getPath()).toPath(), picture);
        // The result carries no data because the camera returns its picture only through that
        // file; checking the action of the intent that answer() returns makes a stale picker
        // request fail here.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(a, null).getAction());
    }

    /** Answers the picker (album, video, audio) that the screen opened last with a file. */
    private static void answerPicker(Activity a, File f) {
        // A file URI as the result data is the shape a gallery or media picker returns.
        answer(a, new Intent().setData(Uri.fromFile(f)));
    }

    /** Waits for a new item dialog (city, area, business area) and picks the named item. */
    private static void pick(Dialog before, String item) {
        // Comparing by identity with the dialog just clicked makes the wait end only once a newer
        // list is showing; with null, any showing dialog counts, and a missing dialog
        // short-circuits before isShowing is called.
        waitFor("the " + item + " list", () -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Matching by text rather than by position keeps the test independent of the order of the
        // loaded list; contentEquals compares a String with any CharSequence.
        CharSequence[] items = shadowOf(d).getItems();
        for (int i = 0; i < items.length; i++) {
            if (item.contentEquals(items[i])) {
                shadowOf(d).clickOnItem(i);
                return;
            }
        }
        // Reached only when the list lacks the name, so a missing entry fails here rather than in
        // a later wait.
        throw new AssertionError("no " + item);
    }

    /**
     * A fresh login screen with no signed-in session behind it.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // ---- register -------------------------------------------------------------------------

    @Test
    public void signUpAsHairdresserStartsUnderReview() throws Exception {
        // Walks from the welcome screen to the register chooser and then to the hairdresser form,
        // each opened by clicking its view id.
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        RegisterActivity register = open(greet, R.id.register, RegisterActivity.class);
        HairstylistRegisterActivity form = open(register, R.id.hairstylist, HairstylistRegisterActivity.class);
        // The avatar slot opens a choice dialog; item 1 is the camera, which answerCamera confirms
        // by asserting the capture action.
        form.findViewById(R.id.view).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        answerCamera(form, placeholder());
        type(form, R.id.mobile, "13900000077");
        type(form, R.id.hairstylist_name, "周明");
        type(form, R.id.password, "abc123");
        type(form, R.id.confirm_password, "abc123");
        form.findViewById(R.id.hairstylist_area).performClick();
        // The first pick passes null because no earlier list exists; each later pick passes the
        // dialog just clicked, so it waits for the next level (city, then district, then business
        // area).
        pick(null, "杭州市");
        pick(ShadowAlertDialog.getLatestAlertDialog(), "西湖区");
        pick(ShadowAlertDialog.getLatestAlertDialog(), "文三路");
        // The area text is filled asynchronously and joins the three picks with spaces.
        waitFor("the area", () -> "杭州市 西湖区 文三路".equals(text(form, R.id.hairstylist_area)));
        ((ViewGroup) ((ViewGroup) form.findViewById(R.id.view3)).getChildAt(0)).getChildAt(0).performClick();
        // Item 0 of the certificate dialog opens a picker, which is answered with a picture file
        // before the form is submitted.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answerPicker(form, file("cert.png", placeholder()));
        form.findViewById(R.id.textView27).performClick();
        waitForToast("注册成功,请等待审核");

        // A successful registration starts the login screen, and the new account signs in there as
        // a merchant.
        LoginActivity login = merchantLogin(next(form, LoginActivity.class), "13900000077", "abc123");
        // An account still under review gets this dialog instead of the centre, which is why no
        // next activity may have started.
        waitFor("the review dialog", () -> dialogWith("您提出的申请正在审核中，我们会尽快审核给您答复！") != null);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The login still stored a session key, so it can be used to fetch the stored profile
        // directly.
        JSONObject profile = post("method", "user/getBarberInfo", "key", MyApplication.getInstance().shared.getString("key", ""))
                .getJSONObject("success");
        // Confirms that registration saved the review state, the region id produced by the three
        // area picks and exactly one certificate image from the single picked file.
        assertEquals("0", profile.getString("check_state"));
        assertEquals("3", profile.getString("service_regionid"));
        assertEquals(1, profile.getJSONArray("certificate_image").length());
    }

    @Test
    public void signUpFormChecksThePasswords() {
        // The form is built directly because only its local check is tested.
        HairstylistRegisterActivity form = Robolectric.buildActivity(HairstylistRegisterActivity.class).setup().get();
        type(form, R.id.mobile, "13900000077");
        type(form, R.id.hairstylist_name, "周明");
        type(form, R.id.password, "abc123");
        type(form, R.id.confirm_password, "abc124");
        form.findViewById(R.id.textView27).performClick();
        // The toast is read without waiting, so the mismatch is reported on the click itself,
        // before any request is sent.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
    }

    // ---- merchant log in ------------------------------------------------------------------

    @Test
    public void merchantLoginOpensTheCentre() {
        // The seeded account's original password.
        LoginActivity login = merchantLogin(loginScreen(), "13900000001", "123456");
        // The login answer is asynchronous, so the test waits until the next activity has been
        // started before taking it.
        waitFor("the centre", () -> shadowOf(login).peekNextStartedActivity() != null);
        HairdresserActivity home = next(login, HairdresserActivity.class);
        // After a merchant login, the stored session type is "2".
        assertEquals("2", MyApplication.getInstance().shared.getString("type", ""));
        waitFor("the name", () -> "Tony".equals(text(home, R.id.textView56)));
    }

    // ---- forgot password --------------------------------------------------------------------

    /** The store resets its password on the same screens. */
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        String mobile = "13900000001";
        LoginActivity login = loginScreen();
        // Switching the login screen to merchant mode first means the reset applies to the
        // hairdresser account, which is why the checks below log in with type "2".
        login.findViewById(R.id.merchant).performClick();
        ForgetPasswordActivity one = open(login, R.id.textView4, ForgetPasswordActivity.class);
        type(one, R.id.my_setmobile_mobile, mobile);
        one.findViewById(R.id.my_setmobile_getCode).performClick();
        // The button shows a countdown ending in "s" only after the code request has returned.
        waitFor("the code countdown", () -> text(one, R.id.my_setmobile_getCode).endsWith("s"));
        // Uses the code held in the screen's own code field instead of one received by SMS.
        type(one, R.id.my_setmobile_codeEdit, field(one, "code"));
        ForgetPasswordTwoActivity two = open(one, R.id.my_setmobile_isOk, ForgetPasswordTwoActivity.class);
        type(two, R.id.editText2, "newpass1");
        type(two, R.id.editText3, "newpass1");
        two.findViewById(R.id.textView45).performClick();
        waitForToast("密码重置成功");
        // Error 0 with the new password and error 1 with the old one together prove that the
        // password was replaced, not just added.
        assertEquals(0, post("method", "user/login", "type", "2", "username", mobile, "password", "newpass1").getInt("error"));
        assertEquals(1, post("method", "user/login", "type", "2", "username", mobile, "password", "123456").getInt("error"));
    }

    @Test
    public void forgottenPasswordStepsCloseTheirDialogWhenARequestFails() {
        // Nothing listens on port 1, so every request fails; Constants.SERVICE is a static global,
        // so this affects all later requests in this test.
        Constants.SERVICE = "http://127.0.0.1:1/api"; // nothing answers there
        ForgetPasswordActivity one = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(one, R.id.my_setmobile_mobile, "13900000001");
        one.findViewById(R.id.my_setmobile_getCode).performClick();
        waitForToast("获取失败，请重新获取");
        // After the failure toast, the progress dialog the request opened must be closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Step two is built on its own, so its request fails in the same way.
        ForgetPasswordTwoActivity two = Robolectric.buildActivity(ForgetPasswordTwoActivity.class).setup().get();
        type(two, R.id.editText2, "newpass1");
        type(two, R.id.editText3, "newpass1");
        two.findViewById(R.id.textView45).performClick();
        waitForToast("网络异常，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- dashboard -------------------------------------------------------------------------

    @Test
    public void centreShowsFiguresAndStartsMessages() throws Exception {
        HairdresserActivity home = centre();
        assertEquals("4", text(home, R.id.textView58));
        assertEquals("1860.00", text(home, R.id.textView109));
        assertEquals("320.00", text(home, R.id.textView110));
        assertEquals("1", text(home, R.id.haird_appoint_num));
        // the customer cancels that booking: back on the centre the badge goes
        String booked = post("method", "order/getUserOrderList", "key", "seed-key-customer1", "order_type", "3", "p", "1")
                .getJSONObject("success").getJSONArray("datas").getJSONObject(0).getString("order_id");
        post("method", "order/cancelAppoint", "key", "seed-key-customer1", "order_id", booked);
        // Calls onResume by reflection to rerun the centre's refresh, as it would run when the
        // user comes back to it.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(home, "onResume");
        // Any visibility other than VISIBLE counts, so both a hidden and a removed badge pass.
        waitFor("the badge to go", () -> home.findViewById(R.id.haird_appoint_num).getVisibility() != View.VISIBLE);
        // The rating is compared with a tolerance of 0.01 because it is a float.
        assertEquals(4.5f, ((RatingBar) home.findViewById(R.id.ratingBar2)).getRating(), 0.01);
        // Opening the centre also starts the message service.
        assertEquals(MessageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    // ---- scan -----------------------------------------------------------------------------

    /** Opens the scanner from the centre and answers its camera with the picture. */
    private static CaptureActivity scan(HairdresserActivity home, byte[] picture) throws Exception {
        // The scan button starts the capture screen, whose camera is then answered with the given
        // picture.
        home.findViewById(R.id.search_qr).performClick();
        CaptureActivity capture = next(home, CaptureActivity.class);
        answerCamera(capture, picture);
        return capture;
    }

    /**
     * Returns the first order of page 1 of the list; an empty list throws a JSONException from
     * getJSONObject(0).
     */
    private JSONObject order(String method, String key, String type) throws Exception {
        return post("method", method, "key", key, "order_type", type, "p", "1").getJSONObject("success").getJSONArray("datas").getJSONObject(0);
    }

    @Test
    public void scanningTheOrderCodeStartsTheService() throws Exception {
        HairdresserActivity home = centre();
        // The booked order's QR code picture, served by the back end, is used as the camera shot.
        JSONObject booked = order("order/getBarberOrderList", KEY, "3");
        CaptureActivity capture = scan(home, download(booked.getString("order_twoCode")));
        // Hands the capture screen's result back to the centre, which then sends the scan request.
        returnTo(home, capture);
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        waitFor("the scan reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("操作结果:扫码成功"));
        JSONObject info = post("method", "order/getBarberOrderInfo", "key", KEY, "order_id", booked.getString("order_id"));
        // The order's state after the scan shows that the scan moved it on.
        assertEquals("30", info.getJSONObject("success").getString("order_state"));
    }

    @Test
    public void scanRefusesAPictureWithoutCode() throws Exception {
        HairdresserActivity home = centre();
        CaptureActivity capture = scan(home, placeholder());
        // The refusal toast is shown at once, and the capture screen stays open for another try.
        assertEquals("未识别到二维码，请重新扫描", ShadowToast.getTextOfLatestToast());
        assertFalse(capture.isFinishing());
    }

    // ---- profile ---------------------------------------------------------------------------

    @Test
    public void editedProfileShowsOnTheCustomersPage() throws Exception {
        HairdresserActivity home = centre();
        HairdresserDataActivity data = open(home, R.id.data, HairdresserDataActivity.class);
        waitFor("the profile", () -> "Tony".equals(text(data, R.id.fa_username)));
        data.findViewById(R.id.update_icon).performClick();
        // Picks the camera entry of the avatar dialog; the camera answer then starts a crop
        // request.
        clickInDialog("拍照");
        answerCamera(data, placeholder());
        Bitmap cropped = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        // The crop result carries a bitmap under "data", and the assertion checks that the intent
        // answered was the crop request.
        assertEquals("com.android.camera.action.CROP", answer(data, new Intent().putExtra("data", cropped)).getAction());
        type(data, R.id.fa_username, "Tony王");
        type(data, R.id.declaration, "擅长复古油头。");
        data.findViewById(R.id.fa_service_address).performClick();
        // Three levels are chosen one after another: city, district and business area.
        choosePlace("杭州市");
        choosePlace("拱墅区");
        choosePlace("武林");
        assertEquals("杭州市 拱墅区 武林", text(data, R.id.fa_service_address));
        // Reopening the dialog and confirming without moving the wheels must be refused with a
        // toast, and cancelling keeps the earlier choice.
        data.findViewById(R.id.fa_service_address).performClick(); // reopened and confirmed unturned
        waitFor("the city dialog", () -> placeDialog("杭州市") != null);
        placeDialog("杭州市").findViewById(R.id.enter).performClick();
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        placeDialog("杭州市").findViewById(R.id.cancle).performClick();
        data.findViewById(R.id.button).performClick();
        waitForToast("资料修改成功");
        // The save request must also close its progress dialog.
        waitFor("the progress dialog to close", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The public profile is fetched by barber id without a key, which is what customers see.
        JSONObject page = post("method", "index/getBarberInfo", "barber_id", "1").getJSONObject("success");
        assertEquals("Tony王", page.getString("nickname"));
        assertEquals("擅长复古油头。", page.getString("declaration"));
        assertEquals("6", page.getString("service_regionid"));
        assertEquals("5", page.getString("service_areaid"));
        // The cropped avatar was uploaded, so its URL now points under /files/up/.
        assertTrue(page.toString(), page.getString("avator").contains("/files/up/"));
        HairdresserDataActivity again = open(home, R.id.data, HairdresserDataActivity.class);
        // A reopened profile screen shows district and area without a space between them, unlike
        // the dialog's spaced text.
        waitFor("the new area", () -> text(again, R.id.fa_service_address).contains("拱墅区武林"));
    }

    // ---- login password --------------------------------------------------------------------

    @Test
    public void loginPasswordChangeRefusesAWrongOldPassword() throws Exception {
        // Password change is reached from the centre through the profile screen.
        PasswordChange change = open(open(centre(), R.id.data, HairdresserDataActivity.class), R.id.fa_service_passLayout, PasswordChange.class);
        type(change, R.id.editText1, "000000");
        type(change, R.id.editText2, "abcdef");
        type(change, R.id.editText3, "abcdef");
        change.findViewById(R.id.textView45).performClick();
        waitForToast("原密码错误");
        // Only the old password is retyped; the two new-password fields keep their text from the
        // failed try.
        type(change, R.id.editText1, "123456");
        change.findViewById(R.id.textView45).performClick();
        waitForToast("密码修改成功");
        // Success closes the screen, and the back end then accepts the new password.
        assertTrue(change.isFinishing());
        assertEquals(0, post("method", "user/login", "type", "2", "username", "13900000001", "password", "abcdef").getInt("error"));
    }

    // ---- log out and exit ------------------------------------------------------------------

    @Test
    public void logOutClearsTheSessionAndBackAsksBeforeExit() {
        HairdresserActivity home = centre();
        HairdresserDataActivity data = open(home, R.id.data, HairdresserDataActivity.class);
        // Logging out clears the stored key and starts the login screen.
        data.findViewById(R.id.right).performClick();
        assertEquals("", MyApplication.getInstance().shared.getString("key", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(data).getNextStartedActivity().getComponent().getClassName());

        // centre() signs in again, so the exit check starts from a live session.
        HairdresserActivity again = centre();
        again.onBackPressed();
        // The exit prompt is a support-library dialog, so it is read through ShadowDialog and cast
        // to that class to reach its buttons.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确认退出吗？"));
        ask.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the confirm button posted.
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the exit stops the message service and also clears the session key.
        assertEquals(MessageService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertEquals("", MyApplication.getInstance().shared.getString("key", ""));
    }

    // ---- appointments ----------------------------------------------------------------------

    @Test
    public void appointmentsOfTomorrowAndTheirDetails() {
        HairdresserYuYueActivity week = open(centre(), R.id.voucher, HairdresserYuYueActivity.class);
        // Page 1 of the pager holds tomorrow's appointments, as the dated check below shows.
        ListView list = page(week, R.id.hairdresser_timemanager_viewpager, 1).findViewById(R.id.hairdresser_yuyue_listView);
        waitFor("tomorrow's booking", () -> texts(list).contains("林小美"));
        assertTrue(texts(list).contains("预约中"));
        // LocalDate.toString gives ISO yyyy-MM-dd, so the expected text looks like 2025-01-02
        // 15:00 for a booking made tomorrow.
        assertTrue(texts(list).contains(LocalDate.now().plusDays(1) + " 15:00"));
        // Clicking the first row opens that order's details screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        HairdresserIndendetailstActivity details = next(week, HairdresserIndendetailstActivity.class);
        waitFor("the details", () -> "林小美".equals(text(details, R.id.textView34)));
        assertEquals("预约中", text(details, R.id.textView21));
    }

    @Test
    public void appointmentsOrdersAndReviewsKeepTheirTabWhenRecreated() {
        // Each screen is opened through openRecreated and must still fill the same pages that the
        // other tests check.
        HairdresserYuYueActivity week = openRecreated(centre(), R.id.voucher, HairdresserYuYueActivity.class);
        waitFor("tomorrow's booking", () -> texts(page(week, R.id.hairdresser_timemanager_viewpager, 1)).contains("林小美"));
        HairdresserMyindentActivity orders = openRecreated(centre(), R.id.order, HairdresserMyindentActivity.class);
        // The tv4 tab selects page 3, finished orders; idling lets the pager switch before the
        // page is read.
        orders.findViewById(R.id.tv4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("finished orders", () -> texts(page(orders, R.id.viewPager, 3)).contains("待评价"));
        // Page 3 must be filtered: a finished order shows there, a booked one does not.
        assertFalse(texts(page(orders, R.id.viewPager, 3)).contains("预约中"));
        HaidresserEvaluateActivity reviews = openRecreated(centre(), R.id.collect, HaidresserEvaluateActivity.class);
        waitFor("reviews with pictures", () -> texts(page(reviews, R.id.viewpager_evaluate, 2)).contains("剪得很精神,下次还来。"));
        // Page 2 lists only reviews that have pictures.
        assertFalse(texts(page(reviews, R.id.viewpager_evaluate, 2)).contains("手艺不错,就是等了一会儿。"));
    }

    // ---- orders by state ------------------------------------------------------------------

    @Test
    public void ordersByStateAndTheirDetails() {
        HairdresserMyindentActivity orders = open(centre(), R.id.order, HairdresserMyindentActivity.class);
        // Page 0 lists all orders, so both a finished and a booked one appear there.
        ListView all = page(orders, R.id.viewPager, 0).findViewById(R.id.hairdresser_yuyue_listView);
        waitFor("all orders", () -> texts(all).contains("待评价") && texts(all).contains("预约中"));
        orders.findViewById(R.id.tv4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView done = page(orders, R.id.viewPager, 3).findViewById(R.id.hairdresser_yuyue_listView);
        waitFor("finished orders", () -> texts(done).contains("待评价"));
        assertFalse(texts(done).contains("预约中"));
        done.performItemClick(done.getChildAt(0), 0, 0);
        HairdresserIndendetailstActivity details = next(orders, HairdresserIndendetailstActivity.class);
        waitFor("the details", () -> "待评价".equals(text(details, R.id.textView21)));
        // The details screen shows the finished order's amount.
        assertEquals("￥88.00", text(details, R.id.imageView27));
    }

    // ---- rest times -----------------------------------------------------------------------

    @Test
    public void aRestSlotIsNotOfferedToCustomers() throws Exception {
        HairdresserTimeManagerActivity times = open(centre(), R.id.feedback, HairdresserTimeManagerActivity.class);
        // Page 1 is tomorrow's grid of time cells, matching the date the back end is asked about
        // below.
        GridView grid = page(times, R.id.hairdresser_timemanager_viewpager, 1).findViewById(R.id.hairdresser_timemanager_gridview);
        String tomorrow = LocalDate.now().plusDays(1).toString();
        // Tapping a free cell marks it as rest; the checks below show that cell 0 is 10:00.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitForToast("选择成功");
        // getView(1) reuses the view that getView(0) made for the rest cell, so the adapter must
        // reset its background for a free slot instead of keeping the rest look.
        View reused = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid); // a rest cell's view for a free slot
        assertEquals(grid.getContext().getDrawable(R.drawable.haird_tm_gridview_unselcetborder).getConstantState(),
                reused.getBackground().getConstantState());
        // The rest slot now counts as used time for that day.
        String used = post("method", "order/getUsedTime", "barber_id", "1", "day", tomorrow).get("success").toString();
        assertTrue(used, used.contains(tomorrow + " 10:00"));
        // Customers asking for a barber at that time must no longer be offered barber 1.
        JSONObject free = post("method", "order/chooseBarber_one", "appoint_time", tomorrow + " 10:00", "region_id", "3", "p", "1");
        assertFalse(free.toString(), free.toString().contains("\"barber_id\":\"1\""));
        // Tapping the same cell again cancels the rest, and the slot is no longer used.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        waitForToast("取消成功");
        assertFalse(post("method", "order/getUsedTime", "barber_id", "1", "day", tomorrow).get("success").toString().contains("10:00"));
    }

    @Test
    public void aLateRestSlotShowsAsRest() {
        // The rest slot is set on the back end before the screen opens, so the grid must show it
        // straight from its first load.
        post("method", "user/submitBarberRest", "key", KEY, "rest_time", LocalDate.now().plusDays(1) + " 22:00");
        HairdresserTimeManagerActivity times = open(centre(), R.id.feedback, HairdresserTimeManagerActivity.class);
        GridView grid = page(times, R.id.hairdresser_timemanager_viewpager, 1).findViewById(R.id.hairdresser_timemanager_gridview);
        // With cell 0 at 10:00, cell 24 is 22:00 if cells are half an hour apart: 24 × 30 min = 12
        // h. A rest cell is not clickable.
        waitFor("22:00 as rest", () -> !grid.getAdapter().getView(24, null, grid).isClickable());
    }

    // ---- earnings and withdrawal ----------------------------------------------------------

    @Test
    public void withdrawalLowersWhatCanBeWithdrawn() {
        HairdresserEarningsActivity earnings = open(centre(), R.id.assets, HairdresserEarningsActivity.class);
        waitFor("the earnings", () -> "￥320.00".equals(text(earnings, R.id.hairdresser_earning_canusebalance)));
        assertEquals("￥1860.00", text(earnings, R.id.hairdresser_earning_allbalance));
        AddPayMode account = open(earnings, R.id.haird_earning_feedback, AddPayMode.class);
        // The same value is typed into both fields of the account form.
        type(account, R.id.addpaymode_payNum, "tony@example.com");
        type(account, R.id.addpaymode_payPass, "tony@example.com");
        account.findViewById(R.id.addpaymode_addPayMode).performClick();
        account.findViewById(R.id.addpaymode_addPayMode).performClick();
        // Returning to the earnings screen must show the account just added.
        returnTo(earnings, account);
        assertEquals("tony@example.com", text(earnings, R.id.hairdresser_feedback_num));
        HairDresserWithdrawMoney withdraw = open(earnings, R.id.withdrawmoney, HairDresserWithdrawMoney.class);
        type(withdraw, R.id.withdrawmoney_moneyedit, "100");
        // The withdrawal screen fills in the account on its own.
        assertEquals("tony@example.com", text(withdraw, R.id.withdrawmoney_feedbackNum)); // the account just added
        type(withdraw, R.id.withdrawmoney_feedbackName, "王磊");
        type(withdraw, R.id.withdrawmoney_feedbackpassWord, "123456");
        withdraw.findViewById(R.id.right).performClick();
        waitForToast("提现请求已成功提交!");
        returnTo(earnings, withdraw);
        // 320.00 available minus the 100 withdrawn leaves 220.00.
        waitFor("the new balance", () -> "￥220.00".equals(text(earnings, R.id.hairdresser_earning_canusebalance)));
    }

    // ---- reviews ----------------------------------------------------------------------------

    @Test
    public void reviewsOfMeWithAndWithoutPictures() {
        HaidresserEvaluateActivity reviews = open(centre(), R.id.collect, HaidresserEvaluateActivity.class);
        // The header counts both seeded reviews and shows their average score.
        waitFor("the header", () -> "全部2条".equals(text(reviews, R.id.evluate_count)));
        assertEquals("4.5分", text(reviews, R.id.evluate_star_tv));
        // Page 0 lists all reviews, page 1 those without pictures and page 2 those with pictures.
        View all = page(reviews, R.id.viewpager_evaluate, 0), plain = page(reviews, R.id.viewpager_evaluate, 1),
                pictures = page(reviews, R.id.viewpager_evaluate, 2);
        waitFor("the lists", () -> texts(all).contains("剪得很精神,下次还来。") && texts(all).contains("手艺不错,就是等了一会儿。")
                && texts(plain).contains("手艺不错,就是等了一会儿。") && texts(pictures).contains("剪得很精神,下次还来。"));
        // Each review must appear only on its own filtered page.
        assertFalse(texts(plain).contains("剪得很精神,下次还来。"));
        assertFalse(texts(pictures).contains("手艺不错,就是等了一会儿。"));
    }

    // ---- showcase -------------------------------------------------------------------------

    private static void tapStrip(Activity a, int strip, int item) {
        ((ViewGroup) ((ViewGroup) a.findViewById(strip)).getChildAt(0)).getChildAt(item).performClick();
    }

    /**
     * Each strip is a container whose first child is the row of items; tapStrip clicks into the
     * same row. An image strip of 3 holds two pictures plus the add cell at the end.
     */
    private static int stripSize(Activity a, int strip) {
        return ((ViewGroup) ((ViewGroup) a.findViewById(strip)).getChildAt(0)).getChildCount();
    }

    @Test
    public void showcaseUploadsListsAndDeletesOnce() throws Exception {
        HairdresserShowActivity show = open(centre(), R.id.message, HairdresserShowActivity.class);
        // 3 means the two seeded pictures plus the add cell.
        waitFor("the two pictures", () -> stripSize(show, R.id.hairdresser_show_image) == 3);
        // Picks a video and then taps it again; confirming the dialog deletes it before submit.
        tapStrip(show, R.id.hairdresser_show_moive, 0);
        clickInDialog("我的视频");
        answerPicker(show, file("clip.mp4", new byte[2048]));
        tapStrip(show, R.id.hairdresser_show_moive, 0); // the video is deleted again before 提交
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        tapStrip(show, R.id.hairdresser_show_voice, 0);
        clickInDialog("我的录音");
        File voice = file("voice.mp3", new byte[1024]);
        answerPicker(show, voice);
        // Index 2 is the add cell, which offers the album.
        tapStrip(show, R.id.hairdresser_show_image, 2);
        clickInDialog("相册");
        answerPicker(show, file("work.png", placeholder()));
        // Tapping the first picture and confirming deletes it.
        tapStrip(show, R.id.hairdresser_show_image, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The strip still has 3 cells: the kept picture, the new one and the add cell.
        assertEquals(3, stripSize(show, R.id.hairdresser_show_image));
        // Resetting makes the toast count start from zero, so each round can wait for its own
        // toast.
        ShadowToast.reset();
        for (int i = 1; i <= 2; i++) { // 提交 twice: the second sends nothing again
            show.findViewById(R.id.right).performClick();
            // Submitting asks first about the missing video, and the positive button goes ahead.
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick(); // no video kept
            int toasts = i;
            // Requiring at least i toasts makes the second round wait for a new toast instead of
            // reusing the first round's.
            waitFor("upload " + i, () -> ShadowToast.shownToastCount() >= toasts && "上传成功".equals(ShadowToast.getTextOfLatestToast()));
            // The listing must show no video, one voice recording and exactly two pictures, none
            // of them named work-b1-1, in both rounds, so the second submit adds nothing twice.
            waitFor("the listing", () -> {
                try {
                    JSONObject s = post("method", "user/getBarberShow", "barber_id", "1").getJSONObject("success");
                    return s.getString("video").isEmpty() && !s.getString("voice").isEmpty() && s.getJSONArray("image").length() == 2
                            && !s.getJSONArray("image").toString().contains("work-b1-1");
                } catch (Exception e) {
                    // The lambda cannot throw checked JSON exceptions, so they are rethrown as an
                    // AssertionError.
                    throw new AssertionError(e);
                }
            });
            // After reloading, the video strip holds only its add cell, and the voice strip holds
            // the recording plus its add cell.
            waitFor("the strips reloaded", () -> stripSize(show, R.id.hairdresser_show_image) == 3
                    && stripSize(show, R.id.hairdresser_show_moive) == 1 && stripSize(show, R.id.hairdresser_show_voice) == 2);
        }
        // The picked recording is copied, so the source file still exists.
        assertTrue(voice.exists()); // the picked recording is copied, not moved
    }

    @Test
    public void showcaseRefusesAVideoOverFiveMegabytes() throws Exception {
        HairdresserShowActivity show = open(centre(), R.id.message, HairdresserShowActivity.class);
        File big = file("big.mp4", new byte[0]);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Setting the length gives a 6 MiB file without writing the bytes, which is over the 5
            // MB limit the screen checks.
            f.setLength(6 * 1024 * 1024);
        }
        tapStrip(show, R.id.hairdresser_show_moive, 0);
        clickInDialog("我的视频");
        answerPicker(show, big);
        tapStrip(show, R.id.hairdresser_show_voice, 0);
        clickInDialog("我的录音");
        answerPicker(show, file("voice.mp3", new byte[1024]));
        show.findViewById(R.id.right).performClick();
        // The size check runs on submit, before any upload, so the toast can be read at once.
        assertEquals("视频文件太大，请重新选择", ShadowToast.getTextOfLatestToast());
        // The back end still has no video, so nothing was uploaded.
        assertEquals("", post("method", "user/getBarberShow", "barber_id", "1").getJSONObject("success").getString("video"));
    }

    // ---- share ----------------------------------------------------------------------------

}
