/*
 * Runs the second step of password recovery. It reads the phone number saved under "username",
 * checks that both typed passwords match and have at least six non-space characters, and posts
 * them to the server's "user/updateStorePwd" method. doClick copies the fields through initData
 * before it validates, and getData shows a progress dialog that the listener closes on an answer.
 * On success the number is written back, result code 200 is set and the screen closes. A timeout
 * leads to another getData call when retries is not zero.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

//重置密码界面
public class ForgetPasswordTwoActivity extends Activity {
    private TextView title;//首部标题
    private EditText editText2;//第一个密码输入框
    private EditText editText3;//第二个密码输入框
    private Button button;//确定按钮
    private String password;//第一个输入的密码
    private String passwordAgain;//第二个输入的密码
    /**
     * Read once in initView; it is empty when no number was stored under "username".
     */
    private String mobile;//系统获取验证码的手机号
    private int retries;
    private ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_forget_password_two);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        editText2 = (EditText) findViewById(R.id.editText2);
        editText3 = (EditText) findViewById(R.id.editText3);
        button = (Button) findViewById(R.id.textView45);
        title.setText("重置密码");
        mobile = MyApplication.getInstance().shared.getString("username","");
        Log.i("zk","手机号------------"+mobile);
    }
    private void initData(){
        // Fresh copies are taken on every click, so later edits to either field are picked up.
        password = editText2.getText().toString();
        passwordAgain = editText3.getText().toString();
    }
    public void doClick(View v) {
        initData();
        // The strings must be equal, and the regex must match the whole password: six or more
        // characters, none of them whitespace; "abc123" passes, while "abc 12" and "abc12" fail.
        if (password.equals(passwordAgain)&&password.matches("[^\\s]{6,}")) {//密码设置6位以上，字符验证
            getData();
        } else {
            Toast.makeText(ForgetPasswordTwoActivity.this,"密码不包含空格，请保持一致，确认密码！",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 点击回到上一个界面
     */
    public void Backclick(View v){
        finish();
    }
    /**
     * 发送网络请求 并将提交的内容发送
     */
    public void getData(){
        showDialog();
        MyApplication.getInstance().shared.getString("key","");
        //创建一个hashmap用存放post送出的参数
        HashMap<String,String> map = new HashMap<>();
        map.put("method","user/updateStorePwd");
        map.put("mobile",mobile);
        // The map carries only the method, the stored mobile and the new password as typed.
        map.put("password",password);
        //创建一个监听
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                closeDialog();
                if("user/updateStorePwd".equals(reques)){
                    if(json.getInt("error") == 0 ){
                        //修改密码成功后需要跳转的界面
                        Toast.makeText(ForgetPasswordTwoActivity.this,json.getString("success"),Toast.LENGTH_LONG).show();
                        // Writes the number under "username" again once the server accepts the new
                        // password.
                        MyApplication.getInstance().shared_edit.putString("username",mobile).commit();
                        //设置点击确定后向上级界面传递的数据
                        Intent intent = new Intent();
                        intent.putExtra("result",200);
                        intent.putExtra("mobile",mobile);
                        setResult(200);
                        finish();
                    }else{
                        Toast.makeText(ForgetPasswordTwoActivity.this,json.getString("error_desc"),Toast.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void RequestError(String reques, String error) {
                Log.i("TAG", "请求失败");
                if("user/updateStorePwd".equals(reques)){
                    //处理请求超时的问题
                    if (error.startsWith("java.net.SocketTimeoutException")) {
                        if (retries != 0) {
                            // The retry sends the current mobile and password fields, so values
                            // changed by a later click would be used.
                            getData();
                            --retries;
                        } else {
                            closeDialog();
                            Toast.makeText(ForgetPasswordTwoActivity.this,"请求超时，请重试",Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        closeDialog();
                        Toast.makeText(ForgetPasswordTwoActivity.this,R.string.serviceErrorToast,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        //调用HttpUtil请求网络
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }

    /**
     * 显示进度框
     */
    private void showDialog() {
        dialog = new ProgressDialog(ForgetPasswordTwoActivity.this);
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * 关闭进度框
     */
    private void closeDialog() {
        // Does nothing if no dialog exists or it is already dismissed.
        if (dialog != null)
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
    }
    private boolean checkString(String str) {
        return str.matches("^\\s*|\\s*");
    }
}
