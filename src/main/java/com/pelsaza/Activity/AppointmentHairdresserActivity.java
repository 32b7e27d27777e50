/*
 * Shows a three-page ViewPager with tab titles and an underline image that slides between tab
 * positions as pages change. initView finds the titles and inflates the three page layouts into
 * lists, and initCursor computes the underline's start margin and per-tab offsets. onCreate then
 * attaches the spinner and pager adapters and the page listener. currentItem records the page
 * being left, so onPageSelected can pick where the slide starts, and it is updated after each
 * change.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelsaza.Adapter.MyIndentAdapter;
import com.pelsaza.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择发型师
 *
 */
public class AppointmentHairdresserActivity extends Activity {
    private ArrayAdapter adapter1;
    private MyIndentAdapter adapter;
    /*标题*/
    private TextView tv1, tv3, title;
    /*下拉选项*/
    private Spinner spinner, sp1;
    /*标题栏的滑动图片*/
    private ImageView imageView;
    private int bmWidth;
    private static final String[] starLevels = {"一星级", "二星级",
        "三星级", "四星级"};
    /*内容视图*/
    private View contentview;
    /*viewpager里放的内容视图*/
    private List<View> lists = new ArrayList<View>();
    /*viewpager*/
    private ViewPager viewPager = null;
    /*图片下划线*/
    private ImageView ivBottomLine;
    /*偏移*/
    private int offSet;
    private String mm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_hairdresser);
        initView();
        initCursor();
        // The spinner's choices come from the plantes string array resource, with the same simple
        // dropdown layout for the closed and open states.
        adapter1 = ArrayAdapter.createFromResource(this, R.array.plantes, R.layout.support_simple_spinner_dropdown_item);
        adapter1.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);
        adapter = new MyIndentAdapter(lists);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        /*标题背景图 切换动画*/
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /*第几页*/
            @Override
            public void onPageSelected(int position) {
                // Each case slides the underline from the previous page's offset to the new one
                // and recolours the titles; the middle page turns neither tv1 nor tv3 red.
                Animation animation = null;
                switch (position) {
                //第一页
                    case 0:
                        if (currentItem == 1) {
                            //从第二页到第一页
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                        } else if (currentItem == 2) {
                            //从第三页到第一页
                            animation = new TranslateAnimation(position_two, 0, 0, 0);
                            tv3.setTextColor(getResources().getColor(R.color.gray));
                        }
                        tv1.setTextColor(getResources().getColor(R.color.red));
                        break;
                    //第二页
                    case 1:
                        if (currentItem == 0) {
                            //从 第一页 到 第二页
                            animation = new TranslateAnimation(0, position_one, 0, 0);
                            tv1.setTextColor(getResources().getColor(R.color.gray));
                                }else if (currentItem == 2) {
                            //从第三页到第二页
                            animation = new TranslateAnimation(position_two, position_one, 0, 0);
                            tv3.setTextColor(getResources().getColor(R.color.gray));
                        }
                        break;
                    //第三页
                    case 2:
                        if (currentItem == 0) {
                            //从第一页到第三页
                            animation = new TranslateAnimation(0, position_two, 0, 0);
                            tv1.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 1) {
                            //从第二页到第三页
                            animation = new TranslateAnimation(position_one, position_two, 0, 0);
                        }
                        tv3.setTextColor(getResources().getColor(R.color.red));
                        break;
                }
                /*滑动停在那一页*/
                currentItem = position;
                // TranslateAnimation moves relative to the view's laid-out position, and
                // fill-after keeps the underline at its end offset once the 300 ms slide finishes.
                animation.setFillAfter(true);
                animation.setDuration(300);
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        /*tiitle的监听器*/
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 这句话作用为切换viewpager里的内容
                 */
                viewPager.setCurrentItem(0);
            }
        });

        // When the spinner reports itself shown, the pager starts on the third page; otherwise tv3
        // gets a click handler that switches to it.
        if (spinner.isShown()) {
            viewPager.setCurrentItem(2);
        } else {
            tv3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(2);
                }
            });

        }

    }
    /*偏移量*/
    private int position_one, position_two, position_three;
    /**
     * Starts at 0, matching the pager's initial page.
     */
    private int currentItem;

    /**
     * Example: on a 1080-pixel-wide screen with a 120-pixel underline image, offSet is (360 - 120)
     * / 2 = 120, centring the image in the first third, while position_one is 360 and position_two
     * 720, the distances the animation slides for the second and third tabs.
     */
    private void initCursor() {
        ivBottomLine = (ImageView) findViewById(R.id.gun);
        // Measuring with unspecified specs gives the image's natural width before layout has run.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        ivBottomLine.measure(w, h);
        int width = ivBottomLine.getMeasuredWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;//获取分辨率
        offSet = (screenW / 3 - width) / 2;
        position_one = (int) (1.0 * screenW / 3);
        position_two = position_one * 2;
        position_three = position_one * 3;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
        params.leftMargin = offSet;
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        tv1 = (TextView) findViewById(R.id.textView97);
        spinner = (Spinner) findViewById(R.id.sp1);
        tv3 = (TextView) findViewById(R.id.textView99);
        // Found from the same id as ivBottomLine, so the image animated on page changes is the one
        // positioned by initCursor.
        imageView = (ImageView) findViewById(R.id.gun);
        title.setText("选择发型师");

        /**
         * 手动给第一个标题设为选中状态
         */
        tv1.setTextColor(getResources().getColor(R.color.red));

        /**
         * 将各页视图加入这个list中然后显示出来
         */

        lists.add(getLayoutInflater().inflate(R.layout.myindent_viewpager_one, null));
        // List order sets page order: indexes 0, 1 and 2 map to these layouts and to the cases in
        // onPageSelected.
        lists.add(getLayoutInflater().inflate(R.layout.myindent_viewpager_two, null));
        lists.add(getLayoutInflater().inflate(R.layout.myindent_viewpager_three, null));
    }

    public void Backclick(View view) {
        finish();
    }
}
