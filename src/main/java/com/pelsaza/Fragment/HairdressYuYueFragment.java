/*
 * Shows one day's barber appointments as a paged list with pull-to-refresh and pull-to-load-more,
 * filled from POST requests to the service. getInstance stores the index in the arguments,
 * onCreate restores it, and initRes turns it into the date sent as appoint_time. onCreateView
 * inflates and wires listeners once, then reloads page 1 through initRes on each call. The refresh
 * listeners adjust page and call requestPost, whose callback sets allPage and replaces or extends
 * the adapter's rows, so page, allPage and allList are shared between them.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.HairdresserIndendetailstActivity;
import com.pelsaza.Adapter.BarBerAppointListAdapter;
import com.pelsaza.Entity.BarberAppointListEntity;
import com.pelsaza.Entity.BarberAppointListEntity.SuccessEntity.DatasEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HairdressYuYueFragment extends Fragment {
    Context context;
    private XRefreshView refreshView;
    private ListView mListView;
    private BarBerAppointListAdapter listAdapter;
    private List<DatasEntity> allList;
    private List<DatasEntity> tempList;
    /**
     * Total page count from the last response; it is set to 0 when a response reports no pages.
     */
    private int allPage;
    /**
     * 1-based page number sent as "p"; raised before a load-more request and lowered again if that
     * request fails.
     */
    private int page = 1;
    private TextView mTextView;
    private RelativeLayout flootView;
    View rootView;
    /**
     * Holds the instance most recently made by getInstance; each call overwrites it.
     */
    private static HairdressYuYueFragment fragment;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Day string sent as appoint_time, recomputed from index by DateUtils on each initRes.
     */
    private String date;
    private int index;

    /**
     * No-argument constructor used on recreation; index then comes from the arguments in onCreate.
     */
    public HairdressYuYueFragment() {

    }

    /**
     * The requests read this field. onCreate sets it again from the copy that getInstance puts in
     * the arguments, so a recreated fragment keeps its day.
     */
    private HairdressYuYueFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from getInstance; this value replaces the one the private constructor
        // stored.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only while rootView is null. initRes runs on every
        // call, so the first creation runs it twice, starting two page-1 requests.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);
            initView();
            initRes();
            initListener();
        }

        initRes();
        return rootView;
    }

    /**
     * Puts index into the arguments as well as the field, so it survives recreation.
     */
    public static HairdressYuYueFragment getInstance(int index) {
        fragment = new HairdressYuYueFragment(index);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initListener() {
        // Rows are indexed directly in allList, since the footer is only ever added after them.
        // The detail screen gets type "yuyueList" and that row's order id.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HairdresserIndendetailstActivity.class);
                intent.putExtra("type", "yuyueList");
                intent.putExtra("order_id", allList.get(position).getOrder_id());
                startActivity(intent);
            }
        });
        // Checked once at wiring time: if allPage is 0 or equals page, the empty text is shown and
        // a tap on it starts a pull refresh.
        if (allPage != 0 && allPage != page) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText("还木有预约哦,刷新一下吧");
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTextView.setVisibility(View.GONE);
                    refreshView.startRefresh();
                }
            });
        }

        // 下拉刷新
        refreshView.setPullRefreshEnable(true);
        // 上拉加载
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resets to page 1 and clears the current rows before requesting page 1. The
                // allPage test below sees the value from the previous response.
                refreshView.stopLoadMore();
                page = 1;
                allList.clear();
                refreshView.setPullLoadEnable(true);
                requestPost("order/getBarberAppointList", false);
                mListView.removeFooterView(flootView);

                // 没有数据提示点击刷新
                if (allPage == 0) {
                    mTextView.setText("还木有预约哦,刷新一下吧");
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTextView.setVisibility(View.GONE);
                            refreshView.startRefresh();
                        }
                    });
                } else {
                    mTextView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                refreshView.stopRefresh();
                // No pages remain once page reaches allPage; with allPage 2 and page 2 the toast
                // is shown, load-more is disabled and the footer is added. With page 1 the next
                // request asks for page 2 and appends.
                if (page >= allPage) {
                    ToastUtils.showToast(context, "暂无预约哦", 3000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    // 显示没有数据的页面
                    if (allPage == page) {
                        // The footer is added only on exact equality, and it is not selectable.
                        mListView.addFooterView(flootView, null, false);
                    }

                    // 没有数据提示点击刷新
                    if (allPage == 0) {
                        mTextView.setText("还木有预约哦,刷新一下吧");
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTextView.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }

                } else {
                    page++;
                    requestPost("order/getBarberAppointList", true);

                }

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }
        });

    }

    /**
     * Each call builds new lists and a new adapter with a fixed status label, and recomputes date
     * from index. The request goes out before listAdapter is assigned; its callback reads the
     * field later.
     */
    private void initRes() {
        Log.v("zk", "fragment创建成功--" + index);
        allList = new ArrayList<>();
        tempList = new ArrayList<>();
        page = 1;
        date = DateUtils.getCurrentDate(index);
        requestPost("order/getBarberAppointList", false);
        listAdapter = new BarBerAppointListAdapter(getActivity(), allList, "预约中");
        mListView.setAdapter(listAdapter);
        mListView.removeFooterView(flootView);
        refreshView.setPullLoadEnable(true);
    }

    private void initView() {
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        flootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floot_view_nodata, null, false);
    }


    /**
     * Parameters are added only for "order/getBarberAppointList"; any other method name posts an
     * empty map. The key defaults to an empty string.
     */
    private void requestPost(String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<>();
        // 查询提交
        if ("order/getBarberAppointList".equals(method)) {
            map.put("method", method);
            map.put("appoint_time", date);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
        }

        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", "理发师预约列表请求成功json：" + json);
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // 判断是否有数据
                if (json.getJSONObject("success").getInt("totalPage") != 0) {
                    Gson gson = new Gson();
                    mTextView.setVisibility(View.GONE);
                    BarberAppointListEntity barberAppointListEntity = gson.fromJson(json.toString(), BarberAppointListEntity.class);

                    allPage = barberAppointListEntity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        mTextView.setText("还木有预约哦,刷新一下吧");
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mTextView.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }
                    tempList = barberAppointListEntity.getSuccess().getDatas();
                    Log.i("tag", "barberAppointList:" + tempList.toString());
                    if (isAdd) {
                        // allList is the adapter's list, so adding to the adapter extends both and
                        // click positions keep matching rows.
                        listAdapter.addData(tempList);
                    } else {
                        // allList is pointed at the parsed list so click positions match the rows
                        // the adapter shows.
                        allList = tempList;
                        listAdapter.setData(tempList);
                    }
                } else {
                    // With no pages, allPage is set to 0 so the next load-more stops at once, and
                    // the adapter is given the current allList. After a pull refresh that list has
                    // just been cleared.
                    allPage = 0;
                    listAdapter.setData(allList);
                    mTextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void RequestError(String reques, String message) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // Undoes the increment from onLoadMore, so a failed page-2 load leaves page at 1
                // and the next load-more retries page 2.
                if (isAdd) page--;
                // Only socket timeouts change the text to the retry message; the tap action stays
                // whichever handler was set last.
                if (message.startsWith("java.net.SocketTimeoutException")) {
                    mTextView.setText("请求超时-点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        };

        HttpUtil httpUtil = new HttpUtil(getActivity());
        httpUtil.HttpUrlConnectionPOST(Constants.SERVICE, map, requestListener);
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        super.onDestroyView();
    }

}
