/*
 * Shows the same seven-day tab strip as the time manager, titled for appointments. Before the tabs
 * are built, it also posts a user/readMessage request with the stored user key and message id.
 * onCreate runs initView, then initIntent (which sends the request), then initResource (tabs and
 * adapter), then initListener. initListener ties page swipes and tab checks together. A swipe
 * clicks the matching RadioButton, and the check handler animates the indicator from
 * currentIndicatorLeft, selects the page and scrolls the strip.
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

import com.pelsaza.Adapter.HairDYuYueViewPAdaper;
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

public class HairdresserYuYueActivity extends FragmentActivity {
    private View rootView;
    private SyncHorizontalScrollView tabLayout;
    private ViewPager viewPager;
    private RelativeLayout tabGroup;
    private RadioGroup textGroup;
    private int mWidt;
    private ImageView tabImage;              //tab上滑动的图标
    private int currentIndicatorLeft = 0;    //滑动的图标距离左边的距离
    private String showDate;
    StringBuffer allStringBuffer;
    private TextView title;
    private String[] mTitles;
    int howLong;
    /**
     * Holds the date text of the tab being built. It is overwritten on each loop pass, so after
     * initResource it holds the last day's text.
     */
    String selcetDay=" ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hairdresser_timemanager);
        initView();
        // The read request goes out once per screen creation, before any tab exists.
        initIntent();
        initResource();
        initListener();
    }

    private void initListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe onto the tab row, but only for positions that have a tab. The
                // resulting check calls setCurrentItem with the current page, which does not
                // re-enter this listener.
                if (textGroup != null && textGroup.getChildCount() > position) {
                    RadioButton radioButton = (RadioButton) textGroup.getChildAt(position);
                    radioButton.performClick();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //占位导航
        textGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // checkedId works as a child index only because each button's id was set to its
                // loop index.
                if (textGroup.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft, textGroup.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // The animation keeps its end frame, and the next line records that left edge
                    // as the start of the following move.
                    animation.setFillAfter(true);
                    tabImage.startAnimation(animation);
                    viewPager.setCurrentItem(checkedId);
                    currentIndicatorLeft = textGroup.getChildAt(checkedId).getLeft();
                    // Holds the selected tab at the third slot when the tabs sit side by side. At
                    // 216 px per tab, choosing tab 5 (left 1080) scrolls 1080 − 432 = 648. Tabs 0
                    // and 1 aim below zero, toward the strip's start.
                    tabLayout.smoothScrollTo((checkedId > 1 ? textGroup
                            .getChildAt(checkedId).getLeft() : 0)
                            - textGroup.getChildAt(2).getLeft(), 0);
                }
            }
        });

    }

    private void initResource() {
        allStringBuffer = new StringBuffer();
        // Seven days; this count also sets the page count and the offscreen limit in setAdapter.
        howLong = 7;
        mTitles = new String[howLong];
        ImageView iv = new ImageView(this);
        tabLayout.setSomeParam(tabGroup, iv, iv, this);
        textGroup.removeAllViews();
        for (int i = 0; i < howLong; i++) {
            // getCurrentMD(i) gives the text for the day i days ahead. The first three tabs prefix
            // it with a relative-day word, and the rest use getCurrentWeakDay(i).
            selcetDay = DateUtils.getCurrentMD(i);
            getShowDate(i);
            RadioButton rb=(RadioButton)LayoutInflater.from(this).inflate(R.layout.nav_radiogroup_item,null,false);
            // The id matches the position, as onCheckedChanged requires.
            rb.setId(i);
            switch (i){
                case 0:
                    rb.setText("今天" + "\n" + selcetDay);
                    break;
                case 1:
                    rb.setText("明天" + "\n" + selcetDay);
                    break;
                case 2:
                    rb.setText("后天" + "\n" + selcetDay);
                    break;
                default:
                    rb.setText(DateUtils.getCurrentWeakDay(i)  + "\n" + selcetDay);
                    break;
            }
            // Each tab is one fifth of the screen wide, taken from initView.
            rb.setLayoutParams(new ViewGroup.LayoutParams(mWidt, ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setTextColor(Color.GRAY);
            textGroup.addView(rb);
        }
        title.setText("我的预约");
        setAdapter();
    }

    private void initView() {
        rootView = getWindow().getDecorView();
        title= (TextView) findViewById(R.id.title);
        tabLayout = (SyncHorizontalScrollView) ViewFindUtils.find(rootView,
                R.id.hairdresser_timemanager_tablayout);
        viewPager = (ViewPager) ViewFindUtils
                .find(rootView, R.id.hairdresser_timemanager_viewpager);
        tabGroup = (RelativeLayout) ViewFindUtils.find(rootView, R.id.rl_nav);
        textGroup = (RadioGroup) ViewFindUtils.find(rootView, R.id.rg_nav_content);
        tabImage = (ImageView) ViewFindUtils.find(rootView, R.id.iv_nav_indicator);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // With five tabs per screen width, a 1080 px screen gives 216 px tabs, and two of the
        // seven tabs start off-screen.
        mWidt = dm.widthPixels / 5;
        ViewGroup.LayoutParams cursor_Params = tabImage.getLayoutParams();
        cursor_Params.width = mWidt;// 初始化滑动下标的宽
        tabImage.setLayoutParams(cursor_Params);
    }

    private void initIntent() {
        requestPost("user/readMessage");
    }

    private void requestPost(String method) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Only this method name fills the map; any other name would post an empty one.
        if ("user/readMessage".equals(method)){
            params.put("method", method);
            // Constants.userkey and Constants.msgID are read when the request is built, so their
            // values at that moment are what get sent.
            params.put("key", Constants.userkey);
            params.put("msg_id", Constants.msgID);
            Log.v("zk", method + "读消息map msg_id=" + Constants.msgID);
        }
        // Success only logs the JSON and errors are ignored. The screen looks the same whether or
        // not the message was marked read.
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String requestName, JSONObject results) throws JSONException {
                Log.v("zk",requestName+"读取了订单"+results.toString());
            }
            @Override
            public void RequestError(String requestName, String error) {

            }
        };
        // Posts the parameters to Constants.SERVICE; the outcome goes to the listener above.
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, params, listener);
    }

    /**
     * 绑定控件
     */
    private void setAdapter() {
        HairDYuYueViewPAdaper adaper = new HairDYuYueViewPAdaper(getSupportFragmentManager(),howLong,0);
        // A limit equal to the page count keeps all seven pages alive. Here it is set in
        // setAdapter, not initView.
        viewPager.setOffscreenPageLimit(howLong);
        viewPager.setAdapter(adaper);
    }

    /**
     * 获取显示日期
     *
     * @return 显示日期
     */
    public String getShowDate(int position) {
        return showDate;
    }

    /**
     * Closes the screen; the signature fits an XML android:onClick handler.
     */
    public void Backclick(View view) {
        finish();
    }

}
