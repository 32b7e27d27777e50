/*
 * Shows the signed-in user's vouchers for one tab in a pull-to-refresh list that loads one page at
 * a time. initView sets the prompt text and builds the end-of-list footer, initRes resets paging
 * and requests page 1, and initListener handles pull-down (start again at page 1) and pull-up
 * (fetch the next page or show the footer). requestPost sends the method, the stored key, the type
 * and the page number, and its listener either replaces or appends the adapter's data and records
 * allPage. The fields page and allPage are shared between the refresh listener and the request
 * callbacks, which is why a failed load-more moves page back.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.GeneralizeActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.OverVoucherActivity;
import com.pelsaza.Adapter.VoucherAdapter;
import com.pelsaza.Entity.VoucherList;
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
 * Lint check is suppressed because the constructor that takes the index is private; instances
 * are meant to come from getInstance, and onCreate reads the index back from the arguments.
 */
@SuppressLint("ValidFragment")
public class VoucherFragment extends Fragment {
    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its listeners
     * already wired by initView.
     */
    private View rootView;
    private XRefreshView refreshView;
    private ListView mListView;
    private RelativeLayout footeView;
    /**
     * One-based page number sent as "p"; onLoadMore increments it before requesting and
     * RequestError decrements it again.
     */
    private int page = 1;
    private VoucherAdapter adapter;
    /**
     * Holds the most recent instance made by getInstance; each call replaces it.
     */
    private static VoucherFragment fragment;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * The list first handed to the adapter in initRes; a non-append response replaces this field
     * with the response's list.
     */
    private List<VoucherList.SuccessEntity.DatasEntity> allList;
    private VoucherList entity;

    private List<VoucherList.SuccessEntity.DatasEntity> tempList;
    private Gson gson;
    /**
     * Total pages from the last applied response; it stays 0 until one arrives or after an empty
     * result, and onLoadMore then treats the data as having no further pages.
     */
    private int allPage;
    private TextView prompt;
    private ProgressDialog dialog;
    /**
     * Tab index: 0 and 1 pick the prompt and footer texts, and index + 1 is sent as the request
     * type.
     */
    int index;

    /**
     * The framework needs this public no-argument constructor to recreate the fragment; index is
     * then restored from the arguments in onCreate.
     */
    public VoucherFragment() {
    }

    private VoucherFragment(int index) {
        this.index = index;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to have been set, as getInstance does; reading the bundle restores
        // index after the no-argument constructor was used.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
    }

