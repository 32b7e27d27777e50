/*
 * Shows a paged list of evaluations for the id held in HaidresserEvaluateActivity.id, and index
 * picks the filter: 0 sends no has_image field, 1 sends 2 and any other value sends 1. Each
 * index/getEvalList reply is parsed with Gson into StoreEvaluateList; a non-append request
 * replaces the adapter's data and a load-more page is appended. Pull-to-refresh resets page to 1,
 * while load-more raises page until it reaches the server's totalPage, then turns load-more off
 * and adds a no-data footer. mTextView serves as both the empty notice and the timeout notice, and
 * tapping it starts a refresh.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.HaidresserEvaluateActivity;
import com.pelsaza.Adapter.StoreEvaluateListAdapter;
import com.pelsaza.Entity.StoreEvaluateList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class HairdressEvaluateFragment extends Fragment {
    private static final String ARG_SECTION_NUMBER = "section_number";

    Context context;
    /**
     * 当前是哪个fragment
     */
    private int index;
    private static HairdressEvaluateFragment fragment;
    private TextView mTextView;
    private ListView mListView;
    private XRefreshView refreshView;
    private View flootView;
    private StoreEvaluateListAdapter listAdapter;
    private String id;
    /**
     * Holds the rows of the newest reply. initRes starts it empty for the adapter, and each reply
     * replaces the field with the parsed list.
     */
    private List<StoreEvaluateList.SuccessEntity.DatasEntity> tempList;
    private List<StoreEvaluateList.SuccessEntity.DatasEntity> allList;

    /**
     * page is the page number sent as p. allPage is totalPage from the last successful reply and
     * stays 0 until one arrives.
     */
    private int page = 1;
    private int allPage;
    /**
     * Static, so it keeps the count from the latest reply of any instance and outlives this
     * fragment.
     */
    public static String eval_count;

    public HairdressEvaluateFragment() {

    }

    /**
     * index is read from this field. onCreate sets it again from the bundle copy set in getInstance.
     */
    private HairdressEvaluateFragment(int index) {
        this.index = index;
    }

    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle copy replaces the field, because a fragment built with the public no-argument
        // constructor starts with index 0.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Views and listeners are set up only when rootView is first inflated, but initRes also
        // runs after that on every call, so the first call runs it twice. Each run resets page and
        // the lists, builds a new adapter and sends a page-1 request.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);

            initView();
            initRes();
            initListener();
        }
        initRes();

        return rootView;
    }

    public static HairdressEvaluateFragment getInstance(int sectionNumber) {
        fragment = new HairdressEvaluateFragment(sectionNumber);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // This listener also resets page to 1; when the else branch below runs, it replaces this
        // listener with one that only starts a refresh, since a view keeps one click listener.
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setVisibility(View.GONE);
                page = 1;
                refreshView.startRefresh();
            }
        });

        // The notice shows when allPage is 0 or equals page. Until a reply has set allPage it is
        // 0, so the notice is visible at first setup.
        if (!(allPage == 0 || allPage == page)) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setText("暂无评论哦，点击刷新");
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mTextView.setVisibility(View.GONE);
                    refreshView.startRefresh();
                }
            });
        }
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh stops any load-more, turns load-more back on and removes the footer
                // that onLoadMore may have added, so paging starts again from 1.
                refreshView.stopLoadMore();
                page = 1;
                if (allList.size() > 0) {
                    allList.clear();
                }
                refreshView.setPullLoadEnable(true);//上拉加载使能
                mListView.removeFooterView(flootView);
                requestPost("index/getEvalList", false);

                // allPage here is the value left by the last handled reply; the success handler
                // sets the notice again from the new totalPage.
                if (allPage == 0) {
                    mTextView.setText("暂无评论哦，点击刷新");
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
                // With allPage 3, pages 1 and 2 each raise page and request the next page with
                // isAdd true; at page 3 load-more stops and the footer is added. With allPage 0
                // the footer is skipped and the empty notice is shown instead.
                if (page >= allPage) {
                    Toast.makeText(context, "没有更多评论哦", Toast.LENGTH_LONG).show();
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);//关闭上拉加载
                    if (allPage == page) {
                        mListView.addFooterView(flootView, null, false);
                    }
                    if (allPage == 0) {
                        mTextView.setText("暂无评论哦，点击刷新");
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
                    // page is raised before the request, and RequestError lowers it again when
                    // isAdd is true, so a failed load can be retried for the same page.
                    page++;
                    requestPost("index/getEvalList", true);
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

        Log.v("zk", "店铺评价fragment创建成功--" + index);
        tempList = new ArrayList<>();
        allList = new ArrayList<>();
        page = 1;

        id = HaidresserEvaluateActivity.id;
        Log.v("zk","评论详情页面==id="+id);


        requestPost("index/getEvalList", false);
        // The adapter is built with the empty tempList, and replies hand rows to it through
        // setdData or addData.
        listAdapter = new StoreEvaluateListAdapter(getActivity(), tempList,index);
        mListView.setAdapter(listAdapter);

        // Removing the footer and turning load-more back on undoes the end-of-list state set by
        // onLoadMore.
        mListView.removeFooterView(flootView);
        refreshView.setPullLoadEnable(true);//上拉加载使能
    }

    private void initView() {

        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        mListView.setDividerHeight(1);
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);

        flootView = LayoutInflater.from(getActivity()).inflate(R.layout.floot_view_nodata, null, false);
    }

    /**
     * isAdd chooses between append and replace in the success handler, and decides whether a
     * failure steps page back.
     */
    private void requestPost(String operate, boolean isAdd) {
        HashMap<String, String> request = new HashMap<>();
        if ("index/getEvalList".equals(operate)) {

            request.put("method", operate);
            // page is sent as a decimal string, and type is always 2 in this request.
            request.put("p", page + "");
            request.put("id", id);
            request.put("type","2");

            if(index==0){//0全部
            }else if(index==1){
                request.put("has_image","2");
            }else{
                request.put("has_image","1");
            }

            Log.v("zk", operate + "=map=" + request.toString());
        }

        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", reques + "发型师评价列表请求成功=" + index + "=json：" + json);
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                mTextView.setVisibility(View.GONE);

                // org.json's get throws JSONException when success is missing, so that case leaves
                // through the throws clause instead of reaching the else branch.
                if (json.getInt("error") == 0 && json.get("success") != null) {
                    Gson gson = new Gson();
                    StoreEvaluateList entity = gson.fromJson(json.toString(), StoreEvaluateList.class);

                    // eval_count and allPage are updated from every successful reply, whether it
                    // is page 1 or a later page.
                    eval_count = entity.getSuccess().getEval_count();
                    tempList = entity.getSuccess().getDatas();
                    allPage = entity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        mTextView.setText("暂无评论哦，点击刷新");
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
                    // On append only the new page's rows go to the adapter, and allList changes
                    // only on replace.
                    if (isAdd) {
                        listAdapter.addData(tempList);
                    } else {
                        allList = tempList;
                        listAdapter.setdData(tempList);
                    }
                } else if (json.getInt("error") != 0) {//没得数据
                    mTextView.setText("暂无评论哦，点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTextView.setVisibility(View.GONE);
                            refreshView.startRefresh();
                        }
                    });
                }
            }

            @Override
            public void RequestError(String reques, String message) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                if (isAdd) page--;
                // Only a message that starts with the SocketTimeoutException class name shows the
                // timeout notice, which keeps the last click listener set on the view; other
                // errors just stop the spinners and leave the text view as it was.
                if (message.startsWith("java.net.SocketTimeoutException")) {
                    mTextView.setText("请求超时-点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, request, listener);
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        super.onDestroyView();
    }
}
