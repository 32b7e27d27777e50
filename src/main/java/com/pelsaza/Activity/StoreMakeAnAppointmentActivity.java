/*
 * Sets up a store booking screen: a row of seven date tabs in a horizontal scroll view with a
 * sliding indicator, kept in step with a seven-page ViewPager. onCreate first runs initView, which
 * measures the screen and sets the tab and indicator width to one fifth of it. It then posts a
 * message-read request, and initResource builds tabs with ids 0 to 6 and attaches the adapter.
 * Last, initListener links the two. The tab listener treats a checked id as a child index and as a
 * page index. So ids, child order and page order must agree.
 */
package com.pelsaza.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.Adapter.StoreYuYueViewPAdaper;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.ViewFindUtils;
import com.pelsaza.View.SyncHorizontalScrollView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreMakeAnAppointmentActivity extends FragmentActivity {


    private SyncHorizontalScrollView tabLayout;
    private RelativeLayout tabGroup;
    private ImageView tabImage;
    /**
     * The number of date tabs and of pager pages. initResource sets it to 7.
     */
    private int howLong;
    private String[] mTitles;
    private RadioGroup textGroup;
    /**
     * 当前指示器的左边位置
     */
    private int currentIndicatorLeft = 0;
    private ViewPager viewPager;
    /**
     * 选中的日期
     */
    private String selcetDay = " ";
    private String showDate;
    /**
     * Width of each tab and of the indicator, a fifth of the screen width: 1080 px gives 216 px,
     * so five tabs show at once and the other two scroll into view.
     */
    private int mWidt;
    private StringBuffer allStringBuffer;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 请求无标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_make_an_appointment);
        // Must run before initResource, which uses mWidt and textGroup from here.
        this.initView();

        initIntent();
        this.initResource();
        this.initListener();

    }


    private void initIntent() {
        requestPost("user/readMessage");

    }

    /**
     * 请求网络
     */
    private void requestPost(String method) {
        // Marks the message in Constants.msgID as read for Constants.userkey. The reply is only
        // logged, and errors are ignored.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if ("user/readMessage".equals(method)) {
            hashMap.put("method", method);
            hashMap.put("key", Constants.userkey);
            hashMap.put("msg_id", Constants.msgID);

            Log.v("zk", "得到的msg_id" + Constants.msgID);

        }

        HttpUtil.RequestListener request = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {

                Log.v("zk", reques + "读取了订单艹艹" + json.toString());


            }

            @Override
            public void RequestError(String reques, String message) {

            }
        };
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, hashMap, request);


    }

    private void initResource() {
        title.setText("店铺预约");
        allStringBuffer = new StringBuffer();
        howLong = 7;
        mTitles = new String[howLong];
        ImageView imageView = new ImageView(this);
        this.tabLayout.setSomeParam(this.tabGroup, imageView, imageView, this);
        // Clears the group so that the new tabs take child indices 0 to 6, matching their ids.
        this.textGroup.removeAllViews();
        for (int i = 0; i < howLong; i++) {
            // Takes DateUtils.getCurrentMD(i) for day offset i, overwriting selcetDay on each
            // pass. That string becomes the label's second line.
            this.selcetDay = DateUtils.getCurrentMD(i);
            getShowDate(i);
            RadioButton rb = (RadioButton) LayoutInflater.from(this).inflate(R.layout.nav_radiogroup_item, null, false);
            // The id equals the child index and the page index. onCheckedChanged relies on this to
            // call getChildAt and setCurrentItem.
            rb.setId(i);

            // Offsets 0 to 2 get fixed day words. From offset 3, the first line comes from
            // DateUtils.getCurrentWeakDay(i).
            switch (i) {
                case 0:

                    rb.setText("今天" + "\n" + this.selcetDay);

                    break;
                case 1:
                    rb.setText("明天" + "\n" + this.selcetDay);
                    break;
                case 2:
                    rb.setText("后天" + "\n" + this.selcetDay);

                    break;

                default:
                    rb.setText(DateUtils.getCurrentWeakDay(i) + "\n" + this.selcetDay);

                    break;
            }
            rb.setLayoutParams(new ViewGroup.LayoutParams(mWidt, ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setTextColor(Color.GRAY);

            this.textGroup.addView(rb);

        }

        // 设置适配器
        this.setAdapter();
    }

    private void initView() {
        View rootView = getWindow().getDecorView();

        this.title = (TextView) findViewById(R.id.title);
        this.tabLayout = (SyncHorizontalScrollView) ViewFindUtils.find(rootView, R.id.store_yuyue_tablayout);
        this.viewPager = (ViewPager) ViewFindUtils.find(rootView, R.id.store_yuyue_viewpager);
        this.tabGroup = (RelativeLayout) ViewFindUtils.find(rootView, R.id.rl_nav);
        this.textGroup = (RadioGroup) ViewFindUtils.find(rootView, R.id.rg_nav_content);
        this.tabImage = (ImageView) ViewFindUtils.find(rootView, R.id.iv_nav_indicator);

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        mWidt = dm.widthPixels / 5;

        ViewGroup.LayoutParams cursor_Params = this.tabImage.getLayoutParams();
        cursor_Params.width = mWidt;// 初始化滑动下标的宽

        this.tabImage.setLayoutParams(cursor_Params);
    }


    private void initListener() {
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The bounds check skips pages that have no tab. performClick checks the tab,
                // which fires onCheckedChanged.
                if (textGroup != null && textGroup.getChildCount() > position) {
                    ((RadioButton) textGroup.getChildAt(position)).performClick();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        this.textGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A cleared group passes -1, for which getChildAt returns null, so nothing moves.
                if (StoreMakeAnAppointmentActivity.this.textGroup.getChildAt(checkedId) != null) {
                    // Slides horizontally from the last stop to the new tab's left edge.
                    // setFillAfter keeps the indicator there after the 100 ms animation.
                    TranslateAnimation animation = new TranslateAnimation(StoreMakeAnAppointmentActivity.this.currentIndicatorLeft, ((RadioButton) StoreMakeAnAppointmentActivity.this.textGroup.getChildAt(checkedId)).getLeft(),
                            0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    StoreMakeAnAppointmentActivity.this.tabImage.startAnimation(animation);
                    // When the selection came from a swipe, the pager is already on this page. The
                    // resulting performClick on an already checked tab changes nothing.
                    StoreMakeAnAppointmentActivity.this.viewPager.setCurrentItem(checkedId);
                    StoreMakeAnAppointmentActivity.this.currentIndicatorLeft = ((RadioButton) StoreMakeAnAppointmentActivity.this.textGroup.getChildAt(checkedId)).getLeft();
                    // From tab 2 on, the target is the tab's left edge minus tab 2's left edge, so
                    // the selected tab stays two slots from the start. With 216 px tabs, tab 4
                    // gives 864 - 432 = 432. Tabs 0 and 1 use 0 - 432.
                    StoreMakeAnAppointmentActivity.this.tabLayout.smoothScrollTo((checkedId > 1 ? ((RadioButton) StoreMakeAnAppointmentActivity.this.textGroup.getChildAt(checkedId)).getLeft() : 0) - ((RadioButton) StoreMakeAnAppointmentActivity.this.textGroup.getChildAt(2)).getLeft(), 0);
                }
            }
        });
    }

    /**
     * 设置适配器
     */
    private void setAdapter() {
        StoreYuYueViewPAdaper adapter = new StoreYuYueViewPAdaper(getSupportFragmentManager(), this.howLong, 0);
        // A limit equal to the page count keeps all seven pages alive, so switching dates does not
        // rebuild them.
        this.viewPager.setOffscreenPageLimit(this.howLong);
        this.viewPager.setAdapter(adapter);


    }

    public void Backclick(View v) {
        finish();
    }

    public String getShowDate(int i) {

        return showDate;
    }
}
