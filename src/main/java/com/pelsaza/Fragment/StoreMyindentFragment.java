/*
 * Shows one type of store order as a paged pull-to-refresh list, with the order type sent to the
 * server equal to the section index plus one. initRes resets the lists and page counter, posts for
 * page 1 and binds a fresh adapter. initListener wires row clicks to the detail screen and the
 * refresh and load-more callbacks, which call requestPost again. requestPost builds the form map,
 * and its response handler updates allPage, allList and the adapter. page, allPage and allList are
 * shared by the callbacks and the handler, and load-more fetches only while page is below allPage.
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
import com.pelsaza.Activity.StoreIndentdetailstActivity;
import com.pelsaza.Adapter.StoreIndentListAdapter;
import com.pelsaza.Entity.StoreIndentList;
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

/**
 * Lint is silenced because the fragment takes its index through a constructor. getInstance also
 * stores it in the arguments bundle, and onCreate reads it back from there.
 */
@SuppressLint("ValidFragment")
public class StoreMyindentFragment extends Fragment {
    /**
     * Bundle key under which getInstance stores the section index that onCreate reads back.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Holds the last instance made by getInstance; each call replaces it.
     */
    private static StoreMyindentFragment fragment;

    Context context;
    View rootView;
    private TextView mTextView;
    private ListView mListView;
    private RelativeLayout footerView;
    private XRefreshView refreshView;

    //列表适配器
    private StoreIndentListAdapter listAdapter;
    //全部订单list
    private List<StoreIndentList.SuccessEntity.DatasEntity> allList;
    /**
     * Last parsed response; allPage and tempList are taken from it.
     */
    private StoreIndentList entity;
    /**
     * Rows of the most recent response page.
     */
    private List<StoreIndentList.SuccessEntity.DatasEntity> tempList;
    /**
     * Total page count from the last successful response. It is 0 before any response and after an
     * empty or failed reply, and the empty-message checks treat 0 as no orders.
     */
    private int allPage;
    /**
     * 1-based page number sent as "p". initRes and onRefresh reset it to 1, load-more increments
     * it, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Section index; requestPost sends it plus one as order_type, so index 0 asks for type 1.
     */
    private int index;

    public StoreMyindentFragment() {
        super();
    }

    /**
     * Called only by getInstance, which also copies the index into the arguments that onCreate
     * reads.
     */
    private StoreMyindentFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null for an instance not made through getInstance, so creation must go
        // through that factory.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept in a field, so view lookup and listener setup happen only when it has
        // not been inflated yet.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);

