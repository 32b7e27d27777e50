/*
 * Builds a seven-day tab strip over a ViewPager of day pages. onCreate runs three steps in order.
 * initView finds the views and sizes each tab to a fifth of the screen width. initResource
 * inflates one RadioButton per day and attaches the adapter. initListener then links the two
 * controls: a page swipe clicks the matching button, and a checked button moves the indicator,
 * selects the page and scrolls the strip. currentIndicatorLeft is the state carried between
 * selections, so each indicator animation starts where the previous one ended.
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

import com.pelsaza.Adapter.HairDTimeManViewPAdaper;
import com.pelsaza.Entity.BarberAppointListEntity;
import com.pelsaza.Fragment.HairDreTimeManagerFragment;
import com.pelsaza.R;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.ViewFindUtils;
import com.pelsaza.View.SyncHorizontalScrollView;

import java.util.List;

public class HairdresserTimeManagerActivity extends FragmentActivity {
    private View rootView;
    private SyncHorizontalScrollView tabLayout;
    private ViewPager viewPager;
    private HairDTimeManViewPAdaper adaper;
    private RelativeLayout tabGroup;
    private RadioGroup textGroup;
    private int mWidt;
    private ImageView tabImage;              //tab上滑动的图标
    private int currentIndicatorLeft = 0;    //滑动的图标距离左边的距离
    private String showDate;
    StringBuffer allStringBuffer;
    private TextView title;
    private String[] mTitles;
    HairDreTimeManagerFragment[] fragments;
    private List<BarberAppointListEntity.SuccessEntity.DatasEntity> barberAppointList;
    int howLong;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hairdresser_timemanager);
        initView();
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
                // Only positions that have a tab are mirrored. performClick checks the button,
                // which fires onCheckedChanged below. That handler calls setCurrentItem with the
                // page already shown, so the two listeners do not loop.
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

                // checkedId can be used as a child index because initResource gives each button an
                // id equal to its position.
                if (textGroup.getChildAt(checkedId) != null) {
                    TranslateAnimation animation = new TranslateAnimation(
                            currentIndicatorLeft, textGroup.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    // fillAfter keeps the indicator drawn at its end position, and
                    // currentIndicatorLeft is set to that same left so the next animation starts
                    // from there.
                    animation.setFillAfter(true);
                    tabImage.startAnimation(animation);
                    viewPager.setCurrentItem(checkedId);
                    currentIndicatorLeft = textGroup.getChildAt(checkedId).getLeft();
                    // Keeps the chosen tab in the third slot when the tabs sit side by side. On a
                    // 1080 px screen tabs are 216 px wide, so tab 4 at 864 minus tab 2 at 432
                    // scrolls to 432. Tabs 0 and 1 give a negative target, toward the start of the
                    // strip.
                    tabLayout.smoothScrollTo((checkedId > 1 ? textGroup
                            .getChildAt(checkedId).getLeft() : 0)
                            - textGroup.getChildAt(2).getLeft(), 0);
                }
            }
        });

    }

    private void initResource() {
        allStringBuffer = new StringBuffer();
        // Today plus six days; this is also the page count handed to the adapter.
        howLong = 7;
        mTitles = new String[howLong];
        ImageView iv = new ImageView(this);
        tabLayout.setSomeParam(tabGroup, iv, iv, this);
        textGroup.removeAllViews();
        // Tab i stands for the day i days after today. Tabs 0 to 2 get fixed relative labels, and
        // later tabs get the weekday from getCurrentWeakDay(i). Each label has the getCurrentMD(i)
        // text on a second line.
        for (int i = 0; i < howLong; i++) {
            String selcetDay = DateUtils.getCurrentMD(i);
            getShowDate(i);
            RadioButton rb=(RadioButton)LayoutInflater.from(this).inflate(R.layout.nav_radiogroup_item,null,false);
            // Id equals index, which the checked-change listener depends on.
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
            // Uses mWidt from initView, so initView must have run first.
            rb.setLayoutParams(new ViewGroup.LayoutParams(mWidt, ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setTextColor(Color.GRAY);
            textGroup.addView(rb);
        }
        title.setText("时间管理");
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
        // Seven equals howLong, so every day page stays attached once it has been created.
        viewPager.setOffscreenPageLimit(7);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Five tabs fill the screen, so two of the seven lie off-screen and the strip must scroll.
        // For example, 1080 px gives 216 px per tab.
        mWidt = dm.widthPixels / 5;
        // The indicator is made exactly one tab wide.
        ViewGroup.LayoutParams cursor_Params = tabImage.getLayoutParams();
        cursor_Params.width = mWidt;// 初始化滑动下标的宽
        tabImage.setLayoutParams(cursor_Params);
    }

    /**
     * 绑定控件
     */
    private void setAdapter() {
        // Passes the day count and 0; pages are indexed the same way as the tabs.
        adaper = new HairDTimeManViewPAdaper(getSupportFragmentManager(),howLong,0);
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
     * Closes the screen. The public signature taking a View is the one an XML android:onClick
     * handler needs.
     */
    public void Backclick(View view) {
        finish();
    }

}
