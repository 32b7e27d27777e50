/*
 * Drives the app's home screen: it resolves a business area (region) from the cached location,
 * fetches home data for it and fills service tiles, four level tabs, a lower four-page pager and
 * an image banner. Every server call goes through request(), which sends a method name plus
 * parameters; the shared listener field dispatches each response on that same name. The usual path
 * is index/getRegionsByName, then the region picker dialog, then saving region_id to the location
 * preferences, then index/getIndex. City changes arrive by click, broadcast or activity result,
 * and all three feed back into the region request. The static location fields are shared state
 * that this class keeps updating.
 */
package com.pelsaza.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsaza.Activity.AppointmentTimeActivity;
import com.pelsaza.Activity.HairdresserResumeActivity;
import com.pelsaza.Activity.LocationSelectActivity;
import com.pelsaza.Activity.WebViewActivity;
import com.pelsaza.Adapter.ViewPagerAdapter;
import com.pelsaza.Entity.Addr;
import com.pelsaza.Entity.IndexHome;
import com.pelsaza.Entity.IndexRegionsInfo;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.View.MyNumberPicker;
import com.pelsaza.View.RadioButton;
import com.pelsaza.View.ViewPagerCu;
import com.pelsaza.View.wheel.widget.WheelView;
import com.pelsaza.View.wheel.widget.adapters.ArrayWheelAdapter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the tiles and title views, its own check listener for the
 * four level tabs, and its own page listener for the lower pager, so tab state and the visible
 * page stay in step.
 */
