/*
 * Shows the store's appointments as a paged pull-to-refresh list for one date, the string
 * DateUtils.getCurrentDate returns for the section index. initRes resets the lists, the page
 * counter and the date, posts for page 1 and binds a fresh adapter. initListener wires row clicks
 * to the detail screen and the refresh and load-more callbacks, which call requestPost. The
 * response handler sets allPage and fills allList and the adapter. page, allPage and allList are
 * shared state, and load-more fetches only while page is below allPage.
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

/**
 * Lint is silenced because the index comes through a constructor. The copy put in the arguments
 * bundle is read back in onCreate.
 */
@SuppressLint("ValidFragment")
public class StoreYuYueFragment extends Fragment {
    /**
     * Bundle key holding the section index that getInstance writes and onCreate reads.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Last instance built by getInstance; each call overwrites it.
     */
    private static StoreYuYueFragment fragment;

    Context context;
    View rootView;
    private TextView mTextView;
    private ListView mListView;
    private XRefreshView refreshView;
    /**
     * End-of-list footer that load-more adds once the last page is reached.
     */
    private RelativeLayout flootView;

    //列表适配器
    private StoreIndentListAdapter listAdapter;
    //预约list
    private List<StoreIndentList.SuccessEntity.DatasEntity> allList;

    /**
     * Last parsed response, from which allPage and tempList are taken.
     */
    private StoreIndentList entity;
    private List<StoreIndentList.SuccessEntity.DatasEntity> tempList;
    /**
     * Total pages from the last successful response. It is 0 before any response and after an
     * empty or failed one, and the checks treat that as no appointments.
     */
    private int allPage;
    /**
     * 1-based page number sent as "p". It is reset to 1 on reload and refresh, raised by
     * load-more, and lowered again if that load fails.
     */
    private int page = 1;
    /**
     * Section index, passed to DateUtils.getCurrentDate to pick the date that is requested.
     */
    private int index;
    //日期
    private String date;


    public StoreYuYueFragment() {
        super();
    }

    /**
     * Only getInstance calls this, and it also puts the index into the arguments.
     */
    private StoreYuYueFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments from getInstance; for an instance built through the public constructor,
        // getArguments returns null.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners attached only while rootView has not yet been
        // inflated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);

            initView();
            initRes();
            initListener();
        }

        // Runs on every onCreateView, reloading page 1 and recomputing the date.
        initRes();
        return rootView;
    }


    /**
     * Stores sectionNumber both in the field and in the arguments bundle that onCreate reads.
     */
    public static StoreYuYueFragment getInstance(int sectionNumber) {
        fragment = new StoreYuYueFragment(sectionNumber);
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
                intent.putExtra("type", "yuyueList");
                // position indexes allList, which the response handler keeps in line with the
                // adapter's rows.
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
        // Before any response allPage is 0, so the empty message shows until a successful response
        // hides it.
        if (allPage == 0 || allPage == page) {
            mTextView.setText("还木有预约哦,刷新一下吧");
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
        // Both gestures start enabled; load-more is turned off after the last page.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);

        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                // Cancels a pending load-more before page 1 is fetched again.
                refreshView.stopLoadMore();
                page = 1;
                if (allList.size() > 0) {
                    allList.clear();
                }

                refreshView.setPullLoadEnable(true);
                requestPost("order/getStoreAppointList", false);
                // Removes the last-page footer so the reloaded list does not keep it.
                mListView.removeFooterView(flootView);
                if (allPage == 0) {
                    mTextView.setText("还木有预约哦,刷新一下吧");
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
                // The last page is already loaded. With allPage 2 and page 2, the footer is added
                // and load-more is disabled. With allPage 0 and page 1, the empty message shows
                // with no footer.
                if (page >= allPage) {
                    ToastUtils.showToast(context, "暂无预约哦", 3000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    if (allPage == page) {
                        mListView.addFooterView(flootView, null, false);
                    }
                    if (allPage == 0) {
                        mTextView.setText("还木有预约哦,刷新一下吧");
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
                    // Moves to the next page before posting; RequestError rolls it back on
                    // failure.
                    page++;
                    requestPost("order/getStoreAppointList", true);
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
        Log.v("zk", "店铺预约fragment创建成功--" + index);
        // New list objects on each load, so no rows carry over from an earlier date or page.
        tempList = new ArrayList<>();
        allList = new ArrayList<>();

        page = 1;

        //获取某日期
        date = DateUtils.getCurrentDate(index);

        // isAdd false makes the page 1 rows replace the current contents.
        requestPost("order/getStoreAppointList", false);
        // The adapter starts on tempList; later responses give it rows through setData and
        // addData.
        listAdapter = new StoreIndentListAdapter(getActivity(), tempList, "预约中");
        mListView.setAdapter(listAdapter);
        // Clears any leftover footer and re-enables load-more, so a reload can page again after
        // the last page was reached.
        mListView.removeFooterView(flootView);
        refreshView.setPullLoadEnable(true);


    }

    private void initView() {
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        // The footer is inflated once and reused for each add and remove.
        flootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floot_view_nodata, null, false);
    }

    /**
     * The map is filled only for "order/getStoreAppointList"; other names post an empty map. isAdd
     * tells the handler to append for load-more or replace for a first load or refresh.
     */
    private void requestPost(String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<String, String>();
        if ("order/getStoreAppointList".equals(method)) {
            map.put("method", method);
            // The date chosen in initRes from the section index.
            map.put("appoint_time", date);
            // Session key from shared preferences, or an empty string when none is stored.
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
        }
        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", "店铺预约列表请求成功json：" + json);
                // Stops both indicators, since one handler serves refresh and load-more.
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                Gson gson = new Gson();
                // getJSONObject throws JSONException if "success" is missing. A zero totalPage or
                // a nonzero error skips parsing, sets allPage to 0 and shows the rows allList holds.
                if (json.getJSONObject("success").getInt("totalPage") != 0 && json.getInt("error") == 0) {
                    mTextView.setVisibility(View.GONE);

                    entity = gson.fromJson(json.toString(), StoreIndentList.class);
                    // Kept so onLoadMore can compare page against the last page.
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

                    // true appends a load-more page to both lists. false makes allList a copy of
                    // the response list so clicks index the rows the adapter shows.
                    if (isAdd) {
                        allList.addAll(tempList);
                        listAdapter.addData(tempList);
                    } else {
                        allList = new ArrayList<>(tempList);
                        listAdapter.setData(tempList);
                    }
                } else {
                    allPage = 0;
                    // A copy keeps the adapter's list separate from allList.
                    listAdapter.setData(new ArrayList<>(allList));
                    mTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void RequestError(String reques, String error) {

                // Only a timeout rewrites the message; other error strings leave its text
                // unchanged.
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    mTextView.setText("请求超时-点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                }

                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // A failed load-more steps page back so a retry asks for the same page. A failed
                // refresh redisplays allList.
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
