/*
 * Runs the hairdresser's home screen. On creation it marks the session as logged in, starts the
 * message service, and then posts a user/getInitInfo request, again on every resume, whose reply
 * fills the nickname, star level, rating, amounts, appointment badge and avatar, and stores the
 * barber id. Tapping a tile opens its screen, and the QR button opens a scanner whose text is
 * posted to user/BarberScan as an order number while a progress dialog shows. A "please log in"
 * error while a key is stored forces a logout to the login screen, and back offers an exit that
 * clears preferences and kills the process.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Service.MessageService;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HairdresserActivity extends Activity implements View.OnClickListener,  NavigationView.OnNavigationItemSelectedListener {
    private ImageView back;
    private CircleImageView icon;
    private RelativeLayout data,collect,order,message,generalize,feedback;
    LinearLayout voucher,assets;
    private TextView textView56,barber_star,total_amount,available_predeposit,appointNumTv;
    private RatingBar evaluation_star;
    /**
     * Progress dialog for a scan check; showDialog creates a new one each time and closeDialog
     * dismisses it when the reply or the error arrives.
     */
    private ProgressDialog dialog;
    /**
     * Static, so the id from the latest successful getData reply of any instance is shared; it
     * stays null until such a reply arrives, and the showcase tile passes whatever it holds at
     * click time.
     */
    public static String barberId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //标记为已登录
        MyApplication.getInstance().shared_edit.putBoolean("isLogin",true).commit();
        setContentView(R.layout.activity_hairdresser);
        // initView has to run before getData, because the reply callback writes into the views
        // that initView looks up.
        initView();
        getData();
        // Runs on each onCreate; starting a service that is already running just delivers another
        // start request to it.
        startService(new Intent(this, MessageService.class));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so a fresh launch sends the request twice; returning
        // from any tile screen refreshes the figures.
        getData();
    }

    private void initView(){
        TextView toolbar_title = (TextView) findViewById(R.id.title);
        toolbar_title.setText("发型师中心");
        ImageView searchQr=(ImageView)findViewById(R.id.search_qr);
        searchQr.setVisibility(View.VISIBLE);
        icon=(CircleImageView)findViewById(R.id.view7);
        back=(ImageView)findViewById(R.id.back);
        textView56=(TextView)findViewById(R.id.textView56);
        barber_star=(TextView)findViewById(R.id.textView58);
        total_amount=(TextView) findViewById(R.id.textView109);
        evaluation_star=(RatingBar)findViewById(R.id.ratingBar2);
        available_predeposit=(TextView) findViewById(R.id.textView110);
        // The back arrow of the shared title bar is hidden here; leaving the screen goes through
        // onBackPressed instead.
        back.setVisibility(View.INVISIBLE);
        data=(RelativeLayout)findViewById(R.id.data);//个人资料
        voucher=(LinearLayout)findViewById(R.id.voucher);//预约
        assets=(LinearLayout)findViewById(R.id.assets);//收益
        order=(RelativeLayout)findViewById(R.id.order);//我的订单
        collect=(RelativeLayout)findViewById(R.id.collect);//评价信息
        message=(RelativeLayout)findViewById(R.id.message);//发型师展示
        generalize=(RelativeLayout)findViewById(R.id.generalize);//推广
        feedback=(RelativeLayout)findViewById(R.id.feedback);//时间
        appointNumTv=(TextView) findViewById(R.id.haird_appoint_num);


        data.setOnClickListener(this);
        voucher.setOnClickListener(this);
        assets.setOnClickListener(this);
        order.setOnClickListener(this);
        collect.setOnClickListener(this);
        message.setOnClickListener(this);
        generalize.setOnClickListener(this);
        feedback.setOnClickListener(this);
        searchQr.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tile id opens one screen; an id not listed falls through and does nothing.
        switch (v.getId()){
            case R.id.data :startActivity(new Intent(HairdresserActivity.this,HairdresserDataActivity.class));
                break;
            case R.id.voucher:startActivity(new Intent(HairdresserActivity.this,HairdresserYuYueActivity.class));
                break;
            case R.id.assets:startActivity(new Intent(HairdresserActivity.this,HairdresserEarningsActivity.class));
                break;
            case R.id.order:startActivity(new Intent(HairdresserActivity.this,HairdresserMyindentActivity.class));
                break;
            case R.id.collect:startActivity(new Intent(HairdresserActivity.this,HaidresserEvaluateActivity.class));
                break;
            case R.id.message:
                Intent intent=new Intent(HairdresserActivity.this,HairdresserShowActivity.class);
                // Carries barberId as set by the last reply, which is null if no reply has
                // succeeded yet.
                intent.putExtra("id",barberId);
                intent.putExtra("type","barber");
                startActivity(intent);
                break;
            case R.id.generalize:startActivity(new Intent(HairdresserActivity.this,GeneralizeActivity.class));
                break;
            case R.id.feedback:startActivity(new Intent(HairdresserActivity.this,HairdresserTimeManagerActivity.class));
                break;
            case R.id.search_qr:
                Intent intent1 = new Intent(this, CaptureActivity.class);
                // Request code 100 must match the case handled in onActivityResult, or the scan
                // result is ignored.
                startActivityForResult(intent1, 100);
                break;
        }
    }

    /**
     * 获取发型师信息
     * */
    public void getData() {
        // With no stored key this is the empty string, and the request is still sent with it.
        String key=MyApplication.getInstance().shared.getString("key","");
        HashMap<String, String> hm = new HashMap<String, String>();
        hm.put("method", "user/getInitInfo");
        hm.put("type",MyApplication.getInstance().shared.getString("type",""));
        hm.put("key",key);
        Log.v("zk","user/getInitInfo" +"=发型师中心=type="+hm.get("type"));
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk",reques+ "发型师中心="+json.toString());
                // An error value of 0 means the fields sit inside the success object; any other
                // value goes to the else branch.
                if (json.getInt("error")==0){//成功
                    JSONObject obj = json.getJSONObject("success");
                    // These reads sit outside the try, so a missing barber_star or avator key
                    // throws JSONException out of this callback before any view changes.
                    String star=obj.getString("barber_star");
                    String avator=obj.getString("avator");
                   barber_star.setText(star);
                    try {
                        // The server may send the literal text "null": for example "4.5" sets the
                        // rating to 4.5 and "null" sets 0. If the value is not a number, the parse
                        // throws and the catch skips every later line, so the amounts, name,
                        // badge, avatar and barberId keep their old values.
                        if(!"null".equals(obj.getString("evaluation_star"))){
                            evaluation_star.setRating(Float.parseFloat(obj.getString("evaluation_star")));
                        }else{
                            evaluation_star.setRating(0);
                        }

                        total_amount.setText(obj.getString("total_amount"));
                        available_predeposit.setText(obj.getString("available_predeposit"));
                        textView56.setText(obj.getString("nickname"));
                        // Only a count other than "0" updates and shows the badge. A "0" hides
                        // it.
                        if(!obj.getString("appoint_count").equals("0")){
                            appointNumTv.setText(obj.getString("appoint_count"));
                        appointNumTv.setVisibility(View.VISIBLE);}
                        else appointNumTv.setVisibility(View.GONE);
                        ImageLoader.getInstance().displayImage(avator, icon, MyApplication.getInstance().ImageOptions);
                        barberId=obj.getString("barber_id");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    // The forced logout runs only when error_desc is exactly "请登录" and a key is
                    // still stored; every other error is dropped without any sign to the user.
                    if(json.getString("error_desc").equals("请登录")
                            && MyApplication.getInstance().shared.getString("key",null)!=null){
                        showUnLoginWindow();
                    }
                }
            }
            @Override
            public void RequestError(String reques, String error) {
                // A failed request is only logged, and the views keep whatever they showed before.
                Log.i("zk",reques+"请求失败");
            }
        };
        new HttpUtil(HairdresserActivity.this).HttpUrlConnectionPOST(Constants.SERVICE, hm, listener);
    }

    /**
     * 账号在其他设备登录时的下线处理
     * */
    private void showUnLoginWindow() {
        Constants.isLost=true;
        // The dialog cannot be cancelled, so its button is the only way out; that button clears
        // every stored preference, key included, before opening login.
        new AlertDialog.Builder(this).setTitle("您的账号在其他设备登录，您已被迫下线，请重新登录，请注意密码安全!")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                        MyApplication.getInstance().shared_edit.clear().commit();
                        Intent intent1 = new Intent(HairdresserActivity.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity in the task, so back
                        // from login cannot return to this screen.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                    }
                }).setCancelable(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // 处理扫描结果
            case 100:
                // Only a RESULT_OK result is used; the scanner must put its text under the
                // "result" extra.
                if (resultCode ==RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    String scanResult=bundle.getString("result");
                    // The dialog is shown before the request so that closeDialog in either
                    // callback has something to dismiss.
                    showDialog();
                    Toast.makeText(HairdresserActivity.this,"正在验证,请稍后",Toast.LENGTH_SHORT).show();
                    requestPost("user/BarberScan",scanResult);
                }
                break;
        }
    }

    private void requestPost(String method, String scanResult) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Only the user/BarberScan method fills the map, with the order number taken from the
        // scanned text.
        if("user/BarberScan".equals(method)){
            map.put("method", method);
            // The key here comes from Constants.userkey, not from the stored preference that
            // getData reads.
            map.put("key", Constants.userkey);
            map.put("order_sn",scanResult);
            Log.v("zk",method+ "扫码结果=order_sn="+ map.get("order_sn"));
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", reques+"json="+ json.toString());
                // Closed first in both callbacks, so the dialog goes away whatever the outcome.
                closeDialog();
                if("user/BarberScan".equals(reques)) {
                    // An error value of 1 shows error_desc; any other value reads success as a
                    // string, so a reply missing that key throws JSONException instead of showing
                    // a toast.
                    if (json.getInt("error") == 1) {
                        Toast.makeText(HairdresserActivity.this, "操作结果:" + json.getString("error_desc"), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(HairdresserActivity.this, "操作结果:" + json.getString("success"), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void RequestError(String reques, String error){
                closeDialog();
                Toast.makeText(HairdresserActivity.this,getString(R.string.serviceErrorToast),Toast.LENGTH_SHORT).show();
            }
        };

        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }

    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在处理订单请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // dialog is null until the first scan, and may already be dismissed, so both checks guard
        // the dismiss call.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The exit dialog is offered only while a login key is stored; with no key, back does
        // nothing, because super is never called.
        String key = MyApplication.getInstance().shared.getString("key","");
        if (key != null && !key.isEmpty()) {
            new AlertDialog.Builder(HairdresserActivity.this).setTitle("确认退出吗？")
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                            manager.cancelAll();
                            stopService(new Intent(HairdresserActivity.this, MessageService.class));
                            // Clearing the editor removes the key and the isLogin flag together,
                            // so the process is killed with no stored session left.
                            MyApplication.getInstance().shared_edit.clear().commit();
                            Process.killProcess(Process.myPid());
                        }
                    }).setNegativeButton("返回", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every notification this app has shown, including any posted while the message
        // service was running.
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        switch (item.getItemId()){
            case R.id.nav_gallery:
                Toast.makeText(HairdresserActivity.this, "缓存清理完成", Toast.LENGTH_LONG).show();
                break;
            case R.id.nav_slideshow:
                startActivity(new Intent(HairdresserActivity.this, HelpconterActivity.class));
                break;
        }
        return false;
    }
}
