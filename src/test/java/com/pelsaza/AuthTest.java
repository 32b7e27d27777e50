/*
 * Robolectric tests cover customer sign-up, SMS-code sign-in, a first third-party sign-in that
 * binds a mobile, and the forced logout after a login elsewhere. Each test checks the next started
 * screen, toasts, dialogs and the session saved in the app's preferences. openRegister and
 * openLogin reach the screens by clicks from GreetActivity. Each code flow calls askCode before
 * typing, because the code to type is read from a private field of the screen once the countdown
 * shows. assertLoggedIn is the common success check, and the share user id property is cleared
 * after every test.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import com.pelsaza.Activity.GreetActivity;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MySetMobileActivity;
import com.pelsaza.Activity.RegisterActivity;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer sign-up and sign-in, third-party sign-in and forced logout. */
public class AuthTest extends AppTest {
    /**
     * Preferences held by the app instance; assertLoggedIn and the logout test read the saved
     * session values type, username and key from here.
     */
    private static SharedPreferences userPrefs() {
        return MyApplication.getInstance().shared;
    }

    /**
     * Runs after every test, so a third-party user id set by one test cannot carry into a later
     * one.
     */
    @After
    public void resetShareUser() {
        System.clearProperty("pelsaza.share.userid");
    }

    /**
     * Reaches RegisterActivity by clicks: GreetActivity is fully set up, its register button is
     * clicked, and next gives back the RegisterActivity that click started.
     */
    private static RegisterActivity openRegister() {
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        greet.findViewById(R.id.register).performClick();
        return next(greet, RegisterActivity.class);
    }

    /** Types the mobile, asks for the code and waits for the countdown that follows the server's answer. */
    private static void askCode(Activity screen, int mobileId, String mobile, int codeId) {
        type(screen, mobileId, mobile);
        TextView button = (TextView) screen.findViewById(codeId);
        button.performClick();
        // A button text ending in "s", a seconds countdown, is taken as the sign that the code
        // request succeeded.
        waitFor("the code countdown", () -> button.getText().toString().endsWith("s"));
    }

    /** Asks for a code for the mobile, types the code the screen made and submits it. */
    private static void submitSentCode(Activity screen, int mobileId, String mobile, int askId, String field, int codeId, int submitId) {
        askCode(screen, mobileId, mobile, askId);
        // The code is read from the screen's own field, named by field such as randomcode or code,
        // so the test types exactly what the screen will compare against.
        type(screen, codeId, field(screen, field));
        screen.findViewById(submitId).performClick();
    }

