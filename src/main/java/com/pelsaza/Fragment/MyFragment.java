/*
 * Shows the user's personal page: a set of rows that each open a screen, plus an avatar, name and
 * balance filled in from a server call. getData posts "user/getInitInfo" with the stored key. It
 * runs when the view is created, on each resume and on each activity result delivered to this
 * fragment. Its listener writes to view7, tv1 and tv2, which are looked up in onActivityCreated.
 * If the server replies "请登录" while a key is still stored, the user counts as signed in elsewhere:
 * showUnLoginWindow wipes the stored preferences and sends the user to the login screen in a fresh
 * task. Timeout retries share the timeoutRetries counter across calls.
 */
package com.pelsaza.Fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsaza.Activity.FeedbackActivity;
import com.pelsaza.Activity.GeneralizeActivity;
import com.pelsaza.Activity.HelpconterActivity;
import com.pelsaza.Activity.LoginActivity;
import com.pelsaza.Activity.MyAssetsActivity;
import com.pelsaza.Activity.MyIndentActivity;
import com.pelsaza.Activity.MyMessageActivity;
import com.pelsaza.Activity.MycollectActivity;
import com.pelsaza.Activity.UserDataActivity;
import com.pelsaza.Activity.VoucherActivity;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */

public class MyFragment extends Fragment implements View.OnClickListener {
    /**
     * The clickable rows; each one opens a screen through onClick.
     */
    private RelativeLayout assets, voucher, order, collect, message, generalize, feedback, helpcentre, personal;
    private View contentview;
    private TextView title;
    private CircleImageView view7;
    private TextView tv1,tv2;
    private String mobile;
    // Timeouts retried in a row; a reply starts the count again.
    private int timeoutRetries;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated once and then reused, while the data request runs on every call,
        // so the header refreshes whenever the view is recreated.
        if (contentview == null) {
            //加载我的界面
            contentview = inflater.inflate(R.layout.myfragment, null);
            getData();
        }
        getData();
        Log.v("zk","个人中心onCreateView");
        return contentview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v("zk","个人中心onAttach");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.v("zk","个人中心onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.v("zk","个人中心onResume");
        getData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The views are found through the activity, not through contentview, so the fragment's
        // layout must already be attached to the activity's view tree; by this callback it is.
        title = (TextView) getActivity().findViewById(R.id.title);
        view7 = (CircleImageView) getActivity().findViewById(R.id.view7);
        super.onActivityCreated(savedInstanceState);
        personal = (RelativeLayout) getActivity().findViewById(R.id.personal);
        assets = (RelativeLayout) getActivity().findViewById(R.id.assets);
        voucher = (RelativeLayout) getActivity().findViewById(R.id.voucher);
        order = (RelativeLayout) getActivity().findViewById(R.id.order);
        collect = (RelativeLayout) getActivity().findViewById(R.id.collect);
        message = (RelativeLayout) getActivity().findViewById(R.id.message);
        generalize = (RelativeLayout) getActivity().findViewById(R.id.generalize);
        feedback = (RelativeLayout) getActivity().findViewById(R.id.feedback);
        helpcentre = (RelativeLayout) getActivity().findViewById(R.id.helpcentre);
        tv1 = (TextView)getActivity().findViewById(R.id.textView31);
        tv2 = (TextView)getActivity().findViewById(R.id.textView32);

        personal.setOnClickListener(this);
        assets.setOnClickListener(this);
        voucher.setOnClickListener(this);
        order.setOnClickListener(this);
        collect.setOnClickListener(this);
        message.setOnClickListener(this);
        generalize.setOnClickListener(this);
        feedback.setOnClickListener(this);
        helpcentre.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row id starts exactly one activity; clicks from any other id do nothing.
        switch (v.getId()) {
            case R.id.voucher:
                //进入我的优惠券
                startActivity(new Intent(getActivity(), VoucherActivity.class));
                break;
            case R.id.assets:
                //进入我的资产
                startActivity(new Intent(getActivity(), MyAssetsActivity.class));
                break;
            case R.id.order:
                //进入我的订单
                startActivity(new Intent(getActivity(), MyIndentActivity.class));
                break;
            case R.id.collect:
                //进入我的收藏
                startActivity(new Intent(getActivity(), MycollectActivity.class));
                break;
            case R.id.message:
                //进入我的消息
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.generalize:
                //进入推广
                startActivity(new Intent(getActivity(), GeneralizeActivity.class));
                break;
            case R.id.feedback:
                //进入意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.helpcentre:
                //进入帮助中心
                startActivity(new Intent(getActivity(), HelpconterActivity.class));
                break;
            case R.id.personal:
                //进入个人中心
                startActivity(new Intent(getActivity(), UserDataActivity.class));
                break;
        }

    }
    public void getData(){
        // The stored session key, or an empty string when none is saved; the log line reports only
        // whether it is set.
        String key = MyApplication.getInstance().shared.getString("key","");
        Log.i("TAG","key-----"+(key.isEmpty() ? "empty" : "set"));
        HashMap<String, String> map = new HashMap<>();
        map.put("method", "user/getInitInfo");
        map.put("type","1");
        map.put("key", key);
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.i(reques,json.toString());
                timeoutRetries = 0;
                // An error of 0 means success, and the reply then carries a "success" object. A
                // missing field makes getString throw JSONException, which RequestSuccess
                // declares.
                if (json.getInt("error") == 0) {
                    JSONObject obj = json.getJSONObject("success");
                    String avator = obj.getString("avator");
                    mobile = obj.getString("mobile");

                        // The reply holds the literal text "null" when the user has no avatar, and
                        // the default head picture is shown in that case.
                        if ("null".equals(avator)) {
                            view7.setImageResource(R.mipmap.head_photo_default);
                        } else {
                            ImageLoader.getInstance().displayImage(avator, view7, MyApplication.getInstance().ImageOptions);
                        }
                    tv1.setText(obj.getString("truename"));
                    // The balance is shown with a yuan sign in front.
                    tv2.setText("￥"+obj.getString("available_predeposit"));

                }else if (isAdded() && json.getString("error_desc").equals("请登录")&&MyApplication.getInstance().shared.getString("key",null)!=null){
                    showUnLoginWindow();
                }

            }

