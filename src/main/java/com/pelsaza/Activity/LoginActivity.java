/*
 * Drives the login screen for three kinds of sign-in: members use a phone number and an SMS code,
 * merchants use a username and password, and users can also authorize through QQ, WeChat or Weibo
 * via ShareSDK. The member and merchant tabs switch the form, and onClick later tells them apart
 * by whether the verification-code button is visible. On a successful server reply, each path
 * stores the returned key and type in the shared preferences editor of MyApplication and in
 * Constants.userkey, then opens the screen that matches the account type. Third-party
 * authorization results arrive on SDK callbacks and are passed through a Handler to the main
 * thread. From there, requestPost sends the platform user id to the server.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.RockonTimeTextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***********
 * 登录页面
 *************/

public class LoginActivity extends Activity implements View.OnClickListener {

    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private TextView textView5;
    private TextView member;
    private TextView merchant;
    /**
     * Countdown-capable button that requests an SMS code; its visibility also records the mode:
     * VISIBLE for member and INVISIBLE for merchant.
     */
    private RockonTimeTextView verifycode;
    /**
     * Phone number or merchant username, trimmed from the phonenum field; it is reused inside the
     * member login callback when saving "username".
     */
    private String username;
    /**
     * The code generated on the device and sent by SMS; it stays null until the code button has
     * been tapped with a valid number.
     */
    private String randomcode;
    private String randomcode1;
    private EditText phonenum;
    private EditText password;
    private ImageView imageView2;
    private LinearLayout otherLogin;