    /**
     * 初始化Fragment
     */
    public static VoucherFragment getInstance(int index) {
        // The index goes both to the constructor and into the bundle; only the bundle survives
        // recreation.
        fragment = new VoucherFragment(index);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Full setup happens only the first time; a kept rootView skips inflation and listener
        // wiring.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_vouch, null, false);
            initView();
            initRes();
            initListener();
            showDialog();
        }
        // Runs on every onCreateView, so each time the view is shown the lists are rebuilt, page
        // goes back to 1 and page 1 is requested again.
        initRes();
        return rootView;
    }

    private void initListener() {
        // allPage 0 means no pages are known yet, and allPage equal to page means the last page is
        // shown; in both cases the prompt is visible and opens GeneralizeActivity when tapped.
        if (allPage == 0 || allPage == page) {
            prompt.setVisibility(View.VISIBLE);
            prompt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), GeneralizeActivity.class));
                }
            });
        } else {
            prompt.setVisibility(View.GONE);
        }
        //上拉下拉
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Pull-down starts again from page 1 and drops the items gathered so far; isAdd
                // false makes the response replace the data.
                page = 1;

                if (allList.size() > 0) {
                    allList.clear();
                }
                // Re-enables pull-up, which onLoadMore switches off on the last page.
                refreshView.setPullLoadEnable(true);
                requestPost("voucher/myVoucherList", false);
                // The end-of-list footer added on the last page is taken off so it does not sit
                // under the fresh data.
                mListView.removeFooterView(footeView);
                // This checks the allPage set by the last applied response, not by the request
                // just started.
                if (allPage == 0) {
                    prompt.setVisibility(View.VISIBLE);

                    prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), GeneralizeActivity.class));
                        }
                    });
                } else {
                    prompt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                refreshView.stopRefresh();
                // Example: allPage 3 and page 3 give the toast, turn pull-up off and add the
                // footer; allPage 0 with page 1 skips the footer and shows the prompt instead.
                if (page >= allPage) {
                    Toast.makeText(getActivity(), "没有更多优惠券了，下拉刷新吧", Toast.LENGTH_LONG).show();
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    if (allPage == page) {
                        // The footer is added only when page equals allPage exactly, and it is
                        // added as not selectable.
                        mListView.addFooterView(footeView, null, false);
                    }
                    if (allPage == 0) {
                        prompt.setVisibility(View.VISIBLE);
                        prompt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), GeneralizeActivity.class));
                            }
                        });
                    } else {
                        prompt.setVisibility(View.GONE);
                    }
                } else {
                    // page is moved forward before the request so that it is the value sent;
                    // RequestError undoes the increment on failure.
                    page++;
                    requestPost("voucher/myVoucherList", true);
                }
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    /**
     * 初始化数据
     */
    private void initRes() {
        // Resets all list state and paging before the first request; the adapter then shares
        // allList.
        allList = new ArrayList<>();
        tempList = new ArrayList<>();
        page = 1;
        gson = new Gson();
        entity = new VoucherList();
        requestPost("voucher/myVoucherList", false);
        // The tab index is passed to the adapter as a string.
        adapter = new VoucherAdapter(getActivity(), allList, index + "");
        mListView.setAdapter(adapter);

    }

    /**
     * 初始化View
     */
    private void initView() {
        prompt = (TextView) rootView.findViewById(R.id.my_voucher_tv);
        if (index == 1) {
            prompt.setText("还没有优惠券哦，点击分享");
        }
        mListView = (ListView) rootView.findViewById(R.id.my_voucher_listView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.my_voucher_refresh);
        // The footer is inflated here but not attached; onLoadMore adds it once the last page is
        // reached.
        footeView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.floot_view_nodata, null, false);
        TextView footeTv = (TextView) footeView.findViewById(R.id.floot_view_nodataMsgTv);
        if (index == 0) {
            footeTv.setText("没有更多可用优惠券了\n点击产看过期优惠券");
        } else {
            footeTv.setText("没有更多可用折扣券了\n点击产看过期折扣券");
        }
        // Tapping the footer shows the wait dialog, opens OverVoucherActivity and then closes the
        // dialog.
        footeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                ToastUtils.showToast(getActivity(), "正在查询过期优惠券，请稍后", 1000);
                startActivity(new Intent(getActivity(), OverVoucherActivity.class));
                closeDialog();
            }
        });
    }

    /**
     * 联网请求
     */
    private void requestPost(String method, final boolean isAdd) {

        // Parameters are filled only for "voucher/myVoucherList"; any other method string posts an
        // empty map.
        HashMap<String, String> map = new HashMap<>();
        if ("voucher/myVoucherList".equals(method)) {
            map.put("method", method);
            // The key comes from the application's shared preferences, or "" if none is stored.
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            // Tab 0 sends type 1 and tab 1 sends type 2.
            map.put("type", (index + 1) + "");
            map.put("p", page + "");
        }
        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String method, JSONObject json) throws JSONException {
                Log.v("zk", "用户代金券json：" + json);
                // Whatever the outcome, the dialog is closed and both refresh animations are
                // stopped first.
                closeDialog();
                refreshView.stopLoadMore();
                refreshView.stopRefresh();

                // Data is applied only when the server reports pages and no error. totalPage 0
                // with error 0 empties the list and shows the prompt.
                if (json.getJSONObject("success").getInt("totalPage") != 0 && json.getInt("error") == 0) {
                    prompt.setVisibility(View.GONE);

                    // The whole response is parsed with Gson into VoucherList, from which
                    // totalPage and the page's items are read.
                    entity = gson.fromJson(json.toString(), VoucherList.class);
                    allPage = entity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        prompt.setVisibility(View.VISIBLE);
                        prompt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(getActivity(), MainActivity.class));
                            }
                        });
                    } else {
                        prompt.setVisibility(View.GONE);
                    }

                    // The items of the page just received.
                    tempList = entity.getSuccess().getDatas();
                    // Load-more appends to the adapter's list, which is allList; otherwise both
                    // are replaced with this response's list.
                    if (isAdd) {
                        adapter.addData(tempList);
                    } else {
                        allList = tempList;
                        adapter.setData(tempList);
                    }
                } else if (json.getInt("error") != 0) {
                    /*页面如没有数据时显示处理*/
                    Toast.makeText(getActivity(), json.getString("error_desc"), Toast.LENGTH_SHORT).show();
                    // An error response shows the server's error_desc, and tapping the prompt then
                    // opens MainActivity.
                    prompt.setVisibility(View.VISIBLE);
                    prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), MainActivity.class));
                        }
                    });
                } else {
                    // Setting allPage to 0 sends the next pull-up straight to the no-more-pages
                    // branch.
                    allPage = 0;
                    adapter.setData(allList);
                    prompt.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void RequestError(String method, String error) {
                closeDialog();
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                // Undoes the increment made by onLoadMore so the same page is asked for next time.
                if (isAdd) page--;
                // A timeout is recognised by the prefix of the error text; the prompt then offers
                // a tap that calls startRefresh, which leads to onRefresh. Other errors only show
                // the prompt with its current text and listener.
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    prompt.setText("请求超时-点击刷新");
                    Toast.makeText(getActivity(), "请求超时，请刷新重试", Toast.LENGTH_SHORT).show();
                    prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshView.startRefresh();
                        }
                    });
                }
                prompt.setVisibility(View.VISIBLE);

            }
        };
        // Posts the map to Constants.SERVICE; the outcome arrives through requestListener.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, requestListener);
    }


    /**
     * 去掉所添加的View
     */
    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        // rootView has been detached from getView() before this call, so it has no parent when the
        // next onCreateView returns it again.
        super.onDestroyView();
    }


    /**
     * 显示请等待弹出框
     */
    private void showDialog() {
        // Makes a new dialog on each call; the field keeps only the newest one, and that is the
        // one closeDialog dismisses.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("大人，正在为您拼命加载中~");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // The null check covers a closeDialog call that comes before any showDialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
