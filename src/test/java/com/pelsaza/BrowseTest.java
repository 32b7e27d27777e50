/*
 * Robolectric tests cover the home page, location choice, hairdresser list filtering and paging, a
 * hairdresser's page with works and reviews, and favourites, each as a visitor or as a signed-in
 * customer. start is the shared entry: it waits for GreetActivity to settle the location, reaches
 * MainActivity, picks a business area and waits for the home page's level names. forgetPlaces
 * clears the cached place and sort lists before each test, so those waits see fresh data. rows
 * reads list and grid rows through their adapters, and tapRow clicks a row with a freshly built
 * view.
 */
package com.pelsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsaza.Activity.AppointmentTimeActivity;
import com.pelsaza.Activity.GreetActivity;
import com.pelsaza.Activity.HaidresserEvaluateActivity;
import com.pelsaza.Activity.HairdresserResumeActivity;
import com.pelsaza.Activity.ImageViewShow;
import com.pelsaza.Activity.LoactionSortActivity;
import com.pelsaza.Activity.LocationSelectActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MycollectActivity;
import com.pelsaza.Activity.WebViewActivity;
import com.pelsaza.Fragment.FragmentA;
import com.pelsaza.Fragment.FragmentB;
import com.pelsaza.Fragment.HairdressEvaluateFragment;
import com.pelsaza.Fragment.IndexFragment;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.MyApplication;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Home page, location, hairdresser browsing and favourites. */
public class BrowseTest extends AppTest {
    /**
     * Ids of the text views rows reads from each row; a row adds one string for each of these ids
     * it contains.
     */
    private static final int[] ITEM_IDS = {R.id.barbername, R.id.text_item_a, R.id.service_name, R.id.item_collect_name,
            R.id.textView114, R.id.index_locatin_gridviewitemText};

    @Before
    public void forgetPlaces() {
        Constants.citys = null;
        Constants.areas = null;
        Constants.hairdLevelsName = null;
        Constants.hairdServerName = null;
        // LocationSelectActivity keeps its chosen city in static fields, which are reset by
        // reflection.
        ReflectionHelpers.setStaticField(LocationSelectActivity.class, "selectCityId", null);
        ReflectionHelpers.setStaticField(LocationSelectActivity.class, "selectCityName", null);
    }

    /** Starts at GreetActivity (a saved customer is logged in, a visitor taps "preview") and picks a business area. */
    private static MainActivity start(String region) {
        GreetActivity greet = Robolectric.buildActivity(GreetActivity.class).setup().get();
        // Waits until the city is 杭州市 and the city list has loaded before leaving the greeting
        // screen.
        waitFor("the location", () -> "杭州市".equals(Constants.city) && Constants.citys != null);
        // A saved user type of "1" means a customer is signed in, and the greeting screen starts
        // the next screen itself; otherwise the visitor taps preview.
        if (MyApplication.getInstance().shared.getString("type", "").equals("1")) {
            waitFor("the login", () -> shadowOf(greet).peekNextStartedActivity() != null);
        } else {
            greet.findViewById(R.id.preview).performClick();
        }
        MainActivity main = next(greet, MainActivity.class);
        // After the area is picked, the level names that forgetPlaces cleared show that the home
        // page has loaded.
        choosePlace(region);
        waitFor("the home page", () -> Constants.hairdLevelsName != null);
        return main;
    }