    /**
     * Set to 1 only when the launching intent carries type=1; in that case a successful member
     * login returns result 2001 instead of opening MainActivity.
     */
    private int launchType;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    /**
     * The progress dialog most recently created by showDialog; closeDialog only ever dismisses
     * this one.
     */
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks in it.
        setContentView(R.layout.loginactivity);
        initView();
        initIntent();
    }

    /**
     * 接受跳转过来的值
     */
    private void initIntent() {
        Intent intent = getIntent();
        // A missing extra reads as 0, which leaves launchType at its default of 0.
        int type = intent.getIntExtra("type", 0);
        if (type == 1) {
            launchType = 1;
        }
    }

    //初始化控件
    private void initView() {
        //初始化控件
        phonenum = (EditText) findViewById(R.id.phonenum);
        password = (EditText) findViewById(R.id.password);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);
        textView4 = (TextView) findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        member = (TextView) findViewById(R.id.member);
        merchant = (TextView) findViewById(R.id.merchant);
        verifycode = (RockonTimeTextView) findViewById(R.id.verifycode);
        // The member tab is selected by default, and the merchant-only forgotten-password link
        // (textView4) starts hidden to match.
        member.setSelected(true);
        textView4.setVisibility(View.GONE);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        otherLogin = (LinearLayout) findViewById(R.id.index_other_login);
        //注册监听
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        imageView4.setOnClickListener(this);
        imageView5.setOnClickListener(this);
        member.setOnClickListener(this);
        merchant.setOnClickListener(this);
        verifycode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView2:  //登陆
                username = phonenum.getText().toString().trim();
                // For members the password field holds the SMS code. The merchant tab sets
                // verifycode to INVISIBLE, and the check below relies on that to choose which
                // request to send.
                String code = password.getText().toString().trim();
                //默认状态用户登录  商家登录部分隐藏
                //验证码按钮隐藏时为商家登录
                if (verifycode.getVisibility() == View.INVISIBLE) {//商家登录
                    Log.i("REGISTER", "---------------验证码隐藏 商家请登入");
                    // Merchant login posts type "2" with the plain password; the server decides
                    // the account kind.
                    RequestParams mr = new RequestParams(Constants.SERVICE);
                    mr.addBodyParameter("method", "user/login");
                    mr.addBodyParameter("type", "2");
                    mr.addBodyParameter("username", username);
                    mr.addBodyParameter("password", code);
                    x.http().post(mr, new Callback.CommonCallback<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject result) {
                            try {
                                // Only error codes 0 and 1 are handled, so any other code does
                                // nothing; a malformed reply is only printed.
                                switch (result.getInt("error")) {
                                    case 0: //登陆成功
                                        // Returned type 3 opens StoreCenterActivity and type 2
                                        // opens HairdresserActivity, or shows a pending notice.
                                        // Any other type stores nothing and stays on this screen.
                                        JSONObject object = result.getJSONObject("success");
                                        // 根据返回的type跳转不同页面
                                        if (object.getInt("type") == 3) {
                                            String key = object.getString("key");
                                            String type = object.getString("type");
                                            //将数据保存到key,type中
                                            MyApplication.getInstance().shared_edit.putString("key", key)
                                                    .putString("type", type).commit();
                                            Constants.userkey = key;

                                            Intent store = new Intent(LoginActivity.this, StoreCenterActivity.class);
                                            // NEW_TASK together with CLEAR_TASK drops this login
                                            // screen from the back stack, so Back cannot return to
                                            // it.
                                            store.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(store);

                                        } else if (object.getInt("type") == 2) {
                                            String key = object.getString("key");
                                            String type = object.getString("type");
                                            String check_state = object.getString("check_state");
                                            Log.i("TAG", check_state + "--------------------待审核？");
                                            //将数据保存到key,type中
                                            MyApplication.getInstance().shared_edit.putString("key", key)
                                                    .putString("type", type).commit();
                                            Constants.userkey = key;

                                            // check_state "0" means the application is still under
                                            // review. The key is already saved, but the stylist
                                            // screen is not opened.
                                            if (check_state.equals("0")) {
                                                //check_state为0时提示待审核
                                                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                                                builder.setMessage("您提出的申请正在审核中，我们会尽快审核给您答复！");
                                                builder.setTitle("提示");
                                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                        // This instance finishes, and a fresh LoginActivity
                                                        // opens with type=1. In that new instance launchType
                                                        // is 1, so a later member login there returns a
                                                        // result instead of opening MainActivity.
                                                        finish();
                                                        Intent intent = new Intent(LoginActivity.this, LoginActivity.class);
                                                        intent.putExtra("type", 1);
                                                        startActivityForResult(intent, 1005);
                                                    }
                                                });
                                                builder.setInverseBackgroundForced(false);
                                                builder.show();
                                            } else {
                                                Intent barber = new Intent(LoginActivity.this, HairdresserActivity.class);
                                                barber.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(barber);
                                            }
                                        }
                                        break;
                                    case 1: //登陆失败

                                        Toast.makeText(LoginActivity.this, result.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Network errors, cancellation and completion are ignored for merchant
                        // login, so the user gets no message.
                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                } else { //用户登录
                    // The check happens only on the device. If the code button was never used,
                    // randomcode is null, equals(null) is false, and the "incorrect code" toast
                    // shows.
                    if (code.equals(randomcode)) {
                        username = phonenum.getText().toString().trim();
                        RequestParams registers = new RequestParams(Constants.SERVICE);
                        registers.addBodyParameter("method", "user/login");
                        registers.addBodyParameter("username", username);
                        // Member login sends only the phone number with type "1"; the code itself
                        // is never sent to the server.
                        registers.addBodyParameter("type", "1");
                        Log.i("TAG", "-------------" + registers);
                        x.http().post(registers, new Callback.CommonCallback<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject json) {
                                Log.v("zk", "登录：json=" + json.toString());
                                try {
                                    if (json.getInt("error") == 0) {
                                        JSONObject jsonObject = json.getJSONObject("success");
                                        //获取key,type的值
                                        String key = jsonObject.getString("key");
                                        String type = jsonObject.getString("type");
                                        //将用户保存到key 当中
                                        MyApplication.getInstance().shared_edit.putString("key", key)
                                                .putString("type", type)
                                                .putString("username", username).commit();
                                        Constants.userkey = key;

                                        // launchType 1 means another screen opened login and waits
                                        // for result 2001. Otherwise MainActivity starts in a
                                        // cleared task.
                                        if (launchType == 1) {
                                            //带type=1跳转过来时返回结果
                                            Log.v("zk", "返回到订单页面");
                                            setResult(2001);
                                        } else {
                                            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                        }

                                        // This overwrites the type just saved from the server with
                                        // "1", so after a member login the stored type is always
                                        // "1".
                                        MyApplication.getInstance().shared_edit.putString("type", "1").commit();

                                        // Finishing here delivers the 2001 result to the caller,
                                        // or removes login after MainActivity has started.
                                        finish();
                                    } else {
                                        Toast.makeText(LoginActivity.this, json.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                // Unlike the merchant path, a member network failure logs the
                                // exception and tells the user to retry.
                                Log.i("ACTIVITY_TAG", ex.toString());
                                Toast.makeText(LoginActivity.this, "网络异常，请您重试", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {

                            }

                            @Override
                            public void onFinished() {

                            }
                        });
                    } else {
                        Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
                    }

                }

                break;
            case R.id.textView5: //先看看 //跳转到首页状态
                startActivity(new Intent(this, MainActivity.class));
                break;
            // The button is made unclickable first so repeated taps cannot send several SMS
            // requests. Every branch below that finishes makes it clickable again, except when the
            // reply fails to parse.
            case R.id.verifycode: //获取验证码
                /*
                 * 发送验证码
                 */
                verifycode.setClickable(false);

                username = phonenum.getText().toString().trim();
                //调用注册页面生成随机数的方法，获取到生成的随机数
                RegisterActivity ra = new RegisterActivity();
                // A new code is made on every tap, even before the phone number is checked, and it
                // replaces the old one. If the user taps twice, an SMS carrying the first code no
                // longer matches randomcode.
                randomcode = ra.randomcode();
                if (RegisterActivity.isMobile(username)) {
                    RequestParams requestParams = new RequestParams(Constants.SERVICE);
                    requestParams.addBodyParameter("mobile", username);
                    requestParams.addBodyParameter("method", "user/sendCode");
                    // The code generated here goes to the server as "text", and the server sends
                    // it by SMS to the number in "mobile".
                    requestParams.addBodyParameter("text", randomcode);
                    x.http().post(requestParams, new Callback.CommonCallback<JSONObject>() {
                        @Override
                        public void onCancelled(Callback.CancelledException cex) {
                            Log.v("zk", "登录获取验证码按钮取消--");
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            Log.v("zk", "登录获取验证码按钮-错误--");
                            verifycode.setClickable(true);
                        }

                        @Override
                        public void onFinished() {
                            Log.v("zk", "登录获取验证码按钮-完成--");
                        }

                        @Override
                        public void onSuccess(JSONObject result) {
                            Log.v("zk", "登录获取验证码按钮---" + result.toString());
                            try {
                                if (result.getInt("error") == 0) {
                                    // On success 60 is passed to setTimeStart, and the button is
                                    // made clickable again.
                                    verifycode.setTimeStart(60);
                                    verifycode.setClickable(true);
                                } else {
                                    Toast.makeText(LoginActivity.this,
                                            result.getString("error_desc"),
                                            Toast.LENGTH_SHORT).show();
                                    verifycode.setClickable(true);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    });

                } else {
                    Toast.makeText(this, "请输入正确手机号码！", Toast.LENGTH_SHORT).show();
                    verifycode.setClickable(true);
                }

                break;
            case R.id.textView3: //还没有账户，先去注册
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.textView4: //商家忘记密码
                startActivity(new Intent(this, ForgetPasswordActivity.class));
                break;

            // Member mode: the code button, the third-party icons and imageView2 show, the
            // forgotten-password link hides, and the field shows typed characters as the SMS code.
            case R.id.member: //会员登录
                member.setSelected(true);
                merchant.setSelected(false);
                verifycode.setVisibility(View.VISIBLE);
                otherLogin.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                textView4.setVisibility(View.GONE);
                password.setHint("验证码");
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;

            // Merchant mode hides the code button with INVISIBLE rather than GONE, because login
            // checks for INVISIBLE, then masks the field as a password.
            case R.id.merchant: //商家登录
                merchant.setSelected(true);
                member.setSelected(false);
                verifycode.setVisibility(View.INVISIBLE);
                otherLogin.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                textView4.setVisibility(View.VISIBLE);
                password.setHint("请输入密码");
                password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;

            // Each third-party button follows the same steps: show the progress dialog, initialize
            // ShareSDK, fetch the platform by name and start authorization. The dialog stays up
            // until the handler or requestPost closes it.
            case R.id.imageView3://QQ登录
                showDialog();
                ShareSDK.initSDK(this);
                Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                authorize(qzone);
                break;

            case R.id.imageView4://微信登录
                showDialog();
                ShareSDK.initSDK(this);
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);
                break;

            case R.id.imageView5://微博登录
                showDialog();
                ShareSDK.initSDK(this);
                Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
                authorize(sina);
                break;
        }
    }

    /**
     * 第三方授权登录，1：成功,0：失败,2：取消
     */
    public Handler handler = new Handler() {
        // The handler is created while the activity is constructed on the main thread, so
        // handleMessage runs there too. arg1 is 1 for success, 0 for failure and 2 for cancel, as
        // set by the listener in authorize.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == 1) {
                Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
                Platform platform = (Platform) msg.obj;
                //lg_type: 1：QQ 2：新浪 3：微信
                String lg_type = null;
                // Maps the platform name to the server's lg_type: "SinaWeibo" gives 2, "QZone"
                // gives 1 and "WeiXin" gives 3. Any other name leaves lg_type null, and it is sent
                // that way.
                switch (platform.getName()) {
                    case "SinaWeibo":
                        lg_type = "2";
                        break;
                    case "QZone":
                        lg_type = "1";
                        break;
                    case "WeiXin":
                        lg_type = "3";
                        break;
                }
                // The platform's stored user id is sent as the openid for the server-side login.
                requestPost("user/login", platform.getDb().getUserId(), lg_type);

                // The dialog closes before the server replies. The later closeDialog calls in
                // requestPost do no harm, because closeDialog checks isShowing first.
                closeDialog();

            } else if (msg.arg1 == 0) {
                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();

                closeDialog();
            } else if (msg.arg1 == 2) {
                Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();

                closeDialog();
            }
        }
    };

    /**
     * 登录授权
     * 设置授权之后的回调函数，回调中将授权结果发送给handler处理
     *
     * @param plat 授权登陆的第三方平台
     */

    private void authorize(Platform plat) {
        //执行登陆回调函数，会跳起第三方授权登陆的界面
        if (plat != null) {
            // The SDK reports results on its own callbacks, so each one only packs the outcome
            // code and platform into a Message for the handler, which shows toasts and starts the
            // request.
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    Log.v("zk", "授权成功登录：name=" + platform.getName() + ",UserId=" + platform.getDb().getUserId());
                    Log.v("zk", "授权成功=map=" + hashMap.toString());
                    //执行主线程，将授权成功的信息返回1
                    Message msg = Message.obtain();
                    msg.arg1 = 1;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }

                @Override
                public void onError(Platform platform, int action, Throwable throwable) {
                    Log.v("zk", "授权失败登录：name=" + platform.getName());
                    //执行主线程，将授权失败的信息返回0
                    Message msg = Message.obtain();
                    msg.arg1 = 0;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    Log.v("zk", "授权取消登录：name=" + platform.getName());
                    //执行主线程，将授权取消的信息返回2
                    Message msg = Message.obtain();
                    msg.arg1 = 2;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }
            });
            plat.SSOSetting(false);
            // showUser(null) starts authorization, and its outcome comes back through the listener
            // set above.
            plat.showUser(null);
        }
    }


    /**
     * @param method 请求方式
     * @param id     微信、新浪、qq的id
     * @param type   1：qq 2：新浪 3：微信
     */

    private void requestPost(String method, String id, String type) {

        HashMap<String, String> map = new HashMap<String, String>();
        // The map is filled only for "user/login"; any other method would post an empty map. Type
        // "3" marks the login as third-party, alongside 1 for member and 2 for merchant.
        if ("user/login".equals(method)) {
            map.put("method", method);
            map.put("type", "3");
            map.put("openid", id);
            map.put("lg_type", type);
            Log.v("zk", method + "三方登录map=" + map.toString());
        }
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map,
                new HttpUtil.RequestListener() {
                    @Override
                    public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                        closeDialog();
                        Log.v("zk", reques + "三方登录成功=" + json.toString());
                        if (json.getInt("error") == 0) {
                            // An "openid" in the reply means the third-party account has no phone
                            // number yet. The user is asked to open MySetMobileActivity, passing
                            // openid and lg_type, with request code 100.
                            if (json.getJSONObject("success").has("openid")) {
                                final String openid = json.getJSONObject("success").getString("openid");
                                final String lg_type = json.getJSONObject("success").getString("lg_type");
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(LoginActivity.this);
                                builder.setMessage("请先设置手机号，设置手机号后才可享受更多功能");
                                builder.setTitle("提示");
                                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        startActivityForResult(new Intent(LoginActivity.this, MySetMobileActivity.class).putExtra("openid", openid).putExtra("lg_type", lg_type), 100);
                                    }
                                });
                                // Cancel just closes the progress dialog, which is already closed,
                                // so the user stays on the login screen.
                                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        closeDialog();
                                    }
                                });
                                // The prompt cannot be dismissed by Back or an outside tap; only
                                // its two buttons close it.
                                builder.setCancelable(false);
                                builder.show();
                            } else {
                                Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                // A bound account is saved like a member login, but "username"
                                // takes the returned mobile, and type keeps the server's value.
                                MyApplication.getInstance().shared_edit
                                        .putString("key", json.getJSONObject("success").getString("key"))
                                        .putString("type", json.getJSONObject("success").getString("type"))
                                        .putString("username", json.getJSONObject("success").getString("mobile")).commit();
                                Constants.userkey = json.getJSONObject("success").getString("key");
                                startActivity(new Intent(LoginActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            }
                        }
                    }

                    @Override
                    public void RequestError(String reques, String str) {
                        Log.v("zk", reques + "三方登录失败=" + str);
                        closeDialog();
                        // A timeout is recognised only by the error text starting with the
                        // SocketTimeoutException class name; any other error shows "login failed"
                        // plus that text.
                        if (str.startsWith("java.net.SocketTimeoutException")) {
                            Toast.makeText(LoginActivity.this, "请求超时，请重试", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "登录失败" + str, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void showDialog() {
        // A new dialog is built on each call and replaces the field. If two third-party buttons
        // are tapped quickly, only the second dialog can be closed later.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
