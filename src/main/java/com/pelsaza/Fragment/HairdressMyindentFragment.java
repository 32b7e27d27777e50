/*
 * Shows one tab of a barber's orders as a paged list with pull-to-refresh and pull-to-load-more,
 * filled from POST requests to the service. getInstance puts the tab index into the arguments and
 * onCreate reads it back; the index picks the order type sent with every request. onCreateView
 * inflates the layout and wires listeners once, reusing rootView after that, and each call to
 * initRes resets paging and reloads page 1. The refresh listeners change page and call
 * requestPost, whose callback sets allPage and either replaces or extends the adapter's rows, so
 * page, allPage and allList are shared by listeners and callbacks.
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
import com.pelsaza.Adapter.HairdresserIndentListAdapter;
import com.pelsaza.Entity.BarberOrderListEntity;
import com.pelsaza.Entity.BarberOrderListEntity.SuccessEntity.DatasEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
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
public class HairdressMyindentFragment extends Fragment {
    Context context;
    private BarberOrderListEntity entity;
    private XRefreshView refreshView;
    private ListView mListView;
    private HairdresserIndentListAdapter listAdapter;
    private List<DatasEntity> allList;
    private List<DatasEntity> tempList;
    /**
     * Total page count from the last response that had data; it is assigned only when totalPage is
     * nonzero, so it keeps the older value otherwise and is 0 before any such response.
     */
    private int allPage;
    /**
     * 1-based page number sent as "p"; load-more raises it before its request and the error
     * callback lowers it again if that request fails.
     */
    private int page = 1;
    private TextView mTextView;
    private RelativeLayout footerView;
    View rootView;
    /**
     * Holds the instance most recently made by getInstance; each call overwrites it.
     */
    private static HairdressMyindentFragment fragment;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Tab index; requests send it as order_type index + 1, so index 0 asks for type "1".
     */
    private int index;

    /**
     * No-argument constructor, which the framework calls when it recreates the fragment; index is
     * then restored in onCreate from the arguments.
     */
    public HairdressMyindentFragment() {

    }

    /**
     * The requests and the adapter read this field. getInstance also stores index in the
     * arguments, and onCreate reads it back from there, so a recreated fragment keeps its tab.
     */
    private HairdressMyindentFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments set by getInstance; the value written there replaces whatever the
        // constructor stored.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives between view creations, so inflating and wiring happen only the first
        // time. initRes below runs on every call, so the first creation runs it twice, and each
        // run starts a page-1 request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);
            initView();
            initRes();
            initListener();
        }

        initRes();
        Log.v("zk", "onCreateView");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("zk", "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v("zk", "onStart");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("zk", "onAttach");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v("zk", "onDetach");
    }

    /**
     * Passes index both to the constructor and into the arguments bundle, so the value survives
     * recreation through the no-argument constructor.
     */
    public static HairdressMyindentFragment getInstance(int index) {
        fragment = new HairdressMyindentFragment(index);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initListener() {
        // Positions map straight onto allList because the only footer is added after the rows. The
        // detail screen gets type "orderList" and the order id of that row.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, HairdresserIndendetailstActivity.class);
                intent.putExtra("type", "orderList");
                intent.putExtra("order_id", allList.get(position).getOrder_id());
                startActivity(intent);
            }
        });
        // 点击刷新数据
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads page 1 with isAdd false, so the response replaces the rows rather than
                // being appended.
                mTextView.setVisibility(View.GONE);
                page = 1;
                requestPost("order/getBarberOrderList", false);
            }
        });
        // Evaluated once, using whatever allPage and page hold at wiring time. When allPage is 0
        // or equals page, the empty text is shown and its tap handler is replaced by one that
        // starts a pull refresh.
        if (allPage != 0 && allPage != page) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText("还没有订单哦");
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
                // Stops any load-more, resets to page 1, clears the rows, re-enables load-more and
                // drops the end footer before asking for page 1 again. The allPage check below
                // reads the value from an earlier response, not from this request.
                refreshView.stopLoadMore();

                page = 1;
                if (allList.size() > 0) {
                    allList.clear();
                }
                refreshView.setPullLoadEnable(true);
                mListView.removeFooterView(footerView);
                requestPost("order/getBarberOrderList", false);
                // 没有数据提示点击刷新
                if (allPage == 0) {
                    mTextView.setText("还没有订单哦");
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

                // No pages remain when page has reached allPage; for example allPage 3 and page 3
                // shows the toast and turns load-more off, while page 2 becomes 3 and is requested
                // with isAdd true.
                if (page >= allPage) {
                    ToastUtils.showToast(context, "没有更多订单哦", 3000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    // 显示没有数据的页面
                    if (allPage == page) {
                        // The footer is added only when page equals allPage exactly, and it is
                        // added as not selectable.
                        mListView.addFooterView(footerView, null, false);
                    }

                    if (allPage == 0) {
                        mTextView.setText("还没有订单哦");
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
                    requestPost("order/getBarberOrderList", true);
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
     * Each call builds fresh lists and a new adapter over the new allList. The request is sent
     * before listAdapter is assigned, and its callback reads the field when the response is
     * handled.
     */
    private void initRes() {
        Log.v("zk", "发型师订单fragment创建成功--" + index);
        tempList = new ArrayList<>();
        allList = new ArrayList<>();
        page = 1;
        requestPost("order/getBarberOrderList", false);
        listAdapter = new HairdresserIndentListAdapter(getActivity(), allList,index);
        mListView.setAdapter(listAdapter);
        // Removes any end footer left by an earlier load-more, and pull-to-load is turned back on.
        mListView.removeFooterView(footerView);
        refreshView.setPullLoadEnable(true);

    }

    private void initView() {
        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        // Inflated without a parent, using the context captured in onCreate.
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floot_view_nodata, null, false);
    }

    /**
     * Parameters are filled only for the method name "order/getBarberOrderList"; any other name
     * posts an empty map. The key comes from shared preferences and defaults to an empty string.
     */
    private void requestPost(String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<>();
        // 查询提交
        if ("order/getBarberOrderList".equals(method)) {
            map.put("method", method);
            map.put("order_type", (index + 1) + "");
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
        }

        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", "发型师订单列表请求成功json：" + json);
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                Gson gson = new Gson();
                // 判断是否有数据
                if (json.getJSONObject("success").getInt("totalPage") != 0 && json.getInt("error") == 0) {
                    mTextView.setVisibility(View.GONE);
                    entity = gson.fromJson(json.toString(), BarberOrderListEntity.class);
                    allPage = entity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        mTextView.setText("还没有订单哦");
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
                    tempList = entity.getSuccess().getDatas();
                    if (isAdd) {
                        // allList is the adapter's list, so adding to the adapter extends both;
                        // item clicks look up allList by position.
                        listAdapter.addData(tempList);
                    } else {
                        // allList is pointed at the parsed list so item clicks read the same list
                        // the adapter displays.
                        allList = tempList;
                        listAdapter.setData(tempList);
                    }
                } else {
                    mTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void RequestError(String reques, String message) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // Rolls back the increment from onLoadMore, so a failed load of page 3 leaves page
                // at 2 and the next load-more asks for 3 again.
                if (isAdd) page--;
                // Only socket timeouts set the retry text; other errors leave the text view
                // unchanged. Tapping it runs whichever click handler was last set.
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