    /** The names (or service names) the rows of a list or grid show. */
    private static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        // The adapter check sits in the loop condition, so a list with no adapter yet gives an
        // empty result instead of throwing, and waits can poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            // A row that is itself a TextView adds its own text as well.
            if (row instanceof TextView) out.add(((TextView) row).getText().toString());
            for (int id : ITEM_IDS) {
                if (row.findViewById(id) != null) out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // Passes a freshly built row view, so the click listener gets a real view for the
        // position.
        list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, 0);
    }

    private static ListView hairdressers(MainActivity main) {
        // Switches to the hairdresser tab and then looks its list up among the activity's views.
        main.findViewById(R.id.main_tab_hairdresser).performClick();
        return main.findViewById(R.id.barberlist);
    }

    private static HairdresserResumeActivity openHairdresser(Activity from) {
        HairdresserResumeActivity resume = next(from, HairdresserResumeActivity.class);
        // The masked phone field containing "*", such as 139*****001, marks the page as loaded.
        waitFor("the hairdresser", () -> text(resume, R.id.textView35).contains("*"));
        return resume;
    }

    /** Opens the hairdresser at a row of the 文三路 hairdresser list. */
    private static HairdresserResumeActivity openFromList(MainActivity main, int row) {
        ListView list = hairdressers(main);
        // 文三路 has four hairdressers, so four rows mean the list has loaded.
        waitFor("the hairdresser list", () -> rows(list).size() == 4);
        tapRow(list, row);
        return openHairdresser(main);
    }

    @Test
    public void visitorBrowsesButIsAskedToLogInForAFavouriteOrABooking() {
        HairdresserResumeActivity resume = openFromList(start("文三路"), 0);
        resume.findViewById(R.id.haird_resum_love).performClick();
        // A visitor's favourite tap shows only the log-in toast; the label stays unfavourited and
        // the button stays clickable.
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals("收藏", text(resume, R.id.resume_shoucangTv));
        assertTrue(resume.findViewById(R.id.haird_resum_love).isClickable());
        ListView services = resume.findViewById(R.id.service_list);
        services.getAdapter().getView(0, null, services).findViewById(R.id.order).performClick();
        AppointmentTimeActivity time = next(resume, AppointmentTimeActivity.class);
        time.findViewById(R.id.Order_date_tv2).performClick();
        // As a visitor, choosing a day and tapping next opens a dialog asking to log in instead of
        // moving on.
        time.findViewById(R.id.Order_next_tv).performClick();
        TextView askToLogIn = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("您还未登入，登入后更多精彩！", askToLogIn.getText().toString());
    }

    @Test
    public void confirmingThePlaceholderKeepsTheBusinessArea() {
        MainActivity main = start("文三路");
        main.findViewById(R.id.index_location_tv).performClick();
        // Confirming the placeholder entry must keep region 3 and the 文三路 label.
        choosePlace("----请选择商圈----");
        assertEquals("3", MyApplication.getInstance().location_shared.getString("region_id", ""));
        assertEquals("文三路", text(main, R.id.index_location_tv));
    }

    @Test
    public void anotherCityReachesTheHomePageAndTheList() {
        MainActivity main = start("文三路");
        main.findViewById(R.id.all_titl_cityTv).performClick();
        LocationSelectActivity select = next(main, LocationSelectActivity.class);
        assertEquals("杭州市 西湖区", text(select, R.id.index_locationSelcet_defuletTv));
        select.findViewById(R.id.index_location_otherCity).performClick();
        LoactionSortActivity sort = next(select, LoactionSortActivity.class);
        ListView cities = sort.findViewById(R.id.loaction_sort_list);
        // The city list loads from the server in this order.
        waitFor("the cities", () -> rows(cities).equals(Arrays.asList("杭州市", "上海市", "深圳市")));
        tapRow(cities, 1);
        assertTrue(sort.isFinishing());
        // Tapping a city finishes the sort screen with result 200 and the city id and name as
        // extras; receiveResult then delivers that result to the select screen by hand.
        assertEquals(200, shadowOf(sort).getResultCode());
        Intent city = shadowOf(sort).getResultIntent();
        assertEquals("10", city.getStringExtra("cityid"));
        assertEquals("上海市", city.getStringExtra("cityname"));
        shadowOf(select).receiveResult(sort.getIntent(), 200, city);
        AdapterView<?> areas = select.findViewById(R.id.index_locationSelcet_gridView);
        // The districts of the new city fill the grid once the result arrives.
        waitFor("the districts", () -> rows(areas).equals(Arrays.asList("浦东新区", "徐汇区")));
        tapRow(areas, 0);
        choosePlace("陆家嘴");
        assertEquals("上海市", text(main, R.id.all_titl_cityTv));
        assertEquals("陆家嘴", text(main, R.id.index_location_tv));
        // Region id 12 is saved for 陆家嘴.
        assertEquals("12", MyApplication.getInstance().location_shared.getString("region_id", ""));
        ListView list = hairdressers(main);
        waitFor("the hairdressers of 陆家嘴", () -> rows(list).equals(Arrays.asList("姓名:刘洋")));

        // Reopening the city picker shows the new city's districts without any wait, so the second
        // one can be tapped at once.
        main.findViewById(R.id.all_titl_cityTv).performClick();
        LocationSelectActivity again = next(main, LocationSelectActivity.class);
        AdapterView<?> cached = again.findViewById(R.id.index_locationSelcet_gridView);
        tapRow(cached, 1);
        choosePlace("徐家汇");
        assertEquals("上海市", text(main, R.id.all_titl_cityTv));
        assertEquals("徐家汇", text(main, R.id.index_location_tv));
    }

    @Test
    public void homePageShowsBannerServicesAndLevelTabs() {
        MainActivity main = start("文三路");
        List<String> services = new ArrayList<>();
        for (int id : new int[]{R.id.service_tv1, R.id.service_tv2, R.id.service_tv3, R.id.service_tv4, R.id.service_tv5, R.id.service_tv6}) {
            services.add(text(main, id));
        }
        // The six service slots are filled in this order.
        assertEquals(Arrays.asList("造型", "烫发", "护理", "染发", "洗剪吹", "洗吹"), services);
        IndexFragment index = (IndexFragment) main.getSupportFragmentManager().getFragments().get(0);
        // The level grids live in child fragments of IndexFragment, which levelGrid finds by
        // class.
        waitFor("the A level", () -> rows(levelGrid(index, FragmentA.class)).equals(Arrays.asList("王磊")));
        TextView tabA = main.findViewById(R.id.rb_new), tabB = main.findViewById(R.id.rb_video);
        assertEquals("B级发型师", tabB.getText().toString());
        tabB.performClick();
        // Tapping the B tab moves the pager to page 1 and gives the two tabs different text
        // colours.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager1)).getCurrentItem());
        assertTrue(tabB.getCurrentTextColor() != tabA.getCurrentTextColor());
        waitFor("the B level", () -> rows(levelGrid(index, FragmentB.class)).equals(Arrays.asList("李强")));

        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Advancing the main looper by 5 seconds lets the banner turn once by itself, from page 0
        // to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, banner.getCurrentItem());
        // The first banner page opens a web page whose loaded data has the new-shop text; the
        // second opens a hairdresser's page.
        banner.getChildAt(0).performClick();
        WebViewActivity web = next(main, WebViewActivity.class);
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.helpWeb_WebView)).getLastLoadDataWithBaseURL().data.contains("新店开业"));
        banner.getChildAt(1).performClick();
        assertEquals("王磊", text(openHairdresser(main), R.id.textView56));
    }

    private static AdapterView<?> levelGrid(IndexFragment index, Class<? extends Fragment> level) {
        for (Fragment f : index.getChildFragmentManager().getFragments()) {
            // Only a fragment whose view exists counts, and both level grids use the my_gridview_a
            // id.
            if (level.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.my_gridview_a);
        }
        // Throws an AssertionError when no matching fragment has a view yet.
        throw new AssertionError("no " + level.getSimpleName());
    }

    @Test
    public void levelAndServiceSortsFilterTheList() {
        MainActivity main = start("文三路");
        ListView list = hairdressers(main);
        Spinner level = main.findViewById(R.id.sp1), service = main.findViewById(R.id.sp2);
        // Waits for both the spinner adapter and the full list of four before selecting anything.
        waitFor("the sort menus", () -> service.getAdapter() != null && rows(list).size() == 4);
        assertEquals("C级发型师", level.getAdapter().getItem(3));
        assertEquals("染发", service.getAdapter().getItem(4));
        // Level index 3 is the C level, and only one hairdresser remains.
        level.setSelection(3);
        waitFor("C level only", () -> rows(list).equals(Arrays.asList("姓名:陈静")));
        // textView97 brings all four hairdressers back.
        main.findViewById(R.id.textView97).performClick();
        waitFor("all again", () -> rows(list).size() == 4);
        // Service index 4 is dyeing; two hairdressers offer it, and the first row's price shows
        // 198.00.
        service.setSelection(4);
        waitFor("dyeing only", () -> rows(list).equals(Arrays.asList("姓名:陈静", "姓名:王磊")));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("变样价:￥198.00", ((TextView) first.findViewById(R.id.barberprice)).getText().toString());
    }

    @Test
    public void loadingMoreAddsEachHairdresserOnceAndPullingDownStartsOver() {
        // 黄龙 lists 11 hairdressers: a first page of 10 and a second page of 1.
        MainActivity main = start("黄龙");
        ListView list = hairdressers(main);
        View refresh = main.findViewById(R.id.haird_fragment_Refreshview);
        waitFor("page 1", () -> rows(list).size() == 10);
        // Selecting the last row and idling before dragging from 400 up to 100 makes the drag a
        // load-more, not a refresh.
        list.setSelection(9);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 100);
        waitFor("page 2", () -> rows(list).size() == 11);
        // The set of names is as large as the list, so no hairdresser from page 1 came back on
        // page 2.
        assertEquals(11, new HashSet<>(rows(list)).size());
        list.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 100);
        // A third load brings nothing new: the no-more toast shows and the list stays at 11.
        waitForToast("没有更多发型师咯，换个商圈试试吧");
        assertEquals(11, rows(list).size());
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // At the top, dragging from 20 down to 600 starts over with page 1's 10 rows.
        drag(refresh, 20, 600);
        waitFor("page 1 again", () -> rows(list).size() == 10);
    }

    @Test
    public void hairdresserPageShowsServicesWorksAndReviews() {
        HairdresserResumeActivity resume = openFromList(start("文三路"), 0);
        assertEquals("王磊", text(resume, R.id.textView56));
        assertEquals("A级发型师", text(resume, R.id.textView58));
        // The phone number is shown masked.
        assertEquals("139*****001", text(resume, R.id.textView35));
        // rows reads service_name from each service row.
        assertEquals(Arrays.asList("洗吹", "洗剪吹", "染发", "烫发"), rows(resume.findViewById(R.id.service_list)));
        ViewGroup works = resume.findViewById(R.id.show_gallery);
        assertEquals(2, works.getChildCount());
        // Tapping the second work opens the viewer on that image, index 1 of 2.
        works.getChildAt(1).findViewById(R.id.imageView18).performClick();
        ImageViewShow show = next(resume, ImageViewShow.class);
        ViewPager pages = show.findViewById(R.id.view_pager);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());

        resume.findViewById(R.id.message).performClick();
        HaidresserEvaluateActivity reviews = next(resume, HaidresserEvaluateActivity.class);
        assertEquals("4.5分", text(reviews, R.id.evluate_star_tv));
        // The reviews screen shows a 4.5 score and a total of two reviews.
        waitFor("the review count", () -> text(reviews, R.id.evluate_count).equals("全部2条"));
        List<Fragment> tabs = reviews.getSupportFragmentManager().getFragments();
        // Three tab fragments: the first is expected to hold both reviews, and the second and
        // third one each.
        waitFor("the reviews", () -> rows(reviewList(tabs.get(2))).size() == 1 && rows(reviewList(tabs.get(1))).size() == 1
                && rows(reviewList(tabs.get(0))).size() == 2);
        assertEquals(Arrays.asList("手艺不错,就是等了一会儿。"), rows(reviewList(tabs.get(1))));
        assertEquals(Arrays.asList("剪得很精神,下次还来。"), rows(reviewList(tabs.get(2))));
    }

    private static AdapterView<?> reviewList(Fragment tab) {
        // Each tab must be a HairdressEvaluateFragment, and its list reuses the
        // hairdresser_yuyue_listView id.
        assertTrue(tab instanceof HairdressEvaluateFragment);
        return tab.getView().findViewById(R.id.hairdresser_yuyue_listView);
    }

    /** Opens the hairdresser at a row of the 文三路 list as the saved customer and taps the favourite button. */
    private HairdresserResumeActivity favourite(MainActivity main, int row) {
        HairdresserResumeActivity resume = openFromList(main, row);
        // The favourite starts unset, so the tap adds it; the label changes only after the success
        // toast.
        assertEquals("收藏", text(resume, R.id.resume_shoucangTv));
        resume.findViewById(R.id.haird_resum_love).performClick();
        waitForToast("收藏成功");
        assertEquals("已收藏", text(resume, R.id.resume_shoucangTv));
        return resume;
    }

    private static HairdresserResumeActivity reopen(HairdresserResumeActivity resume) {
        // Builds a new page from the same intent, so its label reflects what the server stored,
        // not this screen's state.
        HairdresserResumeActivity again = Robolectric.buildActivity(HairdresserResumeActivity.class, resume.getIntent()).setup().get();
        waitFor("the hairdresser", () -> text(again, R.id.textView35).contains("*"));
        return again;
    }

    @Test
    public void customerAddsAndRemovesAFavourite() {
        signIn("1", "13800000001", "seed-key-customer1");
        HairdresserResumeActivity resume = favourite(start("文三路"), 1);
        // The favourite survives a reopen, and removing it is also seen after a reopen.
        assertEquals("已收藏", text(reopen(resume), R.id.resume_shoucangTv));
        resume.findViewById(R.id.haird_resum_love).performClick();
        waitForToast("取消成功");
        assertEquals("收藏", text(resume, R.id.resume_shoucangTv));
        assertEquals("收藏", text(reopen(resume), R.id.resume_shoucangTv));
    }

    @Test
    public void myFavouritesListWhatWasAddedAndOpenTheHairdresser() {
        signIn("1", "13800000001", "seed-key-customer1");
        MainActivity main = start("文三路");
        favourite(main, 2);
        main.findViewById(R.id.main_tab_my).performClick();
        // The collect entry on the My tab opens MycollectActivity.
        main.findViewById(R.id.collect).performClick();
        MycollectActivity mine = next(main, MycollectActivity.class);
        ListView list = mine.findViewById(R.id.listView5);
        // Row 2 of the 文三路 list appears among the favourites as Amy and opens as 陈静 with the
        // favourite still set.
        waitFor("my favourites", () -> rows(list).equals(Arrays.asList("Amy")));
        tapRow(list, 0);
        HairdresserResumeActivity resume = openHairdresser(mine);
        assertEquals("陈静", text(resume, R.id.textView56));
        assertEquals("已收藏", text(resume, R.id.resume_shoucangTv));
    }
}
