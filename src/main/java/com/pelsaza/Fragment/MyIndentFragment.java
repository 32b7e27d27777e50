/*
 * Shows a paged list of the user's orders for order type index + 1, fetched with the
 * "order/getUserOrderList" method and drawn by a UserIndentAdapter inside an XRefreshView.
 * Pull-to-refresh, a matching broadcast, a result from the detail screen and mHandler messages all
 * end in startRefresh, which reloads page 1. Load-more raises page and appends results until page
 * reaches allPage. requestPost's listener is the one place that reads responses: it stops both
 * spinners, closes the progress dialog, updates allPage and the list, and shows the empty or error
 * tip. onCreateView must run first, because it sets context and the view fields that every other
 * method uses.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Activity.MyIndendetailstActivity;
import com.pelsaza.Adapter.UserIndentAdapter;
import com.pelsaza.Entity.UserIndentList;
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
 * <p>
 * 用户订单列表fragment
 *
 */
@SuppressLint("ValidFragment")
public class MyIndentFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Page number sent as "p". It is 1-based and reset to 1 by initRes and onRefresh; only
     * onLoadMore raises it.
     */
    int page = 1;
    /**
     * Total page count from the last successful response. It stays 0 until then, and 0 is also
     * treated as "no orders" by the tip logic.
     */
    int allPage;
    /**
     * Last parsed response. It is kept only so RequestSuccess can read the total page count and
     * the rows from it.
     */
    private UserIndentList entity;
    private Context context;
    private View rootView;
    private TextView tipeTv;
    ListView mListView;
    XRefreshView refreshView;
    private UserIndentAdapter listAdapter;    //数据适配器
    private Gson gson;
    /**
     * allList is the list the adapter was built with and the list that item clicks index into.
     * tempList holds the rows of the latest page.
     */
    private List<UserIndentList.SuccessEntity.DatasEntity> allList, tempList;
    /**
     * Recreated by every showDialog call; closeDialog only dismisses the latest one.
     */
    private ProgressDialog dialog;
    /**
     * "No more data" footer. It is added once the last page is reached and removed on reload, and
     * it is never selectable.
     */
    private RelativeLayout flootView;
    /**
     * Any broadcast carrying the action added in onCreateView starts a pull refresh, which reloads
     * page 1.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshView.startRefresh();
        }
    };
    private IntentFilter intentFilter = new IntentFilter();

    /**
     * Used when the system recreates the fragment; index is then restored from the arguments in
     * onCreate.
     */
    public MyIndentFragment() {
    }

    /**
     * Holds the most recent instance made by getInstance; each call overwrites it.
     */
    public static MyIndentFragment fragment;
    private int index;
    private MyIndentFragment(int index) {
        this.index = index;
    }

    /**
     * Puts index into the arguments as well as the field, so a copy rebuilt with the no-arg
     * constructor still knows its order type.
     */
    public static MyIndentFragment getInstance(int index) {
        fragment = new MyIndentFragment(index);
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Goes through the refresh view so the header animation and onRefresh run, instead of calling
     * requestPost directly.
     */
    private void upDataUI() {
        refreshView.startRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by getInstance, so the fragment must be created through it.
        index = getArguments().getInt(ARG_SECTION_NUMBER);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before initView, which inflates the footer from this context.
        context = getActivity();
        intentFilter.addAction("com.pelsaza.UserIndentAdapter");
        // Registers the receiver again on every view creation; onDetach unregisters it.
        context.registerReceiver(broadcastReceiver, intentFilter);
        // The inflated view is kept across view recreation. Views, listeners and the adapter are
        // set up only the first time.
        if (rootView == null) {
            rootView = layoutInflater.inflate(R.layout.hairdresser_yuyue_fragment, null, false);
            initView();
            initRes();
            initListener();
        }
        // Runs on every call: shows the loading dialog and reloads page 1 with new lists and a new
        // adapter.
        showDialog();
        initRes();    //加载数据
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2514 is the request code used when opening the order detail screen below. Result codes
        // 2011 and 2012 both reload the list; any other result is ignored.
        if (requestCode == 2514) {
            if (resultCode == 2011) upDataUI();
            if (resultCode == 2012) upDataUI();
        }

    }

    /**
     * Needs initView to have run, since it uses mListView, tipeTv and refreshView.
     */
    private void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyIndentFragment.this.getActivity(), MyIndendetailstActivity.class);

                // Tells the detail screen which kind of activity hosts this list: "main" for
                // MainActivity, otherwise "orderList".
                if (MyIndentFragment.this.getActivity() instanceof MainActivity) {
                    intent.putExtra("type", "main");
                } else {
                    intent.putExtra("type", "orderList");
                }
                // position counts rows from the top of the ListView. It matches allList because
                // the list has no header views and the footer is not clickable.
                intent.putExtra("order_id", allList.get(position).getOrder_id());
                MyIndentFragment.this.startActivityForResult(intent, 2514);
            }
        });

        // The tip is hidden only when allPage is non-zero and differs from page. For example,
        // allPage 3 and page 1 hides it, while allPage 0, or allPage 1 with page 1, shows the
        // empty-orders prompt.
        if ((allPage != 0) && (allPage != page)) {
            tipeTv.setVisibility(View.GONE);
        } else {
            tipeTv.setText("还木有订单哦,赶快下单变个样吧");
            tipeTv.setVisibility(View.VISIBLE);
            tipeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside MainActivity the tap moves its static viewpager to item 1. Elsewhere
                    // it sends arg1 5414 to MainActivity's static handler and finishes this host
                    // activity.
                    if (getActivity() instanceof MainActivity) {
                        MainActivity.viewpager.setCurrentItem(1);
                    } else {
                        Message message = Message.obtain();
                        message.arg1 = 5414;
                        MainActivity.handler.sendMessage(message);
                        MyIndentFragment.this.getActivity().finish();
                    }
                }
            });
        }


        refreshView.setPullLoadEnable(true);
        refreshView.setPullRefreshEnable(true);
        refreshView.setMoveForHorizontal(true);
        refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh() {
                // Stops any running load-more, then restarts from page 1 with an empty allList and
                // load-more enabled again.
                refreshView.stopLoadMore();
                page = 1;
                allList.clear();
                refreshView.setPullLoadEnable(true);
                requestPost("order/getUserOrderList", false);
                mListView.removeFooterView(flootView);
                // Reads allPage as it stands when this line runs, which may still be the previous
                // response's count. RequestSuccess sets the tip again when the new data arrives.
                if (allPage == 0) {
                    tipeTv.setText("还木有订单哦,赶快下单变个样吧");
                    tipeTv.setVisibility(View.VISIBLE);
                    tipeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (getActivity() instanceof MainActivity) {
                                MainActivity.viewpager.setCurrentItem(1);
                            } else {
                                Message message = Message.obtain();
                                message.arg1 = 5414;
                                MainActivity.handler.sendMessage(message);
                                MyIndentFragment.this.getActivity().finish();
                            }
                        }
                    });
                } else {
                    tipeTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                refreshView.stopRefresh();
                // Example: with allPage 3, two pulls request pages 2 and 3. The third finds page
                // >= allPage, shows the "no more" toast and turns load-more off.
                if (page >= allPage) {
                    ToastUtils.showToast(context, "没有更多订单了，下拉刷新吧", 3000);
                    refreshView.stopLoadMore();
                    refreshView.setPullLoadEnable(false);
                    // The footer is added only when page equals allPage. With allPage 0 and page 1
                    // the test fails and the empty-orders prompt shows instead.
                    if (allPage == page) {
                        mListView.addFooterView(flootView, null, false);
                    }
                    if (allPage == 0) {
                        tipeTv.setText("还木有订单哦,赶快下单变个样吧");
                        tipeTv.setVisibility(View.VISIBLE);
                        tipeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof MainActivity) {
                                    MainActivity.viewpager.setCurrentItem(1);
                                } else {
                                    Message message = Message.obtain();
                                    message.arg1 = 5414;
                                    MainActivity.handler.sendMessage(message);
                                    MyIndentFragment.this.getActivity().finish();
                                }
                            }
                        });
                    } else {
                        tipeTv.setVisibility(View.GONE);
                    }
                } else {
                    // page is raised before the request so that "p" carries the next page. The
                    // response is appended because isAdd is true.
                    page++;
                    requestPost("order/getUserOrderList", true);
                }
            }

            @Override
            public void onRelease(float direction) {

            }
        });
    }

    /**
     * Resets paging and lists, sends the page-1 request and attaches a fresh adapter built on the
     * new allList with order type index + 1.
     */
    private void initRes() {
        Log.v("zk", "用户订单fragment创建成功--" + index);
        tempList = new ArrayList<>();
        allList = new ArrayList<UserIndentList.SuccessEntity.DatasEntity>();
        gson = new Gson();
        page = 1;
        requestPost("order/getUserOrderList", false);
        listAdapter = new UserIndentAdapter(getActivity(), allList, index + 1);
        mListView.setAdapter(listAdapter);
        // Clears any footer left from an earlier "last page" state so load-more can work again.
        mListView.removeFooterView(flootView);
        refreshView.setPullLoadEnable(true);
    }

    private void initView() {
        mListView = (ListView) rootView.findViewById(R.id.hairdresser_yuyue_listView);
        refreshView = (XRefreshView) rootView.findViewById(R.id.hairdr_yuyue_refresh);
        tipeTv = (TextView) rootView.findViewById(R.id.hairdresser_yuyue_tv);
        // Inflated with a null parent, so the footer is detached until onLoadMore adds it to the
        // list.
        flootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.floot_view_nodata, null, false);
    }

    /**
     * Only "order/getUserOrderList" fills the parameter map; for any other method the POST goes
     * out with an empty map. isAdd chooses between appending and replacing the rows.
     */
    private void requestPost(final String method, final boolean isAdd) {
        HashMap<String, String> map = new HashMap<String, String>();

        //用户订单列表
        if ("order/getUserOrderList".equals(method)) {
            map.put("method", method);
            // index is 0-based, so fragment 0 asks for order type 1. This is the same value the
            // adapter receives.
            map.put("order_type", (index + 1) + "");
            // Sends the stored login key, or an empty string if none is saved.
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("p", page + "");
            Log.v("zk", method + "用户订单列表" + map.toString());
        }

        HttpUtil.RequestListener requestListener = new HttpUtil.RequestListener() {

            @Override
            public void RequestSuccess(String request, JSONObject json) throws JSONException {
                Log.v("zk", request + "用户订单列表请求成功json：" + json);

                // Stops both spinners and closes the dialog before any parsing, so they stop even
                // if the JSON later throws.
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                closeDialog();
                // A value of 0 in "error" marks success. Any other value carries its message in
                // "error_desc".
                if (json.getInt("error") == 0) {
                    tipeTv.setVisibility(View.GONE);
                    //列表数据
                    entity= gson.fromJson(json.toString(), UserIndentList.class);
                    // totalPage drives the paging: 0 means the user has no orders of this type,
                    // and the rows are left untouched.
                    allPage = entity.getSuccess().getTotalPage();
                    if (allPage == 0) {
                        tipeTv.setText("还木有订单哦,赶快下单变个样吧");
                        tipeTv.setVisibility(View.VISIBLE);
                        tipeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof MainActivity) {
                                    Log.e("zk", "订单页的Activity=MainActivity");
                                    MainActivity.viewpager.setCurrentItem(1);//切换界面
                                } else {
                                    Log.e("zk", "订单页的Activity!=MainActivity");
                                    Message message = Message.obtain();
                                    message.arg1 = 5414;
                                    MainActivity.handler.sendMessage(message);
                                    MyIndentFragment.this.getActivity().finish();
                                }
                            }
                        });
                    } else {
                        tipeTv.setVisibility(View.GONE);
                        tempList = entity.getSuccess().getDatas();
                        if (isAdd) {
                            // allList is the adapter's own list, so adding the page to the adapter
                            // also grows allList, which the click handler reads by position.
                            listAdapter.addData(tempList);
                        } else {
                            // On refresh the field is pointed at the new page's list and the
                            // adapter is handed the same list, so clicks keep indexing what is
                            // shown.
                            allList = tempList;
                            listAdapter.setData(tempList);
                        }
                    }
                } else {
                    // The forced-logout dialog appears only when the server asks for login while a
                    // key is still stored. Otherwise the error text is toasted and the empty
                    // prompt shown.
                    if (json.getString("error_desc").equals("请登录") && MyApplication.getInstance().shared.getString("key", null) != null)
                        showUnLoginWindow();
                    else {
                        ToastUtils.showToast(context, json.getString("error_desc"), 1000);
                        tipeTv.setText("还木有订单哦,赶快下单变个样吧");
                        tipeTv.setVisibility(View.VISIBLE);
                        tipeTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (getActivity() instanceof MainActivity) {
                                    Log.e("zk", "订单页的Activity=MainActivity");
                                    MainActivity.viewpager.setCurrentItem(1);//切换界面
                                } else {
                                    Log.e("zk", "订单页的Activity!=MainActivity");
                                    Message message = Message.obtain();
                                    message.arg1 = 5414;
                                    MainActivity.handler.sendMessage(message);
                                    MyIndentFragment.this.getActivity().finish();
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void RequestError(String request, String error) {
                refreshView.stopLoadMore();
                refreshView.stopRefresh();
                closeDialog();
                // Only a timeout changes the tip text and makes a tap start a refresh. For other
                // errors the tip shows with whatever text and listener it last had.
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    tipeTv.setText("请求超时-点击刷新");
                    ToastUtils.showToast(context, "请求超时，请刷新重试", 1000);
                    tipeTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshView.startRefresh();
                        }
                    });
                }
                tipeTv.setVisibility(View.VISIBLE);
            }
        };

        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, requestListener);
    }

    /**
     * Sets the global lost-session flag and wipes stored preferences, including the key, before
     * the user confirms.
     */
    private void showUnLoginWindow() {
        Constants.isLost = true;
        MyApplication.getInstance().shared_edit.clear().commit();
        new AlertDialog.Builder(getActivity()).setTitle("您的账号在其他设备登录，您已被迫下线，请重新登录").setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        // NEW_TASK together with CLEAR_TASK clears the current task, so
                        // LoginActivity becomes the only screen.
                        startActivity(new Intent(getActivity(),
                                LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                })
                .setCancelable(false).show();
    }

    /**
     * Called at the end of every onCreateView; it can be dismissed by a tap outside, in which case
     * closeDialog later does nothing.
     */
    private void showDialog() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("大人，正在为您拼命加载中~");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Safe to call when no dialog exists or it is already gone, which happens on every response
     * after the first.
     */
    private void closeDialog() {
        if ((null == dialog) || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onCreateView and uses the context saved there.
        context.unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public hook for other screens. Messages whose arg1 is 1 through 4 reload the list; any other
     * value is ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case 1:
                    upDataUI();
                    break;
                case 2:
                    upDataUI();
                    break;
                case 3:
                    upDataUI();
                    break;
                case 4:
                    upDataUI();
                    break;
            }
        }
    };

}