public class IndexFragment extends Fragment implements View.OnClickListener, RadioButton.OnCheckedChangedListener,
        ViewPager.OnPageChangeListener {

    private View contentview;
    private ViewPager viewPager;// 上面的viewpager
    private LinearLayout pointGroup;// 中间viewpager指示
    private int curindex = 0;
    private RadioButton rb_new;// 新发型按钮
    private RadioButton rb_video;// 视频教程按钮
    private RadioButton rb_strategy;// 发型攻略按钮
    private RadioButton rb_official;// 官方发型按钮
    /**
     * Filled in tab order new, video, strategy, official, so list index i is lower pager page i;
     * setCheck and onCheckedChaged rely on that mapping.
     */
    private List<RadioButton> lists = new ArrayList<RadioButton>();
    private ViewPagerCu viewPager1;// 下面的ViewPager
    private MyFragmentPagerAdapter adapter1;// 下面ViewPager的适配器
    /**
     * Rebuilt by initData and read directly by MyFragmentPagerAdapter, so the page count is this
     * list's size.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();// ViewPager用到的集合
    private GridView mygridview;
    /**
     * Replaced by a new list on each getIndex success before it is passed to the banner.
     */
    private List<String> balUrls;// 轮播图集合的URL

    private TextView service_tv1;
    private TextView service_tv2;
    private TextView service_tv3;
    private TextView service_tv4;
    private TextView service_tv5;
    private TextView service_tv6;

    /**
     * Set by the region picker's value listener and written to preferences only when the picker's
     * confirm button is pressed.
     */
    public static String select_reg_name;// 选中的商圈名字
    public static String select_reg_id;// 选中的商圈id
    public static String user_lng = Constants.lng;// 经度
    public static String user_lat = Constants.lat;// 纬度
    /**
     * Static initialisers run once, at class load, from the location preferences with Constants
     * values as fallback; this class does not read the preferences into them again.
     */
    public static String city_name = MyApplication.getInstance().location_shared.getString("city", Constants.city);
    public static String area_name = MyApplication.getInstance().location_shared.getString("area", Constants.area);
    public static String region_id = null;
    public static String region_name = MyApplication.getInstance().location_shared.getString("region", Constants.region);
    public static String select_city_name;
    public static String select_city_id;
    public static String select_area_name;
    public static String select_area_id;
    public static String city_id;
    public static String area_id;

    private ImageView wash_blow;
    private ImageView wash_shear_blow;
    private ImageView dye_hair;
    private ImageView care_hair;
    private ImageView perm;
    private ImageView more;
    private View popView;
    private PopupWindow window;
    private WheelView city_picker;
    private WheelView area_picker;
    private String[] citys;
    private String[] areas;
    /**
     * Controls whether the region picker dialog can be cancelled; the title city click and the
     * region label click both set it to true before the dialog can open.
     */
    private boolean cancelable;// dialog 点击外围 消失否
    List<Addr> cityList;
    List<Addr> areaList;
    /**
     * Holds only the most recent progress dialog; showDialog replaces the reference, so
     * closeDialog can dismiss only the last one shown.
     */
    private ProgressDialog dialog;
    private boolean isOk;
    private boolean isRunning;
    private String[] imageIds;
    private ArrayList<ImageView> imageList;
    protected int lastPosition;
    HashMap<String, String> map;
    private ViewPagerAdapter mp;
    private ConvenientBanner convenientBanner;
    private TextView cityMoreTv;///选择城市
    private LinearLayout title_bg;
    private static IndexFragment instance;
    private FragmentManager fm;
    private BroadcastReceiver receiver;

    // 上面的viewpager自动翻页，运行中每3秒翻一页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message moves the top pager forward one page; a new message is posted 3000 ms
            // later only while isRunning is true, so clearing the flag ends the cycle after the
            // message already queued.
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            if (isRunning) {
                handler.sendEmptyMessageDelayed(0, 3000L);
            }
        }
    };

    public static IndexFragment getInstance() {
        return instance;
    }

    private TextView region_tv;
    private SharedPreferences location_shared;
    private SharedPreferences shared;
    private TextView[] textarr;
    private FrameLayout wash_blow1;
    private FrameLayout wash_shear_blow1;
    private FrameLayout dye_hair1;
    private FrameLayout care_hair1;
    private FrameLayout perm1;
    private FrameLayout more1;
    private TextView title;
    private View nomlerView;

    /**
     * The views must be bound before the first request, because the responses write to them. The
     * first request depends on whether Constants.city and Constants.area still match the cached
     * city and area. If both match and a region_id is cached, index data loads at once; otherwise
     * the region list is requested so the user can pick a region.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentview = inflater.inflate(R.layout.indexfragment, null);
        // The action string has to equal the one the area selector broadcasts, or the receiver
        // below never fires.
        IntentFilter intentFilter = new IntentFilter("com.areaselect.ok");
        location_shared = MyApplication.getInstance().location_shared;
        select_reg_id = location_shared.getString("region_id", "");
        Log.v("zk", "首页的初始化街道=" + select_reg_id);
        // intiView reads location_shared, so location_shared has to be assigned on the line above
        // first.
        intiView();
        String cd = MyApplication.getInstance().location_shared.getString("city", "");
        String ad = MyApplication.getInstance().location_shared.getString("area", "");
        // 判断是否和上次的城市地址是否一致
        if (Constants.city.equals(cd) && Constants.area.equals(ad)) {
            // 判断是否已有商圈缓存
            if (MyApplication.getInstance().location_shared.getString("region_id", "") == null || MyApplication.getInstance().location_shared.getString("region_id", "").isEmpty()) {
                Log.v("zk", "丢失街道数据后求街道");
                select_city_name = Constants.city;
                select_area_name = Constants.area;
                // A successful response opens showcitydialog; confirming a region there saves
                // region_id, so the next launch takes the cached branch.
                request("index/getRegionsByName");
            } else {
                Log.v("zk", "从缓存文件请求数据");
                select_reg_id = MyApplication.getInstance().location_shared.getString("region_id", "");
                select_city_name = MyApplication.getInstance().location_shared.getString("city", "");
                select_area_name = MyApplication.getInstance().location_shared.getString("area", "");
                // getIndex takes region_id, lat and lng from the preferences, so nothing beyond
                // the cached values is needed here.
                request("index/getIndex");
            }
        } else {
            // 与缓存不一致时取当前地址城市
            MyApplication.getInstance().location_sharedEdit.putString("city", Constants.city).putString("area", Constants.area).commit();
            select_city_name = Constants.city;
            select_area_name = Constants.area;
            Log.v("zk", "初始化请求街道");
            request("index/getRegionsByName");
        }
        // initData has to fill the fragment list before initABCD attaches the adapter, because the
        // adapter reports fragments.size() as its count.
        initData();
        initABCD();
        // A broadcast with no areaname extra only shows a toast. With the extra present, the city
        // label, the selected names and the preferences are updated, and the region list is
        // requested again.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getStringExtra("areaname") != null) {
                    cityMoreTv.setText(intent.getStringExtra("cityname"));
                    select_city_name = intent.getStringExtra("cityname");
                    select_area_name = intent.getStringExtra("areaname");
                    MyApplication.getInstance().location_sharedEdit.putString("city", select_city_name)
                            .putString("area", select_area_name)
                            .commit();
                    Log.v("zk", "indexFragment_receivercity=" + select_city_name + ",area=" + select_area_name);
                    request("index/getRegionsByName");
                } else {
                    ToastUtils.showToast(getActivity(), "请选择地点", 1000);
                }

            }
        };
        // Registered on the host activity here and unregistered in onDetach, so every view
        // creation adds one registration and each detach removes one.
        getActivity().registerReceiver(receiver, intentFilter);

        return contentview;
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(receiver);
        super.onDetach();
    }

    /**
     * These lookups go through the activity, not contentview, so they find views only once the
     * activity layout holding them exists; that is why they sit here and not in onCreateView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        wash_blow = (ImageView) getActivity().findViewById(R.id.wash_blow);
        wash_shear_blow = (ImageView) getActivity().findViewById(R.id.wash_shear_blow);
        dye_hair = (ImageView) getActivity().findViewById(R.id.dye_hair);
        care_hair = (ImageView) getActivity().findViewById(R.id.care_hair);
        perm = (ImageView) getActivity().findViewById(R.id.perm);
        more = (ImageView) getActivity().findViewById(R.id.index_more);
        convenientBanner = (ConvenientBanner) getActivity().findViewById(R.id.convenientBanner);
        wash_blow1 = (FrameLayout) getActivity().findViewById(R.id.wash_blow1);
        wash_shear_blow1 = (FrameLayout) getActivity().findViewById(R.id.wash_shear_blow1);
        dye_hair1 = (FrameLayout) getActivity().findViewById(R.id.dye_hair1);
        care_hair1 = (FrameLayout) getActivity().findViewById(R.id.care_hair1);
        perm1 = (FrameLayout) getActivity().findViewById(R.id.perm1);
        more1 = (FrameLayout) getActivity().findViewById(R.id.more1);
        title=(TextView) getActivity().findViewById(R.id.title);
        cityMoreTv = (TextView) getActivity().findViewById(R.id.all_titl_cityTv);
        cityMoreTv.setText(MyApplication.getInstance().location_shared.getString("city", "请选择"));
        cityMoreTv.setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.back).setVisibility(View.GONE);
        // 以屏幕宽度为参照 宽度的4分之一作为 高度
        int scw = MyWindowsManage.getWidth(getActivity());
        // Each tile is a quarter of the screen width, and square. For example, a width of 1080
        // gives 270×270 tiles, and the wide wash-cut tile gets 810×270.
        int width = scw / 4;
        wash_blow1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        wash_shear_blow1.setLayoutParams(new LinearLayout.LayoutParams(width * 3, width));
        dye_hair1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        care_hair1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        perm1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        more1.setLayoutParams(new LinearLayout.LayoutParams(width, width));
        textarr = new TextView[4];

        more.setOnClickListener(this);
        perm.setOnClickListener(this);
        care_hair.setOnClickListener(this);
        dye_hair.setOnClickListener(this);
        wash_shear_blow.setOnClickListener(this);
        wash_blow.setOnClickListener(this);
        more1.setOnClickListener(this);
        // The more1 frame and the title city text also route to onClick below, where only ids that
        // have a case do anything.
        cityMoreTv.setOnClickListener(this);

        // While this view is not attached to a window, isShown() returns false, which lets the
        // city selection branch in onClick run.
        popView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_order_citypicker, null, false);
    }

    /**
     * Binds the views that live inside contentview, so it must run after inflation in
     * onCreateView.
     */
    public void intiView() {
        service_tv1 = (TextView) contentview.findViewById(R.id.service_tv1);
        service_tv2 = (TextView) contentview.findViewById(R.id.service_tv2);
        service_tv3 = (TextView) contentview.findViewById(R.id.service_tv3);
        service_tv4 = (TextView) contentview.findViewById(R.id.service_tv4);
        service_tv5 = (TextView) contentview.findViewById(R.id.service_tv5);
        service_tv6 = (TextView) contentview.findViewById(R.id.service_tv6);

        region_tv = (TextView) contentview.findViewById(R.id.index_location_tv);
        region_tv.setOnClickListener(this);
        // Shows the cached region name, or the prompt text when no region has been saved yet.
        region_tv.setText(location_shared.getString("region", "请选择"));

        // 上面的viewpager
        viewPager = (ViewPager) contentview.findViewById(R.id.viewpager);
        // 中间的指示器
        pointGroup = (LinearLayout) contentview.findViewById(R.id.point_group);

        // 4个RadioButton
        rb_new = (RadioButton) contentview.findViewById(R.id.rb_new);
        // The add order sets each tab's index in lists, and that index is the lower pager position
        // used by setCheck.
        lists.add(rb_new);
        rb_video = (RadioButton) contentview.findViewById(R.id.rb_video);
        lists.add(rb_video);
        rb_strategy = (RadioButton) contentview.findViewById(R.id.rb_strategy);
        lists.add(rb_strategy);
        rb_official = (RadioButton) contentview.findViewById(R.id.rb_official);
        lists.add(rb_official);
        // 设置监听事件
        rb_video.setOnCheckChangedListener(this);
        rb_official.setOnCheckChangedListener(this);
        rb_strategy.setOnCheckChangedListener(this);
        rb_new.setOnCheckChangedListener(this);

        // 下面的viewpager
        viewPager1 = (ViewPagerCu) contentview.findViewById(R.id.viewpager1);


    }

    /**
     * ABCD四个列表 的显示
     */
    private void initABCD() {
        // Each call installs a fresh adapter over the current fragment list and returns to page 0.
        // With four pages, an offscreen limit of 4 keeps every page alive.
        viewPager1.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));
        viewPager1.setCurrentItem(0);
        viewPager1.setOnPageChangeListener(this);
        viewPager1.setOffscreenPageLimit(4);
    }

    /**
     * Replaces all four page fragments with new instances; the region confirm handler calls this
     * after a region change so the pages are rebuilt.
     */
    private void initData() {
        // 每次刷新时重建ABCD四个界面
        fragments.clear();
        FragmentA fragmentA = new FragmentA();
        fragments.add(fragmentA);
        FragmentB fragmentB = new FragmentB();
        fragments.add(fragmentB);
        FragmentC fragmentC = new FragmentC();
        fragments.add(fragmentC);
        FragmentD fragmentD = new FragmentD();
        fragments.add(fragmentD);
    }

    /**
     * 请求
     */
    private void request(final String method) {
        // Only the four method names handled below add parameters. Any other name sends an empty
        // map, and its response matches no branch in the listener.
        HashMap<String, String> params = new HashMap<String, String>();
        // 获取当前城市和区域并请求商圈
        if ("index/getRegionsByName".equals(method)) {
            params.put("method", method);
            params.put("city_name", select_city_name);
            params.put("area_name", select_area_name);
        }
        if ("index/getIndex".equals(method)) {
            params.put("method", method);
            params.put("user_lat", location_shared.getString("lat", Constants.lat));
            params.put("user_lng", location_shared.getString("lng", Constants.lng));
            // 街道ID和名称 直接取得缓存
            params.put("region_id", location_shared.getString("region_id", select_reg_id));
        }
        if ("index/getCitys".equals(method)) {
            params.put("method", method);
        }
        if ("index/getAreas".equals(method)) {
            params.put("method", method);
            params.put("cityid", select_city_id);
        }
        Log.v("zk", method + "=首页的请求=map=" + params.toString());
        // The method name is passed back as the first argument of the listener callbacks, and that
        // is how the listener picks its branch.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, params, request);
    }

    /**
     * One shared callback for all requests from this fragment; it branches on the echoed method
     * name.
     */
    HttpUtil.RequestListener request = new HttpUtil.RequestListener() {

        @Override
        public void RequestSuccess(String reques, JSONObject json) throws JSONException {
            Log.v("zk", reques + "=" + json.toString());
            Gson gson = new Gson();
            // Closing the progress dialog before any branch means every success response hides it,
            // whichever method it answers.
            closeDialog();
            if ("index/getRegionsByName".equals(reques)) {
                // The picker opens only when error is 0 and the list is non-empty; an error of 1
                // gives a toast, and any other outcome is silent.
                if (json.getInt("error") == 0 && json.get("success") != null) {
                    IndexRegionsInfo city = gson.fromJson(
                            json.toString(), IndexRegionsInfo.class);
                    List<IndexRegionsInfo.SuccessEntity.RegionListEntity> regionList = city.getSuccess()
                            .getRegion_list();
                    if (regionList.size() > 0)
                        showcitydialog(regionList);
                }
                if (json.getInt("error") == 1) {
                    ToastUtils.showToast(getActivity(), "木有获取街道数据,请看看区域是否选择正确~~", 1000);
                }

            } else if (reques.equals("index/getIndex")) {
                if (json.has("success")) {
                    IndexHome home = gson.fromJson(json.toString(), IndexHome.class);
                    List<IndexHome.SuccessEntity.ServicesEntity> serviceList = home.getSuccess().getServices();
                    List<IndexHome.SuccessEntity.BarberLevelsEntity> barberLevels = home.getSuccess().getBarber_levels();
                    home.getSuccess().getBarber_info();
                    List<IndexHome.SuccessEntity.CarouselListEntity> bannerList = home.getSuccess().getCarousel_list();
                    List<String> nameList = new ArrayList<String>();
                    for (int i = 0; i < serviceList.size(); i++) {
                        serviceList.get(i).getService_id();
                        nameList.add(serviceList.get(i).getService_name());
                    }
                    // Indices 0 to 5 are read directly, so the services list needs at least six
                    // entries; with fewer, get throws IndexOutOfBoundsException inside this
                    // callback.
                    service_tv1.setText(nameList.get(0) + "");
                    service_tv2.setText(nameList.get(1) + "");
                    service_tv3.setText(nameList.get(2) + "");
                    service_tv4.setText(nameList.get(3) + "");
                    service_tv5.setText(nameList.get(4) + "");
                    service_tv6.setText(nameList.get(5) + "");
                    // Constants receives the same list object, and "不限" is inserted at position 0
                    // only after the labels are set. Services [s1..s6] therefore become ["不限",
                    // s1..s6], and filters elsewhere can use index 0 for no restriction.
                    Constants.hairdServerName = nameList;
                    Constants.hairdServerName.add(0, "不限");

                    List<String> leveList = new ArrayList<>();
                    for (int i = 0; i < barberLevels.size(); i++) {
                        leveList.add(barberLevels.get(i).getLevel_name());
                    }

                    // The four tab labels take level names 0 to 3, so at least four barber levels
                    // are needed; the same "不限" prefix is then added for Constants.
                    rb_new.setText(leveList.get(0) + "");
                    rb_video.setText(leveList.get(1) + "");
                    rb_strategy.setText(leveList.get(2) + "");
                    rb_official.setText(leveList.get(3) + "");
                    Constants.hairdLevelsName = leveList;
                    Constants.hairdLevelsName.add(0, "不限");

                    if (balUrls != null)
                        balUrls = null;
                    balUrls = new ArrayList<String>();
                    if (bannerList != null && bannerList.size() > 0) {
                        for (int i = 0; i < bannerList.size(); i++) {
                            String url = bannerList.get(i).getCarousel_img().toString();
                            balUrls.add(url);
                        }
                        // The holder creator makes one NetworkImageHolderView per page, and each
                        // page loads its URL from balUrls.
                        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
                            @Override
                            public NetworkImageHolderView createHolder() {
                                return new NetworkImageHolderView();
                            }
                        }, balUrls)
                                .setPageIndicator(new int[]{R.drawable.point_nomal, R.drawable.point_focured});
                        // The banner turns every 5000 ms. That is separate from the top pager
                        // handler, which uses 3000 ms.
                        convenientBanner.startTurning(5000);
                        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // The click target depends on click_turnto: "0" does nothing, "1"
                                // opens the web view with content, "2" opens a barber resume with
                                // content as the barber id, and any other value shows a toast.
                                switch (bannerList.get(position).getClick_turnto()) {
                                    case "0"://不跳转
                                        break;
                                    case "1"://跳转网址
                                        Intent intent1 = new Intent(getActivity(), WebViewActivity.class);
                                        intent1.putExtra("content", bannerList.get(position).getContent());
                                        startActivity(intent1);
                                        break;
                                    case "2"://跳转发型师简历
                                        Intent intent = new Intent(getActivity(), HairdresserResumeActivity.class);
                                        intent.putExtra("type", "B");
                                        intent.putExtra("barberId", bannerList.get(position).getContent());
                                        // The resume screen opens only when content is non-null;
                                        // otherwise the click has no effect.
                                        if(bannerList.get(position).getContent()!=null)
                                        startActivity(intent);
                                        break;
                                    default:
                                        ToastUtils.showToast(getActivity(), "未检测到内容类型", 2000);
                                        break;
                                }
                            }
                        });

                    }
                }
            } else if (reques.equals("index/getCitys")) {
                if (json.has("success")) {
                    // Request code 21156 is also what onActivityResult checks for when the
                    // selector returns.
                    Intent intent1 = new Intent(getActivity(),
                            LocationSelectActivity.class);
                    getActivity().startActivityForResult(intent1, 21156);
                } else {
                    ToastUtils.showToast(getActivity(), "木有请求道数据啊", 1000);
                }
            } else if (reques.equals("index/getAreas")) {
                if (json.has("success")) {
                    areaList = gson.fromJson(json.toString(),
                            SpaceAddr.class).getSuccess();// 更新区域list
                    Constants.areas = gson.fromJson(json.toString(), SpaceAddr.class);
                    // Slot 0 is a placeholder prompt, and the area names shift up by one. For
                    // example, two areas give {"请选择区域", a1, a2}, an array of length 3.
                    areas = new String[areaList.size() + 1];
                    for (int i = 0; i < areaList.size() + 1; i++) {
                        if (i == 0)
                            areas[0] = "请选择区域";
                        else
                            areas[i] = areaList.get(i - 1).getArea_name();// 更新区域Str
                    }
                    // The wheel gets the new adapter only if it has been created; otherwise the
                    // names are kept only in areas and Constants.areas.
                    if (area_picker != null) area_picker.setViewAdapter(new ArrayWheelAdapter<String>(
                            getActivity(), areas));
                }
            }
        }

        @Override
        public void RequestError(String reques, String error) {
            // Every failure closes the progress dialog first. Region lookups get a prompt to check
            // the chosen area; every other method gets a prompt to try another business area.
            closeDialog();
            if (reques.equals("index/getRegionsByName")) {
                ToastUtils.showToast(getActivity(), "请看看区域是否选择~~", 1000);
            } else
                ToastUtils.showToast(getActivity(), "木有数据，换个商圈试试", 1000);
            Log.i("zk", "RequestError>Str:" + error);
        }
    };

    /**
     * Banner page holder: createView makes one full-bleed ImageView per page, and UpdateUI loads
     * that page's URL into it.
     */
    public class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // 用代码创建翻页用的图片控件
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // The launcher icon shows until ImageLoader delivers the image for data.
            imageView.setImageResource(R.mipmap.ic_launcher);
            ImageLoader.getInstance().displayImage(data, imageView, MyApplication.getInstance().ImageOptions);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Remembers the last clicked view; nothing else in this class reads it.
        nomlerView = v;
        // Built up front and filled only by the six service tile cases, each of which passes type
        // "A" and a fixed service_id.
        Intent intent = new Intent(getActivity(), AppointmentTimeActivity.class);

        switch (v.getId()) {
            case R.id.all_titl_cityTv:
                // 选择城市
                cancelable = true;
                // The first click with no city data only fetches cities, and a success opens the
                // selector. Once Constants.citys exists, areas are fetched if missing and the
                // selector opens right away.
                if (!popView.isShown()) {
                    if (Constants.citys == null) {
                        showDialog();
                        request("index/getCitys");
                        ToastUtils.showToast(getActivity(), "正在初始化数据请稍后", 1000);
                    } else {
                        if (Constants.areas == null) {
                            showDialog();
                            // 获取当前城市名所对应的id
                            for (int i = 0; i < Constants.citys.getSuccess().size(); i++) {
                                if (Constants.citys.getSuccess().get(i)
                                        .getArea_name().equals(Constants.city)) {
                                    select_city_id = Constants.citys.getSuccess()
                                            .get(i).getArea_id();
                                }
                            }
                            request("index/getAreas");
                        }
                        // This runs right after getAreas is sent, so the progress dialog closes
                        // before the response arrives, and the selector opens without waiting for
                        // it.
                        closeDialog();
                        Intent intent1 = new Intent(getActivity(), LocationSelectActivity.class);
                        getActivity().startActivityForResult(intent1, 21156);
                    }
                }
                break;
            case R.id.wash_blow:
                // The service ids run from "1" to "6" in tile order: wash-blow, wash-cut-blow,
                // dye, care, perm and more.
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "1");
                startActivity(intent);
                break;
            case R.id.wash_shear_blow:
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "2");
                startActivity(intent);
                break;
            case R.id.dye_hair:
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "3");
                startActivity(intent);
                break;
            case R.id.care_hair:
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "4");
                startActivity(intent);
                break;
            case R.id.perm:
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "5");
                startActivity(intent);
                break;
            case R.id.index_more:
                intent.putExtra("type", "A");
                intent.putExtra("service_id", "6");
                startActivity(intent);
                break;
            case R.id.index_location_tv:
                // 请求数据的转圈动画
                showDialog();
                cancelable = true;
                request("index/getRegionsByName");
                break;
            case R.id.index_citySelect_pop_ok:
                // Only a chosen city is saved and searched; without one the popup stays open and a
                // toast asks for a location.
                if (select_city_name != null) {
                    cityMoreTv.setText(select_city_name);
                    MyApplication.getInstance().location_sharedEdit.putString("city", select_city_name)
                            .putString("area", select_area_name)
                            .commit();
                    window.dismiss();
                    request("index/getRegionsByName");
                } else {
                    ToastUtils.showToast(getActivity(), "请选择地点", 1000);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChaged(int id, boolean checked) {
        switch (id) {
            case R.id.rb_new:
                setCheck(0);
                viewPager1.setCurrentItem(0);
                break;
            case R.id.rb_video:
                setCheck(1);
                viewPager1.setCurrentItem(1);
                break;
            case R.id.rb_strategy:
                setCheck(2);
                viewPager1.setCurrentItem(2);
                break;
            case R.id.rb_official:
                setCheck(3);
                viewPager1.setCurrentItem(3);
                break;

            default:
                break;
        }

    }

    /**
     * 设置rb的状态
     *
     * @param index
     */
    private void setCheck(int index) {
        // Walks every tab and checks only position index. An index outside 0 to 3 leaves all tabs
        // unchecked.
        for (int i = 0; i < lists.size(); i++) {
            if (i == index) {
                lists.get(index).setChecked(true);
            } else {
                lists.get(i).setChecked(false);
            }
        }

    }

    /**
     * A state adapter over the fragment list. Because initABCD builds a new one on each call,
     * pages come from the list as it stands at that moment.
     */
    private class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return IndexFragment.this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return IndexFragment.this.fragments.size();

        }

    }

    /**
     * 选择商圈的对话框
     *
     * @param items
     */
    public void showcitydialog(List<IndexRegionsInfo.SuccessEntity.RegionListEntity> items) {
        // 创建dialog 获取布局
        final View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_list, null, false);
        AlertDialog.Builder dialogbuild = new AlertDialog.Builder(getActivity());
        final MyNumberPicker numberPicker = (MyNumberPicker) view
                .findViewById(R.id.numberPicker);
        // Index 0 holds a placeholder name with id "0000". For example, three regions give arrays
        // of length 4 and a picker range of 0 to 3, starting on the placeholder.
        int len = items.size();
        final String[] reg_names = new String[len + 1];
        final String[] reg_ids = new String[len + 1];
        for (int i = 0; i < len + 1; i++) {
            if (i == 0) {
                reg_names[i] = "----请选择商圈----";
                reg_ids[i] = "0000";
            } else {
                reg_names[i] = items.get(i - 1).getArea_name();
                reg_ids[i] = items.get(i - 1).getArea_id();
            }
        }
        numberPicker.setDisplayedValues(reg_names);
        numberPicker.setMaxValue(reg_ids.length - 1);
        numberPicker.setValue(0);
        // setValue(0) above does not trigger this listener, so the selection fields change only
        // when the user turns the picker.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select_reg_name = reg_names[newVal];
                select_reg_id = reg_ids[newVal];
            }
        });
        // 设置dialog的 确定取消按钮
        TextView cancle = (TextView) view
                .findViewById(R.id.cancle);
        TextView enter = (TextView) view
                .findViewById(R.id.enter);
        dialogbuild.create();
        // 显示dialog
        final AlertDialog alert = dialogbuild.show();
        if (cancelable) {
            alert.setCancelable(true);
        } else {
            alert.setCancelable(false);
        }
        alert.setContentView(view);
        Window window = alert.getWindow();
        window.setGravity(Gravity.CENTER);// 居中显示 就相当于设置dialog 的位置
        // 设置拉伸屏幕
        WindowManager.LayoutParams wmlp = window.getAttributes();
        // Sets the dialog window to the full screen width; the height keeps the window's existing
        // value.
        wmlp.width = MyWindowsManage.getWidth(getActivity());
        window.setAttributes(wmlp);
        // The cancel button is hidden, so the dialog closes by confirming, or by back or outside
        // touch when cancelable.
        cancle.setVisibility(View.INVISIBLE);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 取消按钮关闭就行
                alert.dismiss();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            // 点击确定的逻辑
            public void onClick(View v) {
                // Until the picker is turned to a business area, 0 shows the placeholder.
                if (numberPicker.getValue() == 0) {
                    ToastUtils.showToast(getActivity(), "请选择商圈", 1000);
                    return;
                }
                // The progress dialog stays up until the getIndex response sent below closes it.
                showDialog();
                // Saves the whole location together, including the current Constants coordinates,
                // so getIndex and the next launch see a consistent city, area, region and
                // position.
                MyApplication.getInstance().location_sharedEdit.putString("city", select_city_name)
                        .putString("area", select_area_name)
                        .putString("region", select_reg_name)
                        .putString("region_id", select_reg_id)
                        .putString("lat", Constants.lat)
                        .putString("lng", Constants.lng)
                        .commit();
                region_tv.setText(select_reg_name);
                // 切换发型师界面的商圈文字
                HairdresserFragment hairdresserFragment = (HairdresserFragment) getActivity().getSupportFragmentManager().getFragments().get(1);
                Message message = Message.obtain();
                message.arg1 = 1;
                hairdresserFragment.handler.sendMessage(message);

                // 切换商圈请求首页的数据
                request("index/getIndex");
                // The four lower pages are rebuilt and reattached so they reload for the new
                // region.
                initData();
                initABCD();

                alert.dismiss();// 隐藏
            }
        });
    }


    /**
     * 显示Dialog
     */
    private void showDialog() {
        // Makes a new dialog on every call, and a touch outside does not dismiss it.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 关闭Dialog
     */
    private void closeDialog() {
        // Does nothing when no dialog has been made yet or the last one is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * ViewPager对应的RadioButton切换
     */
    @Override
    public void onPageSelected(int position) {
        // A swipe on the lower pager checks the tab at the same position.
        setCheck(position);
    }

    /**
     * 回调获取区域数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 21156 together with result code 1251. A missing city name
        // shows a toast, and nothing is saved.
        if (requestCode == 21156 && resultCode == 1251) {
            select_city_name = data.getStringExtra("cityName");
            select_area_name = data.getStringExtra("areaName");
            if (select_city_name != null) {
                MyApplication.getInstance().location_sharedEdit.putString("city", select_city_name)
                        .putString("area", select_area_name)
                        .commit();
                request("index/getRegionsByName");
            } else {
                ToastUtils.showToast(getActivity(), "请选择地点", 1000);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