            @Override
            public void RequestError(String reques, String error) {
                //请求失败，超时则重试
                Log.i("TAG", "请求失败");
                // Only timeouts are retried, detected by the message prefix, at most three times in
                // a row and only while the fragment is attached; onResume asks again when it comes back.
                if (error.startsWith("java.net.SocketTimeoutException") && isAdded() && timeoutRetries++ < 3) {
                    getData();
                }

            }
        };
        // The POST goes to Constants.SERVICE, and the outcome comes back through the listener
        // above.
        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants. SERVICE, map, listener);
    }
    private void showUnLoginWindow() {
        // clear().commit() removes every stored preference at once, including the session key that
        // getData sends.
        Constants.isLost =true;
        MyApplication.getInstance().shared_edit.clear().commit();
        //弹出提示框
        new AlertDialog.Builder(getActivity()).setTitle("您的账号在其他设备登录，您已被迫下线，请重新登录")//设置对话框标题
                //这里使用了系统的一个图标,(android.R.drawable.ic_dialog_info)
                .setIcon(android.R.drawable.ic_dialog_info)//设置对话框图标
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Cancels all of this app's notifications. It then opens login with
                        // CLEAR_TASK and NEW_TASK, which finishes the existing activities so Back
                        // cannot return here; because the dialog is not cancelable, this button is
                        // the only way out.
                        NotificationManager notificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancelAll();
                        startActivity(new Intent(getActivity(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void onDestroyView() {
        ((ViewGroup)getView()).removeView(contentview);
        super.onDestroyView();
    }
}