    private static void assertLoggedIn(Activity screen, String mobile) {
        // MainActivity is started only after an asynchronous reply, so the started-activity queue
        // is peeked, leaving the entry in place, until it is non-empty; getNextStartedActivity
        // then takes it for the class check.
        waitFor("MainActivity", () -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", userPrefs().getString("type", ""));
        assertEquals(mobile, userPrefs().getString("username", ""));
        // The saved key and Constants.userkey must match and must not be empty, so the check
        // cannot pass with both simply blank.
        assertEquals(userPrefs().getString("key", ""), Constants.userkey);
        assertFalse(Constants.userkey.isEmpty());
    }

    @Test
    public void registerLogsTheNewCustomerIn() {
        RegisterActivity reg = openRegister();
        // The mobile differs from the two the other tests sign in with; randomcode holds the code,
        // editText1 takes it, and the register button submits.
        submitSentCode(reg, R.id.editText, "13800000077", R.id.verifycode, "randomcode", R.id.editText1, R.id.register);
        assertLoggedIn(reg, "13800000077");
        // A successful sign-up must also finish the register screen.
        assertTrue(reg.isFinishing());
    }

    @Test
    public void registerRefusesAWrongCode() {
        RegisterActivity reg = openRegister();
        askCode(reg, R.id.editText, "13800000077", R.id.verifycode);
        // Picks a code that surely differs from the one the screen holds: 111111 if the real code
        // happens to be 000000, otherwise 000000.
        type(reg, R.id.editText1, "000000".equals(field(reg, "randomcode")) ? "111111" : "000000");
        reg.findViewById(R.id.register).performClick();
        // A wrong code shows only the toast; no screen starts and the register screen stays open.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertFalse(reg.isFinishing());
    }

    /**
     * The login screen is reached through the login link on the register screen.
     */
    private static LoginActivity openLogin() {
        RegisterActivity reg = openRegister();
        reg.findViewById(R.id.login).performClick();
        return next(reg, LoginActivity.class);
    }

    @Test
    public void aFailedCodeRequestLetsTheCodeBeAskedAgain() {
        RegisterActivity reg = openRegister();
        // Points the service at a local port where nothing listens, so the code request fails on
        // both screens that follow.
        Constants.SERVICE = "http://127.0.0.1:1/api"; // nothing answers there
        type(reg, R.id.editText, "13800000077");
        reg.findViewById(R.id.verifycode).performClick();
        // After the failed request the code button must become clickable again rather than stay
        // blocked.
        waitFor("the register code button", () -> reg.findViewById(R.id.verifycode).isClickable());
        reg.findViewById(R.id.login).performClick();
        LoginActivity login = next(reg, LoginActivity.class);
        type(login, R.id.phonenum, "13800000002");
        login.findViewById(R.id.verifycode).performClick();
        waitFor("the login code button", () -> login.findViewById(R.id.verifycode).isClickable());
    }

    @Test
    public void customerLogsInWithTheSmsCode() {
        LoginActivity login = openLogin();
        // On the login screen the code goes into the password field, and textView2 submits it.
        submitSentCode(login, R.id.phonenum, "13800000002", R.id.verifycode, "randomcode", R.id.password, R.id.textView2);
        assertLoggedIn(login, "13800000002");
        // The key after login must not be the seeded key of this customer, so a new session key
        // was issued.
        assertNotEquals("seed-key-customer2", Constants.userkey);
    }

    @Test
    public void loginChecksTheMobileAndTheCode() {
        LoginActivity login = openLogin();
        // A seven-digit mobile is refused with the wrong-mobile toast before any code is asked
        // for.
        type(login, R.id.phonenum, "1380000");
        login.findViewById(R.id.verifycode).performClick();
        assertEquals("请输入正确手机号码！", ShadowToast.getTextOfLatestToast());
        // The valid mobile then gets a real code, so the later refusal concerns only the code
        // "abc".
        askCode(login, R.id.phonenum, "13800000002", R.id.verifycode);
        type(login, R.id.password, "abc");
        login.findViewById(R.id.textView2).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void firstQqSignInBindsAMobile() {
        // A third-party user id with no bound mobile yet, so the first sign-in must ask for one;
        // @After clears it.
        System.setProperty("pelsaza.share.userid", "qq-new-7");
        LoginActivity login = openLogin();
        login.findViewById(R.id.imageView3).performClick();
        // The dialog appears only after an asynchronous exchange, so the wait needs the latest
        // alert dialog to carry the bind-a-mobile message, not just to exist.
        waitFor("the bind dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "请先设置手机号，设置手机号后才可享受更多功能".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work queued by the positive button runs before next looks for
        // the started screen.
        shadowOf(Looper.getMainLooper()).idle();
        MySetMobileActivity bind = next(login, MySetMobileActivity.class);
        submitSentCode(bind, R.id.my_setmobile_mobile, "13800000066", R.id.my_setmobile_getCode, "code",
                R.id.my_setmobile_codeEdit, R.id.my_setmobile_isOk);
        assertLoggedIn(bind, "13800000066");

        // A second sign-in with the same id goes straight to MainActivity with the bound mobile,
        // without the bind dialog.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.imageView3).performClick();
        assertLoggedIn(again, "13800000066");
    }

    @Test
    public void loginElsewhereForcesLogout() {
        signIn("1", "13800000001", "seed-key-customer1");
        // A second login for the same mobile through the API stands for a login on another device,
        // done after this app saved its session.
        post("method", "user/login", "type", "1", "username", "13800000001"); // another device

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The My tab is where the forced-logout dialog is expected to appear.
        main.findViewById(R.id.main_tab_my).performClick();
        String title = "您的账号在其他设备登录，您已被迫下线，请重新登录";
        waitFor("the logout dialog", () -> dialogWith(title) != null);
        Dialog dialog = dialogWith(title);
        // The saved key is already gone while the dialog is still showing.
        assertNull(userPrefs().getString("key", null));
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The login screen must start with FLAG_ACTIVITY_CLEAR_TASK, so the old task's screens are
        // cleared.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
