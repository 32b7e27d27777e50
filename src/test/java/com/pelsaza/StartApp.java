/*
 * Starts the launcher activity, lets its requests run for two seconds, then prints the server
 * address, the texts collected from the launcher's window, and the city and city count held in
 * Constants.
 */
package com.pelsaza;

import android.app.Activity;

import com.pelsaza.Activity.GreetActivity;
import com.pelsaza.Utils.Constants;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The start command (README): opens the launcher against the back-end stand-in and prints what it shows. */
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        System.out.println("back end: " + server.url());
        Activity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        long end = System.currentTimeMillis() + 2000;
        // The condition reads only the clock, so the wait ends after 2000 ms whatever has arrived.
        waitFor("the launcher's replies", () -> System.currentTimeMillis() > end);
        System.out.println("screen: " + greet.getClass().getSimpleName());
        for (String text : texts(greet.getWindow().getDecorView())) System.out.println("  " + text);
        System.out.println("located in " + Constants.city + "; cities from the back end: " + Constants.citys.getSuccess().size());
    }
}
