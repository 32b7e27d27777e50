/*
 * Shows the reviews of the store whose id is in StoreCenterActivity.store_id as a paged list with
 * pull-to-refresh and load-more, fetched from the server's index/getEvalList method. The section
 * number, set by getInstance and read in onCreate, chooses the image filter sent as has_image.
 * onCreateView inflates and wires the view once, keeps it in rootView, and calls initRes on every
 * call to reset paging and request page 1. The refresh listener and the response callback share
 * page, allPage and allList. Load-more raises page before requesting, and each successful response
 * sets allPage from totalPage and then either appends to the adapter data or replaces it.
 * mTextView serves as the empty or timeout prompt, and tapping it starts a refresh.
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
import com.pelsaza.Activity.StoreCenterActivity;
import com.pelsaza.Adapter.StoreEvaluateListAdapter;
import com.pelsaza.Entity.StoreEvaluateList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class StoreEvaluateFragment extends Fragment {
    private TextView mTextView;
    private StoreEvaluateListAdapter listAdapter;
    private List<StoreEvaluateList.SuccessEntity.DatasEntity> tempList;
    private List<StoreEvaluateList.SuccessEntity.DatasEntity> allList;
    /**
     * The 1-based page last requested. onLoadMore compares it with allPage to decide between
     * fetching the next page and stopping.
     */
    private int page = 1;
    private int index;
    private ListView mListView;
    private View flootView;
    private XRefreshView refreshView;
    /**
     * totalPage from the latest successful response. It stays 0 until one arrives.
     */
    private int allPage;
    /**
     * The activity, captured in onCreate. The load-more toast uses it.
     */
    Context context;

    private static final String ARG_SECTION_NUMBER = "section_number";
    private static StoreEvaluateFragment fragment;

    View rootView;

    /**
     * Used when the system recreates the fragment; onCreate reads index from the arguments.
     */
    public StoreEvaluateFragment() {
    }

    private StoreEvaluateFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must hold the section, as getInstance sets them. Reading
        // index here keeps it correct when the fragment is rebuilt through the public constructor.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept after onDestroyView, so a returning fragment reuses the same views.
        // Listeners are attached only on the first inflation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);
            initView();
            initRes();
            initListener();
        }
        // Runs on each call, so every time the view is handed out the lists start empty and page 1
        // is requested again.
        initRes();
        return rootView;
    }


    /**
     * Overwrites the static fragment field with the new instance. The section travels in the
     * arguments so onCreate can restore it.
     */
    public static StoreEvaluateFragment getInstance(int section) {

        fragment = new StoreEvaluateFragment(section);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, section);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTextView.setVisibility(View.GONE);
                refreshView.startRefresh();
            }
        });

        // The prompt hides only if a page count is known and page is not the last one. Otherwise
        // it shows the no-reviews text, and a tap hides it and starts a refresh on refreshView.
        if (allPage != 0 && allPage != page) {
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
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Cancels a running load-more first. It then restarts at page 1, re-enables
                // load-more and removes the last-page footer so none is left over from the
                // previous pass.
                refreshView.stopLoadMore();
                page = 1;
                if (allList.size() > 0) allList.clear();
                refreshView.setPullLoadEnable(true);
                mListView.removeFooterView(flootView);
                requestPost("index/getEvalList", false);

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
                }else {
                    mTextView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                refreshView.stopRefresh();
                // Example: with allPage 2, the first load-more moves page from 1 to 2 and requests
                // it. The next load-more finds page >= allPage, shows the no-more toast, disables
                // load-more and adds the footer because page equals allPage. When allPage is 0, no
                // footer is added and the empty prompt shows instead.
                if (page >= allPage) {
                    Toast.makeText(context, "没有更多评论哦", Toast.LENGTH_LONG).show();
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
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
                    // page is raised before requestPost so the request carries the new page
                    // number.
                    page++;
                    requestPost("index/getEvalList", true);
                }
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    private void initRes() {

        // New lists on each call. The adapter is built over the empty tempList, and the first
        // response replaces its data through setdData.
        allList = new ArrayList<>();
        tempList = new ArrayList<>();
        page = 1;
        requestPost("index/getEvalList", false);
        listAdapter = new StoreEvaluateListAdapter(getActivity(), tempList, index);
        mListView.setAdapter(listAdapter);
        // Clears a footer left from an earlier pass and re-enables load-more, so a reused rootView
        // starts like a freshly inflated one.
        mListView.removeFooterView(flootView);
        refreshView.setPullLoadEnable(true);
    }

    private void initView() {
        mTextView = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        flootView = LayoutInflater.from(getActivity()).inflate(R.layout.floot_view_nodata, null, false);
    }

    private void requestPost(String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<>();
        if ("index/getEvalList".equals(method)) {
            map.put("method", method);
            map.put("p", "" + page);
            // The store id comes from a static field of StoreCenterActivity. type is the
            // shared-preferences value under "type", or empty if unset.
            map.put("id", StoreCenterActivity.store_id);
            map.put("type", MyApplication.getInstance().shared.getString("type", ""));
            // has_image filter by section: 0 sends no filter, 1 sends "2", and any other section
            // sends "1".
            if (index != 0) {
                if (index == 1) {
                    map.put("has_image", "2");
                } else {
                    map.put("has_image", "1");
                }
            }
            Log.v("zk", method + "=map=" + map.toString());
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String request, JSONObject json) throws JSONException {
                Log.v("zk", request + "店铺评价列表请求成功" + index + "json：" + json);
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // The response is used only when error is 0. JSONObject.get throws JSONException
                // when success is absent. A nonzero error leaves the list and prompt as they were,
                // with only the loaders stopped.
                if (json.getInt("error") == 0 && json.get("success") != null) {
                    Gson gson = new Gson();
                    StoreEvaluateList evaluateList = gson.fromJson(json.toString(), StoreEvaluateList.class);
                    // allPage is overwritten on every successful response, so a later load-more
                    // compares against the newest count.
                    allPage = evaluateList.getSuccess().getTotalPage();
                    tempList = evaluateList.getSuccess().getDatas();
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
                    // Load-more appends. A refresh points allList at a copy of the parsed list and
                    // replaces the adapter data.
                    if (isAdd) {
                        allList.addAll(tempList);
                        listAdapter.addData(tempList);
                    } else {
                        allList = new ArrayList<>(tempList);
                        listAdapter.setdData(tempList);
                    }
                }
            }

            @Override
            public void RequestError(String request, String errorMessage) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // Only a timeout changes the prompt, setting the refresh text and showing it. Its
                // click listener from initListener still hides it and starts a refresh. Other
                // errors only stop the loaders.
                if (errorMessage.startsWith("java.net.SocketTimeoutException")) {
                    mTextView.setText("请求超时-点击刷新");
                    mTextView.setVisibility(View.VISIBLE);
                }
            }
        };
        // Sends the parameters as a POST to Constants.SERVICE. The listener above receives either
        // the JSON response or the error message.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        super.onDestroyView();
    }
}
