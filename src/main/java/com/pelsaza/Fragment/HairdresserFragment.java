/*
 * Shows a paged, filterable list of hairdressers for the region saved in location_shared, loaded
 * from the server with pull-to-refresh and load-more. onCreateView inflates the layout and waits
 * on a thread for the spinner name lists. onActivityCreated finds views in the activity layout,
 * waits on a thread for region_id, loads page one, then calls initListener to wire refresh,
 * paging, both spinners and the default button. Every load goes through listviewContext, which
 * posts the shared state sort, barber_star, service_id and page and either appends the returned
 * rows or replaces them. initView must run before initListener, which uses the views it finds.
 */
package com.pelsaza.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.HairdresserResumeActivity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HairdresserFragment extends Fragment {
    private ListView barberlist;
    private View contentview;
    /**
     * Single shared instance handed out by getInstance, created on the first call and returned
     * unchanged on every later call.
     */
    private static HairdresserFragment fragment;
    private banberListAdapter banberListAdapter;
    private XRefreshView refreshView;
    /**
     * Rows of the most recent successful response; a new list is built for each response.
     */
    private List<JSONObject> list;
    /**
     * Rows the adapter currently shows; created empty in initListener, cleared on refresh or
     * filter change, and replaced by the page list when a response is not appended.
     */
    private List<JSONObject> allList;
    /**
     * One-based page number sent as p; onLoadMore raises it before fetching, and a failed append
     * lowers it again.
     */
    private int page = 1;
    /**
     * Page count from the last response, or 0 after an error or an empty result; e.g. with
     * totalPage 3, load-more stops once page reaches 3.
     */
    private int totalPage = 0;
    private TextView reflashtv;
    /**
     * Three indicator views for the default sort, the rating spinner and the service spinner; each
     * selection hides all three and shows one.
     */
    View[] guns;
    private TextView defulte;
    private Spinner sp1, sp2;
    private ArrayAdapter adapter;
    /**
     * This Handler binds to the looper of the thread that constructs the fragment. arg1 1 reloads
     * page one; arg1 2 fills the level spinner from Constants.hairdLevelsName and the service
     * spinner from Constants.hairdServerName.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                upNotifayChange();
            } else if (msg.arg1 == 2) {
                try {
                    sp1.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_layout, Constants.hairdLevelsName));
                    sp2.setAdapter(new ArrayAdapter(getActivity(), R.layout.spinner_layout, Constants.hairdServerName));
                } catch (NullPointerException e) {
                    Log.e("zk", "首页未获取到spinner数据");
                    e.printStackTrace();
                }
            }
        }
    };
    private RelativeLayout flootView;
    private TextView title;
    /**
     * barber_star 根据评论级别
     */
    private String barber_star;
    /**
     * service_id 根据上门服务
     */
    private String service_id;
    /**
     * Sort key sent to the server: "1" from the default button, "2" after a rating pick, "3" after
     * a service pick, so it follows the last control changed.
     */
    private String sort = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the returned view is attached by the fragment framework.
        contentview = inflater.inflate(R.layout.hairdresser_fragment, null);
        initView();
        // Checks every 100 ms until both name lists are set, then posts arg1 = 2 so the adapters
        // are set on the handler's thread rather than this one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean waiting = true;
                while (waiting) {
                    // Both lists are static fields on Constants, so this loop ends only once
                    // another part of the program fills both.
                    if (Constants.hairdLevelsName != null && Constants.hairdServerName != null) {
                        Message message = Message.obtain();
                        message.arg1 = 2;
                        handler.sendMessage(message);
                        waiting = false;
                    } else {
                        SystemClock.sleep(100);
                    }
                }
            }
        }).start();
        return contentview;
    }

    /**
     * title and, later, reflashtv and barberlist are looked up in the activity's layout, not in
     * contentview.
     */
    private void initView() {
        title = (TextView) getActivity().findViewById(R.id.title);
        refreshView = (XRefreshView) contentview.findViewById(R.id.haird_fragment_Refreshview);
        sp1 = (Spinner) contentview.findViewById(R.id.sp1);
        sp2 = (Spinner) contentview.findViewById(R.id.sp2);
        guns = new View[]{contentview.findViewById(R.id.haird_lsit_gun1),
                contentview.findViewById(R.id.haird_lsit_gun2),
                contentview.findViewById(R.id.haird_lsit_gun3)};
        // The default-sort indicator is shown first, matching the initial sort of "1".
        guns[0].setVisibility(View.VISIBLE);
        defulte = (TextView) contentview.findViewById(R.id.textView97);
        // Inflated once and reused as the list footer that marks the last page; it is added in
        // onLoadMore and removed on reload.
        flootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.floot_view_nodata, null, false);
    }

    public static HairdresserFragment getInstance() {
        if (fragment == null) {
            fragment = new HairdresserFragment();
            return fragment;
        } else {
            return fragment;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Prompt starts visible; a click hides it and starts a refresh, which runs onRefresh
        // below.
        reflashtv = (TextView) getActivity().findViewById(R.id.haird_fragment_reflashtv);
        reflashtv.setText("没有查询到发型师哦,刷新一下吧");
        reflashtv.setVisibility(View.VISIBLE);
        reflashtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reflashtv.setVisibility(View.GONE);
                refreshView.startRefresh();
            }
        });
        barberlist = (ListView) getActivity().findViewById(R.id.barberlist);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request needs region_id, so this thread polls the preferences every 100 ms
                // until a value is stored.
                while (MyApplication.getInstance().location_shared.getString("region_id", null) == null) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Empty filters mean no rating and no service filter for the first load.
                barber_star = "";
                service_id = "";
                // First load replaces the rows; it is started from this background thread.
                listviewContext(false);
            }
        }).start();
        initListener();
    }


    private void initListener() {

        // Prompt shows when no pages are known (totalPage 0) or the last page has been reached;
        // otherwise it is hidden.
        if (totalPage == 0 || totalPage == page) {
            reflashtv.setText("没有查询到发型师哦,刷新一下吧");
            reflashtv.setVisibility(View.VISIBLE);
            reflashtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reflashtv.setVisibility(View.GONE);
                    refreshView.startRefresh();
                }
            });
        } else {
            reflashtv.setVisibility(View.GONE);
        }
        // The adapter starts with this empty list; later reads of allList, such as item clicks,
        // use whichever list the field holds at that time.
        allList = new ArrayList<>();
        banberListAdapter = new banberListAdapter(getActivity(), allList);
        barberlist.setAdapter(banberListAdapter);
        refreshView.setMoveForHorizontal(false);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resets paging to page 1, clears the rows and re-enables load-more before
                // fetching, so stale rows never mix with the new first page.
                refreshView.stopLoadMore();
                page = 1;
                allList.clear();
                refreshView.setPullLoadEnable(true);
                listviewContext(false);
                barberlist.removeFooterView(flootView);
                // Reads totalPage as it stands when this line runs, which is the value from the
                // latest response received.
                if (totalPage == 0) {
                    reflashtv.setText("没有查询到发型师哦,刷新一下吧");
                    reflashtv.setVisibility(View.VISIBLE);
                    reflashtv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reflashtv.setVisibility(View.GONE);
                            refreshView.startRefresh();
                        }
                    });
                } else {
                    reflashtv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                refreshView.stopRefresh();
                // Paging stops here: with totalPage 3 and page 3 a toast shows, load-more is
                // disabled and the footer is added; with totalPage 0 and page 1 no footer is added
                // and the prompt shows instead.
                if (page >= totalPage) {
                    ToastUtils.showToast(getActivity(), "没有更多发型师咯，换个商圈试试吧", 1000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    if (totalPage == page) {
                        // The footer is added only when page equals totalPage exactly;
                        // upNotifayChange and onRefresh remove it again.
                        barberlist.addFooterView(flootView, null, false);
                    }
                    if (totalPage == 0) {
                        reflashtv.setText("没有查询到发型师哦,刷新一下吧");
                        reflashtv.setVisibility(View.VISIBLE);
                        reflashtv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reflashtv.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        reflashtv.setVisibility(View.GONE);
                    }

                } else {
                    // The page is raised before the append request; RequestError lowers it if that
                    // request fails.
                    page++;
                    listviewContext(true);
                }
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

        sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  //默认是0  代表默认
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 1 to 4 map to barber_star "4" down to "1", e.g. position 2 sends "3";
                // service_id is left as it is, so both filters can apply together.
                if (position != 0) {
                    for (int j = 0; j < guns.length; j++) {
                        guns[j].setVisibility(View.INVISIBLE);
                    }
                    guns[1].setVisibility(View.VISIBLE);
                    sort = "2";
                    switch (position) {
                        case 1:
                            barber_star = "4";
                            break;
                        case 2:
                            barber_star = "3";
                            break;
                        case 3:
                            barber_star = "2";
                            break;
                        case 4:
                            barber_star = "1";
                            break;
                    }
                }
                // Position 0 clears only the rating filter and keeps the current sort and
                // indicator.
                if (position == 0) {
                    barber_star = "";
                }
                upNotifayChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  //默认是0代表默认
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 1 to 6 map to service_id "6" down to "1", e.g. position 3 sends "4";
                // barber_star is left as it is.
                if (position != 0) {
                    for (int j = 0; j < guns.length; j++) {
                        guns[j].setVisibility(View.INVISIBLE);
                    }
                    guns[2].setVisibility(View.VISIBLE);
                    sort = "3";
                    switch (position) {
                        case 1:
                            service_id = "6";
                            break;
                        case 2:
                            service_id = "5";
                            break;
                        case 3:
                            service_id = "4";
                            break;
                        case 4:
                            service_id = "3";
                            break;
                        case 5:
                            service_id = "2";
                            break;
                        case 6:
                            service_id = "1";
                            break;
                    }
                }
                if (position == 0) {
                    service_id = "";
                }
                upNotifayChange();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Clears both filters, resets the sort and both spinners to position 0, and shows the
        // first indicator before reloading page one.
        defulte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int j = 0; j < guns.length; j++) {
                    guns[j].setVisibility(View.INVISIBLE);
                }
                guns[0].setVisibility(View.VISIBLE);
                sort = "1";
                barber_star = "";
                service_id = "";
                sp2.setSelection(0);
                sp1.setSelection(0);
                upNotifayChange();
            }
        });
    }

    /**
     * Reloads page one with the current sort and filters, replacing the rows; used by the handler,
     * both spinners and the default button.
     */
    public void upNotifayChange() {
        page = 1;
        refreshView.stopLoadMore();
        refreshView.setPullLoadEnable(true);
        // Clears in place so the adapter's list is emptied before the reply arrives.
        if (allList.size() > 0) {
            allList.clear();
        }
        listviewContext(false);
        reflashtv.setVisibility(View.GONE);
        barberlist.removeFooterView(flootView);
    }

    private void listviewContext(final boolean isAdd) {
        Log.i("TAG", MyApplication.getInstance().location_shared.getString("region_id", ""));

        HashMap<String, String> map = new HashMap<>();
        map.put("method", "index/getBarberList");
        // A missing region_id is sent as an empty string; p carries the page number as text.
        map.put("region_id", MyApplication.getInstance().location_shared.getString("region_id", ""));
        map.put("sort", sort);
        map.put("barber_star", barber_star);
        map.put("service_id", service_id);
        map.put("p", page + "");
        Log.v("zk", "首页发型师列表map=" + map.toString());
        HttpUtil httpUtil = new HttpUtil(getActivity());
        httpUtil.HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String method, JSONObject jsonObject) throws JSONException {
                Log.e("zk", method + "=首页-发型师列表" + jsonObject.toString());
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // An error code other than 0 or a zero page count sets totalPage to 0 and shows
                // the prompt, leaving the shown rows as they were; success is read only when error
                // is 0, and a missing key throws JSONException out of this callback.
                if (jsonObject.getInt("error") != 0 || jsonObject.getJSONObject("success").getInt("totalPage") == 0) {
                    totalPage = 0;
                    reflashtv.setVisibility(View.VISIBLE);
                } else {
                    reflashtv.setVisibility(View.GONE);
                    // totalPage is taken from the success object and used by onLoadMore to decide
                    // whether more pages exist.
                    totalPage = jsonObject.getJSONObject("success").getInt("totalPage");
                    if (totalPage == 0) {
                        reflashtv.setText("还木有预约哦,刷新一下吧");
                        reflashtv.setVisibility(View.VISIBLE);
                        reflashtv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                reflashtv.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        reflashtv.setVisibility(View.GONE);
                    }
                    list = new ArrayList<>();
                    JSONArray js = jsonObject.getJSONObject("success").getJSONArray("datas");
                    for (int i = 0; i < js.length(); i++) {
                        list.add(js.getJSONObject(i));
                    }
                    // allList is the adapter's own list, so an appended page goes in once, through
                    // addData. On replace, allList becomes the new page list, so item clicks index
                    // the same rows the adapter holds.
                    if (isAdd) {
                        banberListAdapter.addData(list);
                    } else {
                        allList = list;
                        banberListAdapter.setData(list);
                    }
                }
            }

            @Override
            public void RequestError(String function, String errormsg) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // An append that fails undoes the page increment, so the next load-more asks for
                // the same page again; e.g. page 2 raised to 3 goes back to 2.
                if (isAdd) page--;
                // Only a timeout changes the prompt text and shows it; other errors leave the
                // prompt as it was.
                if (errormsg.startsWith("java.net.SocketTimeoutException")) {
                    reflashtv.setText("请求超时-点击刷新");
                    reflashtv.setVisibility(View.VISIBLE);
                }
            }
        });
        // Set again on every request, replacing the previous listener; position is used as an
        // index into allList.
        barberlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), HairdresserResumeActivity.class);
                // The int 123 stays in the extra only if reading barber_id throws; otherwise it is
                // replaced by the string under the same key.
                intent.putExtra("barberId", 123);
                try {
                    intent.putExtra("barberId", allList.get(position).getString("barber_id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });
    }
}
