/*
 * Shows one hairdresser's profile: onCreate binds the views, reads the barber id and mode from the
 * launching Intent, and posts index/getBarberInfo. The response's "success" object is stored in
 * result, and initView fills the header, grade, rating, masked phone, service list and the works,
 * certificate, voice and video sections from it. The favourite button reuses initData with
 * index/favorite or user/delFavorite depending on isFavorite, and the callback flips that flag,
 * the label and the icon. Mode "A" passes booking extras on to order confirmation, while other
 * modes give each service row a link to appointment booking.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DensityUtil;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairdresserResumeActivity extends Activity {

    private TextView title;
    private TextView shouCang;//收藏按钮
    private TextView shouCangTv;//"收藏" "已收藏"字样
    /**
     * Profile object taken from the "success" member of the getBarberInfo response; initView reads
     * every displayed value from it, so it must be set before initView runs.
     */
    private JSONObject result;

    private LayoutInflater mInflater;
    private ListView service_list;//服务列表

    private LinearLayout showGallery;
    private LinearLayout ziZhiGallery;
    private LinearLayout voiceGallery;
    private LinearLayout videoGallery;
    private RelativeLayout messageLayout;
    private CircleImageView view7;
    private TextView textView56;
    private TextView textView58;
    private RatingBar ratingBar2;
    private TextView textView9;
    private TextView textView35;
    private LinearLayout showLayout;
    private LinearLayout ziZhiLayout;
    private LinearLayout voiceLayout;
    private LinearLayout videoLayout;
    /**
     * Each of these holds only the URL of the gallery tile being built in the current loop pass;
     * the click handlers read the JSON arrays again instead.
     */
    private String imaurl;
    private String imaurll;
    private String voiceUrl;
    private String videoUrl;
    /**
     * Kept as fields so tile click handlers can rebuild the full URL list later; null means the
     * response had no readable array and the section is hidden.
     */
    private JSONArray showImages;
    private JSONArray ziZhiImages;
    private String barberId;//发型师id
    /**
     * Launch mode from the Intent: "A" adds the order button and hides each service row's book
     * link, while any other value, including null, keeps the book links.
     */
    private String type;

    private Intent intent;

    /**
     * Decides which of the two favourite requests a click sends; set from the profile response,
     * then flipped only by a successful favourite request.
     */
    private boolean isFavorite;//是否收藏

    /**
     * Rating passed to the evaluation screen; it stays 0 when the response rating is JSON null,
     * because only the non-null branch assigns it.
     */
    private float star;
    /**
     * The clicked favourite view, which is shouCang itself; the favourite callbacks change its
     * background.
     */
    private View loveView;//收藏按钮
    private ProgressDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hairdresser_resume);
        shouCang = (TextView) findViewById(R.id.haird_resum_love);
        showGallery = (LinearLayout) findViewById(R.id.show_gallery);
        ziZhiGallery = (LinearLayout) findViewById(R.id.zizhi_gallery);
        voiceGallery = (LinearLayout) findViewById(R.id.voice_gallery);
        videoGallery = (LinearLayout) findViewById(R.id.video_gallery);


        view7 = (CircleImageView) findViewById(R.id.view7);
        textView56 = (TextView) findViewById(R.id.textView56);
        textView58 = (TextView) findViewById(R.id.textView58);
        ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView35 = (TextView) findViewById(R.id.textView35);
        service_list = (ListView) findViewById(R.id.service_list);

        mInflater = LayoutInflater.from(this);

        title = (TextView) findViewById(R.id.title);
        shouCangTv = (TextView) findViewById(R.id.resume_shoucangTv);
        messageLayout = (RelativeLayout) findViewById(R.id.message);
        showLayout = (LinearLayout) findViewById(R.id.show_layout);
        ziZhiLayout = (LinearLayout) findViewById(R.id.zizhi_layout);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        videoLayout = (LinearLayout) findViewById(R.id.video_layout);
        // initIntent must run before initData because the request needs barberId; all views are
        // bound first because initView later runs from the request callback and uses them.
        initIntent();
        initData("index/getBarberInfo");
        initListener();
    }

    private void initListener() {
        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluation screen gets the barber id and the rating already shown here,
                // opened in its "show" mode.
                Intent intent = new Intent(HairdresserResumeActivity.this, HaidresserEvaluateActivity.class);
                intent.putExtra("type", "show");
                intent.putExtra("id", barberId);
                intent.putExtra("star", star);
                startActivity(intent);
            }
        });

        shouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until a callback re-enables it, so a second tap cannot send a duplicate
                // request while one is pending; the not-logged-in branch re-enables it at once.
                shouCang.setClickable(false);
                loveView = v;
                if (isLogin()) {
                    showDialog();
                    // The current flag picks the request: an already favourited barber gets the
                    // removal, otherwise the add.
                    if (isFavorite) {
                        initData("user/delFavorite");
                    } else {
                        initData("index/favorite");
                    }
                } else {
                    shouCang.setClickable(true);
                    Toast.makeText(HairdresserResumeActivity.this, "请登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    private void initIntent() {
        intent = getIntent();
        // Either extra may be null; a null barberId makes initData send nothing, so the screen
        // stays unfilled.
        barberId = intent.getStringExtra("barberId");
        type = intent.getStringExtra("type");
    }

    /**
     * Throws JSONException if a required key such as avator, barber_truename, barber_star,
     * evaluation_star, declaration, barber_phone or services is missing; the optional keys further
     * down are read inside try blocks that fall back to null or false.
     */
    private void initView() throws JSONException {

        title.setText("发型师简介");

        // In mode "A" the booking parameters from the Intent are captured in final locals so the
        // order button listener can pass them, together with barberId, to OrderConfirmActivity.
        if ("A".equals(type)) {
            final String service_id = intent.getStringExtra("service_id");
            final String appoint_time = intent.getStringExtra("appoint_time");
            final String region_id = intent.getStringExtra("region_id");
            TextView right = (TextView) findViewById(R.id.right);
            right.setVisibility(View.GONE);
            right.setText("下单");
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HairdresserResumeActivity.this, OrderConfirmActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("service_id", service_id);
                    intent.putExtra("appoint_time", appoint_time);
                    intent.putExtra("region_id", region_id);
                    intent.putExtra("barber_id", barberId);
                    startActivity(intent);
                }
            });
        }
        //绑定数据
        //头像
        ImageLoader.getInstance().displayImage(result.getString("avator"), view7, MyApplication.getInstance().ImageOptions);
        //姓名
        textView56.setText(result.getString("barber_truename"));
        //等级
        switch (Integer.parseInt(result.getString("barber_star"))) {
            // barber_star values 1 to 4 map to grades D to A; Integer.parseInt throws
            // NumberFormatException on non-numeric text, and values outside 1 to 4 leave the label
            // unchanged.
            case 1:
                textView58.setText("D级发型师");
                break;
            case 2:
                textView58.setText("C级发型师");
                break;
            case 3:
                textView58.setText("B级发型师");
                break;
            case 4:
                textView58.setText("A级发型师");
                break;
        }
        // When level names are available they replace the fixed labels, indexed as 5 minus
        // barber_star: star 3 reads entry 2 and star 1 reads entry 4.
        if (Constants.hairdLevelsName != null) {
            switch (Integer.parseInt(result.getString("barber_star"))) {
                case 1:
                    textView58.setText(Constants.hairdLevelsName.get(4));
                    break;
                case 2:
                    textView58.setText(Constants.hairdLevelsName.get(3));
                    break;
                case 3:
                    textView58.setText(Constants.hairdLevelsName.get(2));
                    break;
                case 4:
                    textView58.setText(Constants.hairdLevelsName.get(1));
                    break;
            }
        }
        //评价星数
        if (!"null".equals(result.getString("evaluation_star"))) {
            // A JSON null comes back from getString as the text "null", which the check above
            // catches; otherwise the parsed value goes to both the bar and star, so "4.5" gives
            // 4.5.
            ratingBar2.setRating(star = Float.parseFloat(result.getString("evaluation_star")));
        } else {
            ratingBar2.setRating(0f);
        }
        //简介
        textView9.setText(result.getString("declaration"));
        //电话号码
        String start = result.getString("barber_phone").subSequence(0, 3).toString();
        // Keeps characters 0 to 2 and 8 to 10 and puts five asterisks between them, so 12345678901
        // shows as 123*****901; a number shorter than 11 characters throws
        // StringIndexOutOfBoundsException.
        String end = result.getString("barber_phone").subSequence(8, 11).toString();
        textView35.setText(start + "*****" + end);
        //开通服务
        serviceListAdapter serviceListAdapter = new serviceListAdapter(HairdresserResumeActivity.this,
                result.getJSONArray("services"));
        service_list.setAdapter(serviceListAdapter);
        //设置收藏状态
        try {
            // getBoolean throws when the key is missing or cannot be read as a boolean, and either
            // case counts as not favourited.
            isFavorite = result.getBoolean("is_favorite");
        } catch (Exception e) {
            isFavorite = false;
        }
        // Only the favourited state changes the button here.
        if (isFavorite) {
            shouCang.setBackgroundResource(R.mipmap.haird_resume_love);
            shouCangTv.setText("已收藏");
        }
        //展示作品
        try {
            // A missing or non-array value leaves null, which hides the whole section below.
            showImages = result.getJSONArray("images");
        } catch (Exception e) {
            showImages = null;
        }
        //资质证书
        try {
            ziZhiImages = result.getJSONArray("certificate_image");
        } catch (Exception e) {
            ziZhiImages = null;
        }
        //语音
        try {
            voiceUrl = result.getString("voice");
        } catch (Exception e) {
            voiceUrl = null;
        }
        //视频
        try {
            videoUrl = result.getString("video");
        } catch (Exception e) {
            videoUrl = null;
        }
        //图片
        if (showImages != null) {
            // An empty array also hides the section, so tiles are added only for a non-empty list.
            if (showImages.length() == 0) {
                showLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < showImages.length(); i++) {
                    // Each works entry is an object whose "image" member holds the URL.
                    imaurl = showImages.getJSONObject(i).getString("image");
                    View view = mInflater.inflate(R.layout.hairdresser_gallery_item, showGallery, false);
                    final ImageView img = (ImageView) view.findViewById(R.id.imageView18);
                    ImageLoader.getInstance().displayImage(imaurl, img, MyApplication.getInstance().ImageOptions);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The image is one third of the reported screen width minus dip2px(40); with a
                    // 1080-pixel screen and dip2px giving 120, the image is 240 px square inside a
                    // 360 px cell.
                    int ww = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3 - DensityUtil.dip2px(HairdresserResumeActivity.this,40);
                    llp.width = ww;
                    llp.height = ww;
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setLayoutParams(llp);
                    // Copied into a final local because the listener cannot capture the loop
                    // variable; it becomes the starting position in the image viewer.
                    final int finalI = i;
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HairdresserResumeActivity.this, ImageViewShow.class);
                            // The full URL list is rebuilt from showImages on each tap; an entry
                            // that fails to parse stays null in the array.
                            String[] urls = new String[showImages.length()];
                            for (int i = 0; i < showImages.length(); i++) {

                                try {
                                    urls[i] = showImages.getJSONObject(i).getString("image");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            intent.putExtra("urls", urls);
                            intent.putExtra("position", finalI);
                            startActivity(intent);
                        }
                    });
                    android.widget.AbsListView.LayoutParams glp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // The tile itself is a full third of the screen width, so the image sits
                    // inside it with the dip2px(40) margin left over.
                    int w = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3;
                    glp.width = w;
                    glp.height = w;
                    view.setLayoutParams(glp);
                    showGallery.addView(view);
                }
            }
        } else {
            showLayout.setVisibility(View.GONE);
        }

        //证照
        if (ziZhiImages != null) {
            if (ziZhiImages.length() == 0) {
                ziZhiLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < ziZhiImages.length(); i++) {
                    // Certificate entries are plain URL strings, unlike the works entries, which
                    // are objects.
                    imaurll = "" + ziZhiImages.getString(i);
                    View view = mInflater.inflate(R.layout.hairdresser_gallery_item, ziZhiGallery, false);
                    final ImageView img = (ImageView) view.findViewById(R.id.imageView18);
                    ImageLoader.getInstance().displayImage(imaurll, img, MyApplication.getInstance().ImageOptions);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int ww = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3 - DensityUtil.dip2px(HairdresserResumeActivity.this,40);
                    llp.width = ww;
                    llp.height = ww;
                    img.setScaleType(ImageView.ScaleType.FIT_XY);
                    img.setLayoutParams(llp);
                    final int finalI = i;
                    img.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(HairdresserResumeActivity.this, ImageViewShow.class);
                            // Same rebuild as the works gallery, but it reads the string entries
                            // directly.
                            String[] urlss = new String[ziZhiImages.length()];
                            for (int i = 0; i < ziZhiImages.length(); i++) {

                                try {
                                    urlss[i] = "" + ziZhiImages.getString(i);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            intent.putExtra("urls", urlss);
                            intent.putExtra("position", finalI);
                            startActivity(intent);
                        }
                    });
                    android.widget.AbsListView.LayoutParams glp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    int w = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3;
                    glp.width = w;
                    glp.height = w;
                    view.setLayoutParams(glp);
                    ziZhiGallery.addView(view);
                }
            }
        } else {
            ziZhiLayout.setVisibility(View.GONE);
        }

        //语音
        if (voiceUrl != null && !voiceUrl.isEmpty()) {
            // Voice gets a fixed icon tile rather than a preview; the section is hidden when the
            // key is missing or the value is empty.
            View view = mInflater.inflate(R.layout.hairdresser_gallery_item, voiceGallery, false);
            ImageView img = (ImageView) view.findViewById(R.id.imageView18);
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haird_show_voice));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int ww = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3 - DensityUtil.dip2px(HairdresserResumeActivity.this,40);
            llp.width = ww;
            llp.height = ww;
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setLayoutParams(llp);
            // The padding is in raw pixels, 10 on each side, and keeps the centred icon off the
            // background's edges.
            img.setPadding(10, 10, 10, 10);
            img.setBackgroundResource(R.drawable.user_date_select);
            android.widget.AbsListView.LayoutParams glp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int w = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3;
            glp.width = w;
            glp.height = w;
            view.setLayoutParams(glp);
            voiceGallery.addView(view);
            ImageView voiceListener = (ImageView) findViewById(R.id.haird_show_voicelistener);
            voiceListener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("" + voiceUrl);
                    intent.setDataAndType(uri, "audio/*");
                    startActivity(intent);
                }
            });
        } else {
            voiceLayout.setVisibility(View.GONE);
        }


        if (videoUrl != null && !videoUrl.isEmpty()) {
            // Video follows the same pattern as voice, with its own icon, and is hidden when the
            // key is missing or empty.
            View view = mInflater.inflate(R.layout.hairdresser_gallery_item, videoGallery, false);
            ImageView img = (ImageView) view.findViewById(R.id.imageView18);
            img.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.haird_show_movie));
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int ww = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3 - DensityUtil.dip2px(HairdresserResumeActivity.this,40);
            llp.width = ww;
            llp.height = ww;
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            img.setLayoutParams(llp);
            img.setPadding(10, 10, 10, 10);
            img.setBackgroundResource(R.drawable.user_date_select);
            android.widget.AbsListView.LayoutParams glp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int w = MyWindowsManage.getWidth(HairdresserResumeActivity.this) / 3;
            glp.width = w;
            glp.height = w;
            view.setLayoutParams(glp);
            videoGallery.addView(view);
            ImageView videoListener = (ImageView) findViewById(R.id.haird_show_videolistener);
            videoListener.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse("" + videoUrl);
                    intent.setDataAndType(uri, "video/*");
                    startActivity(intent);
                }
            });
        } else {
            videoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the POST parameters for one of three methods and sends them to Constants.SERVICE;
     * nothing is sent when barberId is null.
     */
    private void initData(String method) {
        if (barberId != null) {
            HttpUtil httpUtil = new HttpUtil(this);
            HashMap<String, String> map = new HashMap<>();
            if ("index/getBarberInfo".equals(method)) {
                map.put("method", "index/getBarberInfo");
                map.put("barber_id", barberId);
                // The key is added only when logged in, so a guest can still load the profile.
                if (isLogin()) {
                    map.put("key", MyApplication.getInstance().shared.getString("key", ""));
                }
                Log.i("TAG", "------" + logSafe(map));
            }
            if ("index/favorite".equals(method)) {
                map.put("method", method);
                // The key is sent unconditionally here because the favourite button only reaches
                // this call after isLogin passed.
                map.put("key", MyApplication.getInstance().shared.getString("key", ""));
                map.put("barber_id", barberId);
                Log.v("zk", "收藏 map=" + logSafe(map));
            }
            if ("user/delFavorite".equals(method)) {
                map.put("method", method);
                map.put("key", MyApplication.getInstance().shared.getString("key", ""));
                // Removal names the barber through "ids", while adding uses "barber_id".
                map.put("ids", barberId);
                Log.v("zk", "取消收藏 map=" + logSafe(map));
            }

            Log.v("zk", method + "发型师简介=map=" + logSafe(map));
            httpUtil.HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
                @Override
                public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                    Log.v("zk", reques + "发型师简介=" + json.toString());
                    // Runs for every success, including the first load where no dialog was
                    // created; closeDialog's null check covers that case.
                    closeDialog();
                    // reques is matched against the three method names to decide how to apply the
                    // response.
                    if ("index/getBarberInfo".equals(reques)) {

                        result = json.getJSONObject("success");
                        initView();

                    }
                    if ("index/favorite".equals(reques)) {
                        Toast.makeText(HairdresserResumeActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                        // A successful add switches the icon, flag, label and clickability
                        // together, so the next tap sends the removal.
                        loveView.setBackgroundResource(R.mipmap.haird_resume_love);
                        isFavorite = true;
                        shouCang.setClickable(true);
                        shouCangTv.setText("已收藏");


                    }
                    if ("user/delFavorite".equals(reques)) {
                        Toast.makeText(HairdresserResumeActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        // A successful removal restores the unfavourited icon and label and makes
                        // the next tap send the add.
                        loveView.setBackgroundResource(R.mipmap.hairdresser_4);
                        isFavorite = false;
                        shouCang.setClickable(true);
                        shouCangTv.setText("收藏");


                    }
                }

                @Override
                public void RequestError(String reques, String error) {
                    // Only timeouts show a message; any other error just re-enables the button and
                    // closes the dialog.
                    if (error.startsWith("java.net.SocketTimeoutException")) {
                        Toast.makeText(HairdresserResumeActivity.this, "请求超时，请重试", Toast.LENGTH_SHORT).show();
                    }
                    shouCang.setClickable(true);
                    closeDialog();

                }
            });
        }
    }

    /**
     * 日志输出用，隐藏登录key
     */
    private String logSafe(HashMap<String, String> map) {
        // Works on a copy so the map actually sent keeps the real key; {key=abc, barber_id=7} logs
        // as {key=***, barber_id=7}.
        HashMap<String, String> copy = new HashMap<>(map);
        if (copy.containsKey("key")) {
            copy.put("key", "***");
        }
        return copy.toString();
    }

    public void Backclick(View v) {
        // Public with a single View parameter, the form a layout's android:onClick attribute
        // calls.
        finish();
    }

    /**
     * 判断是否登录
     */
    private boolean isLogin() {
        // Logged in means a non-empty stored key and a stored type of "1"; a key with any other
        // type counts as logged out.
        if (!MyApplication.getInstance().shared.getString("key", "").isEmpty() &&
                MyApplication.getInstance().shared.getString("type", "").equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    private void showDialog() {
        // A new dialog is created on every call and replaces the previous reference.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // Safe to call when no dialog was ever shown or it is already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //开通服务列表
    class serviceListAdapter extends BaseAdapter {

        private final Context context;
        /**
         * JSON objects copied out of the services array once, in the constructor.
         */
        private final List<JSONObject> list = new ArrayList<>();
        private TextView service_name;
        private TextView service_price;
        private TextView order;
        /**
         * One Intent reused for every row; each click overwrites its extras before starting
         * AppointmentTimeActivity.
         */
        private Intent intent;

        /**
         * Throws JSONException if any services element is not an object, which aborts initView.
         */
        serviceListAdapter(Context c, JSONArray l) throws JSONException {
            context = c;
            this.intent = new Intent(c, AppointmentTimeActivity.class);

            for (int i = 0; i < l.length(); i++) {
                list.add(l.getJSONObject(i));
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call without reusing convertView, so the shared field
            // views always point at the latest row.
            View rootview = LayoutInflater.from(context).inflate(R.layout.item_barber_info, null);
            service_name = (TextView) rootview.findViewById(R.id.service_name);
            service_price = (TextView) rootview.findViewById(R.id.service_price);
            order = (TextView) rootview.findViewById(R.id.order);
            try {
                service_name.setText(list.get(position).getString("service_name"));
                service_price.setText(list.get(position).getString("service_price"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // INVISIBLE rather than GONE keeps the book link's space in mode "A".
            if ("A".equals(type)) {
                order.setVisibility(View.INVISIBLE);
            } else {
                order.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The booking screen always receives type "B" together with this row's
                            // service_id and the barber id.
                            intent.putExtra("type", "B");
                            intent.putExtra("barber_id", barberId);
                            intent.putExtra("service_id", list.get(position).getString("service_id"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
            }

            return rootview;
        }
    }
}
