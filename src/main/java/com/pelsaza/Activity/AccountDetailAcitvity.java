/*
 * Shows a paged list of account income records, fetched by POST from the service and displayed
 * through AccountDetailListAdapter inside a pull-to-refresh view. onCreate sets up views, data and
 * listeners in that order and then loads page 1. Pull-to-refresh reloads from page 1, pull-up
 * loads the next page and appends it, and a tap on the tip text retries the current page. The page
 * counter, total page count and allList are shared between the listener callbacks and the response
 * handler, so each request sends the page value set just before it.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Adapter.AccountDetailListAdapter;
import com.pelsaza.Entity.AccountDetailEntity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailAcitvity extends Activity {
    private ListView listView;
    private AccountDetailListAdapter adapter;

    private Context context;
    private Gson gson;
    /**
     * Holds the rows shown by the adapter; a non-appending response replaces this reference with
     * the parsed list instead of refilling it.
     */
    private List<AccountDetailEntity.SuccessEntity.DatasEntity> allList;
    private List<AccountDetailEntity.SuccessEntity.DatasEntity> tempList;
    private TextView title, tipe;
    private XRefreshView refreshView;
    /**
     * page is the last page requested, starting at 1; allPage is the total page count from the
     * latest successful response and stays 0 until one arrives.
     */
    private int page = 1, allPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        // initView must run first because initData writes to title and listView, and initData must
        // run before the first request because requestPost uses context, gson and allList.
        initView();
        initData();
        initListener();
        //请求数据
        requestPost("user/accountDetail", false);
    }

    private void initListener() {
        tipe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPost("user/accountDetail", false);
            }
        });
        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setMoveForHorizontal(false);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                tipe.setVisibility(View.GONE);
                refreshView.stopLoadMore();
                refreshView.setPullLoadEnable(true);
                // Restarting at page 1 and clearing the rows makes the next response replace the
                // list rather than append to old pages.
                page = 1;
                if (allList.size() > 0) {
                    allList.clear();
                }
                requestPost("user/accountDetail", false);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                tipe.setVisibility(View.GONE);
                refreshView.stopRefresh();
                // Example: with allPage 3 after a refresh, two pulls raise page to 2 and then 3,
                // appending each; a third pull finds page equal to allPage and turns pull-up
                // loading off until the next refresh turns it back on.
                if (page == allPage) {
                    refreshView.setPullLoadEnable(false);
                    refreshView.stopLoadMore();
                } else {
                    page++;
                    requestPost("user/accountDetail", true);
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

    private void initData() {
        context = this;
        gson = new Gson();
        title.setText("收益明细");
        tempList = new ArrayList<>();
        allList = new ArrayList<>();
        adapter = new AccountDetailListAdapter(context, allList);
        listView.setAdapter(adapter);
    }

    /**
     * 控件初始化
     */
    private void initView() {
        refreshView = (XRefreshView) findViewById(R.id.AccountDetail_xRefresh);
        listView = (ListView) findViewById(R.id.AccountDetail_listView);
        tipe = (TextView) findViewById(R.id.AccountDetail_tipetv);
        title = (TextView) findViewById(R.id.title);
    }

    public void Backclick(View view) {
        finish();
    }

    /**
     * 请求数据
     */
    private void requestPost(final String request, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<>();//用户收益明细列表
        // Parameters are filled only for this method name, which every call in this class passes;
        // p carries the current page as a string.
        if ("user/accountDetail".equals(request)) {
            map.put("method", request);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
            // 不输出登录 key
            Log.v("zk", "用户收益列表。method=" + request + ", p=" + page);
        }

        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject objects) throws JSONException {
                Log.v("zk", reques + "用户收益列表成功" + objects.toString());
                tipe.setVisibility(View.GONE);
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                if (objects.getInt("error") == 0) {
                    try {
                        AccountDetailEntity accountDetailEntity = gson.fromJson(objects.toString(), AccountDetailEntity.class);
                        allPage = accountDetailEntity.getSuccess().getTotalPage();
                        tempList = accountDetailEntity.getSuccess().getDatas();
                        if (isAdd) {
                            allList.addAll(tempList);
                        } else {
                            // Replacing the reference means later appends go into the list Gson
                            // produced for this page.
                            allList = tempList;
                        }
                        adapter.setData(allList);
                    } catch (Exception e) {
                        if (objects.get("success") != null && !objects.get("success").equals("")) {
                        } else {
                            tipe.setVisibility(View.VISIBLE);
                            tipe.setText("暂无资金明细");
                        }
                    }
                } else {
                    Toast.makeText(context, objects.getString("error_desc"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void RequestError(String reques, String error) {
                Log.v("zk", reques + "用户收益列表错误=" + error);
                refreshView.stopRefresh();
                refreshView.stopLoadMore();
                // The tip is made visible so the user can tap it to retry; a socket timeout also
                // gets a toast.
                tipe.setVisibility(View.VISIBLE);
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    Toast.makeText(context, "请求超时，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