            initView();
            initRes();
            initListener();
        }
        // Each call to onCreateView reloads page 1 with new lists and a new adapter.
        initRes();
        return rootView;
    }


    /**
     * For example, getInstance(2) stores 2 in the arguments, and requests then send order_type 3.
     */
    public static StoreMyindentFragment getInstance(int sectionNumber) {
        fragment = new StoreMyindentFragment(sectionNumber);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void initListener() {


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(context, StoreIndentdetailstActivity.class);
                intent.putExtra("type", "orderList");
                // position indexes allList, which the response handler keeps in step with the rows
                // the adapter shows.
                intent.putExtra("order_id", allList.get(position).getOrder_id());
                startActivity(intent);
            }
        });

        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setVisibility(View.GONE);
                refreshView.startRefresh();
            }
        });
        // If no response has arrived yet, allPage is 0 and the empty message shows; a successful
        // response hides it later.
        if (allPage == 0 || allPage == page) {
            mTextView.setText("还没有订单哦");
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.setVisibility(View.GONE);
                    refreshView.startRefresh();
                }
            });
        } else {
            mTextView.setVisibility(View.GONE);
        }
        // Both pull-down refresh and pull-up load start enabled; load-more is switched off once
        // the last page is reached.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);

        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                // Stops any load-more in progress before page 1 is requested again.
                refreshView.stopLoadMore();
                page = 1;
                if (allList.size() > 0) {
                    allList.clear();
                }

                refreshView.setPullLoadEnable(true);
                // Drops the end-of-list footer that load-more adds on the last page, so a reloaded
                // list starts without it.
                mListView.removeFooterView(footerView);
                requestPost("order/getStoreOrderList", false);
                if (allPage == 0) {
                    mTextView.setText("还没有订单哦");
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
                // The last page is already loaded. With allPage 3 and page 3, the footer is added
                // and load-more is disabled. With allPage 0 and page 1, no footer is added and the
                // empty message shows instead.
                if (page >= allPage) {
                    ToastUtils.showToast(context, "没有更多订单哦", 3000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    if (allPage == page) {
                        mListView.addFooterView(footerView, null, false);
                    }
                    if (allPage == 0) {
                        mTextView.setText("还没有订单哦");
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTextView.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }
                } else {
                    // Advances before the request so "p" names the next page; RequestError undoes
                    // this if the request fails.
                    page++;
                    requestPost("order/getStoreOrderList", true);
                }


            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    private void initRes() {
        Log.v("zk", "店铺订单fragment创建成功--" + index);
        // Fresh lists on every call, so nothing from an earlier load is kept.
        tempList = new ArrayList<>();
        allList = new ArrayList<>();

        page = 1;
        // Sent with isAdd false, so the page 1 rows replace the list contents rather than being
        // appended.
        requestPost("order/getStoreOrderList", false);
        // The adapter starts on allList; later responses replace or extend its rows through
        // setData and addData.
        listAdapter = new StoreIndentListAdapter(getActivity(), allList, "预约中");
        mListView.setAdapter(listAdapter);
    }

    private void initView() {
        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        // The footer is inflated once and the same view is added and removed each time.
        footerView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floot_view_nodata, null, false);
    }

    /**
     * Only "order/getStoreOrderList" fills the map; any other method posts an empty map. isAdd
     * selects between appending for load-more and replacing for refresh or first load.
     */
    private void requestPost(String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<String, String>();
        if ("order/getStoreOrderList".equals(method)) {
            map.put("method", method);
            map.put("order_type", (index + 1) + "");
            // Session key from the app's shared preferences, or an empty string if none is stored.
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
        }
        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                // Both indicators are stopped, because the same handler serves refresh and
                // load-more.
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                Log.v("zk", "店铺订单列表请求成功json：" + json);
                Gson gson = new Gson();
                // getJSONObject throws JSONException if "success" is missing. A zero totalPage or
                // a nonzero error goes to the else branch, which sets allPage to 0 and shows the
                // rows allList holds.
                if (json.getJSONObject("success").getInt("totalPage") != 0 && json.getInt("error") == 0) {
                    mTextView.setVisibility(View.GONE);
                    entity = gson.fromJson(json.toString(), StoreIndentList.class);
                    // Saved so onLoadMore can tell when page has reached the last page.
                    allPage = entity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        mTextView.setText("还没有订单哦");
                        mTextView.setVisibility(View.VISIBLE);
                        mTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mTextView.setVisibility(View.GONE);
                                refreshView.startRefresh();
                            }
                        });
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }
                    tempList = entity.getSuccess().getDatas();
                    // true appends a load-more page to both lists. false replaces allList with a
                    // copy of the response list, so the click handler indexes the same rows the
                    // adapter shows.
                    if (isAdd) {
                        allList.addAll(tempList);
                        listAdapter.addData(tempList);
                    } else {
                        allList = new ArrayList<>(tempList);
                        listAdapter.setData(tempList);
                    }
                } else {
                    allPage = 0;
                    // Passes a copy, so the adapter and allList do not share one list object.
                    listAdapter.setData(new ArrayList<>(allList));
                    mTextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void RequestError(String reques, String error) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // Only a timeout changes the message text; other errors leave the text as it was.
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    mTextView.setText("请求超时-点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                }
                // A failed load-more rolls page back, so the next pull asks for the same page. A
                // failed refresh redisplays whatever allList holds.
                if (isAdd) page--;
                else listAdapter.setData(new ArrayList<>(allList));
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
