/*
 * Shows a four-tab order screen whose ViewPager pages come from HairdressIndentViewPAdapter, with
 * an image cursor under the tab labels that slides to the selected tab. onCreate binds the views,
 * computes the cursor's quarter-screen positions, then attaches the adapter and page listener. Tab
 * clicks move the pager, and each page change animates the cursor from the previously selected
 * tab, stored in currentItem. A scan button opens CaptureActivity with request code 100; its
 * "result" extra is posted as order_sn to user/BarberScan while a progress dialog shows, and both
 * network callbacks close the dialog and toast the outcome.
 */
package com.pelsaza.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Adapter.HairdressIndentViewPAdapter;
import com.pelsaza.Entity.BarberOrderListEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 理发师我的订单
 */
public class HairdresserMyindentActivity extends FragmentActivity {

    private ImageView back;
    private TextView tv1, tv2, tv3, tv4;
    private ViewPager viewPager = null;

    private HairdressIndentViewPAdapter adapter;
    private TextView title;
    private ImageView imageView;

    /**
     * Left margin that centres the cursor image inside the first quarter of the screen width.
     */
    private int offSet;
    /**
     * X offset of the second tab's quarter; position_two and position_three are its double and
     * triple, for example 270, 540 and 810 on a 1080-pixel-wide screen.
     */
    private int position_one;
    private int position_two;
    private int position_three;
    /**
     * Index of the page selected last, used as the animation start in onPageSelected; it starts at
     * 0, matching tv1 being coloured red in initView.
     */
    private int currentItem;
    private List<BarberOrderListEntity.SuccessEntity.DatasEntity> datas;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hairdresser_myindent);
        initView();
        initResource();
        initCursor();
        // The adapter is attached only after initCursor, so the cursor offsets are already set
        // before any page can be selected.
        adapter = new HairdressIndentViewPAdapter(getSupportFragmentManager(), 4, 0);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                // Each case builds a translation from the old tab's offset to the new one, greys
                // the old label and colours the new one red; going from page 0 to page 2 on a
                // 1080-pixel screen animates X from 0 to 540.
                switch (position) {//滑动的时候图片滚动
                    case 0:
                        if (currentItem == 1) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                            tv2.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(position_two, 0, 0, 0);
                            tv3.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(position_three, 0, 0, 0);
                            tv4.setTextColor(getResources().getColor(R.color.gray));
                        }
                        tv1.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 1:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(0, position_one, 0, 0);
                            tv1.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(position_two, position_one, 0, 0);
                            tv3.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(position_three, position_one, 0, 0);
                            tv4.setTextColor(getResources().getColor(R.color.gray));
                        }
                        tv2.setTextColor(getResources().getColor(R.color.red));
                        break;
                    case 2:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(0, position_two, 0, 0);
                            tv1.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(position_one, position_two, 0, 0);
                            tv2.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 3) {
                            animation = new TranslateAnimation(position_three, position_two, 0, 0);
                            tv4.setTextColor(getResources().getColor(R.color.gray));
                        }
                        tv3.setTextColor(getResources().getColor(R.color.red));
                        break;

                    case 3:
                        if (currentItem == 0) {
                            animation = new TranslateAnimation(0, position_three, 0, 0);
                            tv1.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 1) {
                            animation = new TranslateAnimation(position_one, position_three, 0, 0);
                            tv2.setTextColor(getResources().getColor(R.color.gray));
                        } else if (currentItem == 2) {
                            animation = new TranslateAnimation(position_two, position_three, 0, 0);
                            tv3.setTextColor(getResources().getColor(R.color.gray));
                        }
                        tv4.setTextColor(getResources().getColor(R.color.red));
                        break;

                }
                // Updated after the animation is built, because the branches above read the old
                // value to pick the start offset.
                currentItem = position;
                // The view's real layout never moves, so fillAfter keeps the cursor drawn at its
                // end point; this is also why every fromX is an absolute tab offset rather than a
                // delta from the current position.
                animation.setFillAfter(true);
                animation.setDuration(300);
                imageView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Label clicks only change the pager page; the cursor and colours are then updated through
        // onPageSelected.
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * The params map is filled only when method is user/BarberScan; the scan result goes in as
     * order_sn along with Constants.userkey.
     */
    private void requestPost(String method, String scanResult) {
        HashMap<String, String> params = new HashMap<>();
        if ("user/BarberScan".equals(method)) {
            params.put("method", method);
            params.put("key", Constants.userkey);
            params.put("order_sn", scanResult);
            Log.v("zk", method + "扫码结果=" + params.get("order_sn"));
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String type, JSONObject json) throws JSONException {
                Log.v("zk", type + "json=" + json.toString());
                closeDialog();
                if ("user/BarberScan".equals(type)) {
                    if (1 == json.getInt("error")) {
                        Toast.makeText(HairdresserMyindentActivity.this, "操作结果:" + json.getString("error_desc"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HairdresserMyindentActivity.this, "操作结果:" + json.getString("success"), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void RequestError(String type, String error) {
                closeDialog();
                Toast.makeText(HairdresserMyindentActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
            }

        };
        // The POST goes to Constants.SERVICE, and the callbacks compare the type they receive
        // against the method name to pick the handling.
        new HttpUtil(HairdresserMyindentActivity.this).HttpUrlConnectionPOST(Constants.SERVICE, params, listener);
    }

    private void initResource() {
        title.setText("我的订单");
        imageView = (ImageView) findViewById(R.id.gun);
        // UNSPECIFIED measure specs give the image's natural width during onCreate, before any
        // layout pass has set its real width.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        imageView.measure(w, h);
        int width = imageView.getMeasuredWidth();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenW = mDisplayMetrics.widthPixels;// 获取分辨率宽度
        // With a 1080-pixel screen and a 60-pixel image this gives (270 - 60) / 2 = 105, centring
        // the cursor under the first tab.
        offSet = (screenW / 4 - width) / 2;// 计算偏移量
        position_one = (int) (screenW / 4.0);// 计算位置
        position_two = position_one * 2;
        position_three = position_one * 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The existing layout params object is changed in place, before the view is first laid
        // out.
        params.leftMargin = offSet;//设置偏移量
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        // The gun image is looked up here and again in initResource and initCursor, so each of
        // them works on the same view.
        imageView = (ImageView) findViewById(R.id.gun);
        // The first label starts red because the pager opens on page 0.
        tv1.setTextColor(getResources().getColor(R.color.red));
        searchQr = (ImageView) findViewById(R.id.search_qr);
        searchQr.setVisibility(View.VISIBLE);
        searchQr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(HairdresserMyindentActivity.this, CaptureActivity.class);
                // Request code 100 is the value onActivityResult checks before reading the scan
                // result.
                startActivityForResult(it, 100);
            }
        });
    }

    private ImageView searchQr;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 100 is processed; a cancelled result is ignored silently,
        // and any other result code, including OK for another request code, shows the invalid-data
        // toast.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            // The dialog is shown before the request starts so that the callbacks in requestPost
            // can dismiss it.
            showDialog();
            requestPost("user/BarberScan", scanResult);
        } else if (resultCode != RESULT_CANCELED) {
            Toast.makeText(this, "识别的数据不正确", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog() {
        // Each call creates a new dialog and replaces the reference, so closeDialog acts only on
        // the most recent one.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在处理订单请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // The null check covers a callback arriving before any dialog exists, and isShowing skips
        // a dialog that is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        // Runs after initResource in onCreate and recomputes offSet and the three tab positions
        // from the same measurements, so the values left in the fields come from this call.
        imageView = (ImageView) findViewById(R.id.gun);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        imageView.measure(w, h);
        int width = imageView.getMeasuredWidth();
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        int screenW = mDisplayMetrics.widthPixels;// 获取分辨率宽度
        offSet = (screenW / 4 - width) / 2;// 计算偏移量
        position_one = (int) (screenW / 4.0);// 计算位置
        position_two = position_one * 2;
        position_three = position_one * 3;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        params.leftMargin = offSet;//设置偏移量
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it is
     * not referenced in this class and just finishes the activity.
     */
    public void Backclick(View view) {
        finish();
    }
}
