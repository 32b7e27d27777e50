/*
 * Robolectric tests of the launcher's start-up paths: loading the city list and position into
 * Constants, logging a saved account in again with a new key, staying on the launcher when the
 * server is down, and the preview button that opens the main screen and its tabs. Replies arrive
 * asynchronously, so results are polled with waitFor or waitForToast before they are asserted.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.pelsaza.Activity.GreetActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Fragment.HairdresserFragment;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The first start, the automatic login of a saved customer, and browsing without an account. */
public class StartTest extends AppTest {
    @Test
    public void firstStartLoadsCitiesAndLocation() {
        // Clearing the list first makes the wait prove that this start loaded it, not an earlier
        // test.
        Constants.citys = null;
        Robolectric.buildActivity(GreetActivity.class).setup();
        waitFor("cities and position", () -> Constants.citys != null && "杭州市".equals(Constants.city));
        assertTrue(Constants.citys.getSuccess().size() >= 2);
        assertEquals("杭州市", Constants.citys.getSuccess().get(0).getArea_name());
        assertEquals("30.2741", Constants.lat);
    }

    @Test
    public void savedCustomerIsLoggedInWithANewKey() {
        // The saved key is "old", so a key that differs afterwards shows that a new login took
        // place.
        signIn("1", "13800000001", "old");
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        waitFor("MainActivity", () -> shadowOf(greet).peekNextStartedActivity() != null);
        next(greet, MainActivity.class);
        String key = MyApplication.getInstance().shared.getString("key", "");
        assertNotEquals("old", key);
        assertEquals(key, Constants.userkey);
        assertTrue(greet.isFinishing());
    }

    @Test
    public void unreachableServerKeepsTheLauncher() {
        MyApplication.getInstance().shared_edit.putString("type", "1").putString("username", "13800000001").commit();
        // With the server stopped, the login request fails, and the launcher must show the network
        // toast and start nothing.
        server.stop();
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        waitForToast("网络异常，请您稍后");
        assertNull(shadowOf(greet).getNextStartedActivity());
    }

    @Test
    public void previewOpensTheFourPages() {
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        greet.findViewById(R.id.preview).performClick();
        MainActivity main = next(greet, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof HairdresserFragment);
        int[] tabs = {R.id.main_tab_hairdresser, R.id.main_tab_hairdressing, R.id.main_tab_my, R.id.main_tab_index};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The tabs are clicked in page order 1, 2, 3, 0: the first click expects item (0+1)%4
            // = 1, and the fourth, the index tab, expects (3+1)%4 = 0.
            assertEquals((i + 1) % 4, ((ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());
        }
    }
}
