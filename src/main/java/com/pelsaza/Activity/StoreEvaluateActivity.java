/*
 * Shows a store's reviews as three radio-button tabs kept in step with a ViewPager, under a header
 * whose review count and average score come from one POST to Constants.SERVICE. onCreate runs a
 * fixed order: initView finds the views and attaches the pager adapter, getdata sends the request,
 * initResource checks the first tab, and initListener links tabs and pager. Checking a tab moves
 * the pager to the same index, and when the pager settles the matching tab is checked. The request
 * reads the static StoreCenterActivity.store_id and the stored "type" preference at the moment it
 * is built.
 */
package com.pelsaza.Activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelsaza.Adapter.StoreEvaluateViewPAdapter;
import com.pelsaza.Entity.StoreEvaluateList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEvaluateActivity extends FragmentActivity {
    private RadioGroup rg;
    private RadioButton tv1;
    private RadioButton tv2;
    private RadioButton tv3;
    private ViewPager viewpager_evaluate;
    private TextView title;
    private RatingBar ratingBar;
    private TextView evluate_count;
    private TextView starTv;
    private List<StoreEvaluateList.SuccessEntity.DatasEntity> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 请求无标题 */
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_evaluate);
        initIntent();
        initView();
        getdata("index/getEvalList");
        initResource();
        initListener();

    }

    private void initIntent() {

    }

    private void initListener() {
        viewpager_evaluate.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Acts only on SETTLING, by which time getCurrentItem already holds the target
                // page, so the tab flips once per swipe instead of on every drag event.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    // Pages 0, 1 and 2 map to tv1, tv2 and tv3. Checking a tab fires the group
                    // listener below, which calls setCurrentItem with the index the pager already
                    // holds.
                    switch (viewpager_evaluate.getCurrentItem()) {
                        case 0:
                            tv1.setChecked(true);
                            break;
                        case 1:
                            tv2.setChecked(true);
                            break;
                        case 2:
                            tv3.setChecked(true);
                            break;
                    }
                }

            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The case ids must match the layout's tab ids, and the indices must match the
                // order of pages in the adapter. Any other id leaves the pager where it is.
                switch (checkedId) {
                    case R.id.tv1:
                        viewpager_evaluate.setCurrentItem(0);
                        break;
                    case R.id.tv2:
                        viewpager_evaluate.setCurrentItem(1);
                        break;
                    case R.id.tv3:
                        viewpager_evaluate.setCurrentItem(2);
                        break;
                }
            }
        });
    }

    private void initResource() {
        title.setText("店铺评价");
        // initResource runs before initListener, so this check fires no listener. The pager is
        // already on page 0 from initView.
        tv1.setChecked(true);
    }

    private void initView() {
        rg = (RadioGroup) findViewById(R.id.rg);
        title = (TextView) findViewById(R.id.title);
        tv1 = (RadioButton) findViewById(R.id.tv1);
        tv2 = (RadioButton) findViewById(R.id.tv2);
        tv3 = (RadioButton) findViewById(R.id.tv3);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar3);
        viewpager_evaluate = (ViewPager) findViewById(R.id.viewpager_evaluate);
        // The listeners expect pages indexed 0 to 2, one per tab.
        StoreEvaluateViewPAdapter viewpageradapter = new StoreEvaluateViewPAdapter(getSupportFragmentManager(), 3, 0);
        viewpager_evaluate.setAdapter(viewpageradapter);
        viewpager_evaluate.setCurrentItem(0);
        evluate_count = (TextView) findViewById(R.id.evluate_count);
        starTv = (TextView) findViewById(R.id.evluate_star_tv);


    }

    /**
     * Only "index/getEvalList" fills the map. Any other method name posts an empty map.
     */
    public void getdata(String method) {
        HashMap<String, String> map = new HashMap<String, String>();
        if ("index/getEvalList".equals(method)) {
            map.put("method", method);
            // Asks only for page 1 of the list. The response fields read here are totals for the
            // whole store.
            map.put("p", "1");
            map.put("id", StoreCenterActivity.store_id);
            map.put("type", MyApplication.getInstance().shared.getString("type", ""));
        }

        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws
                    JSONException {


                if ("index/getEvalList".equals(reques)) {
                    Log.v("zk", "店铺师评价Activity" + json.toString());
                    // Writes eval_count between the two fixed strings, so a count of 12 yields the
                    // text for "all 12 items".
                    evluate_count.setText("全部" + json.getJSONObject("success").getString("eval_count") + "条");

                    // average_scores arrives as a string. "4.5" parses to 4.5f and sets the bar to
                    // four and a half stars. A non-numeric value throws NumberFormatException from
                    // parseFloat, and a missing key throws JSONException.
                    float f = Float.parseFloat(json.getJSONObject("success").getString("average_scores"));
                    Log.v("zk", "f==" + f);
                    ratingBar.setRating(f);
                    // Shows the server's string unchanged, e.g. "4.5" becomes "4.5分", so its
                    // formatting can differ from the parsed rating.
                    starTv.setText(json.getJSONObject("success").getString("average_scores") + "分");
                }
            }

            @Override
            public void RequestError(String reques, String message) {


            }
        };

        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }


    /**
     * 返回
     *
     * @param v
     */
    public void Backclick(View v) {
        finish();
    }
}
