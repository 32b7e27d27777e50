/*
 * Shows five share targets (QQ, Sina Weibo, QQ Zone, WeChat friends, WeChat Moments) and shares
 * the app's download page through ShareSDK when one is tapped. onClick picks the platform,
 * attaches a listener, and builds that platform's ShareParams from the shareContent string and the
 * download URL. It then starts the share and closes the activity. Each listener's onComplete calls
 * requestPost, which posts a "user/sharing" record with the stored user key to Constants.SERVICE
 * and shows a toast when the server answers with the success text. initView must run after
 * setContentView, because it looks up the five layouts by id.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyShareActivity extends Activity implements View.OnClickListener {
    /**
     * Platform lookups in onClick take this Context, which is the activity itself, not the
     * application context.
     */
    Context context = this;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_share);
        // Views are bound before ShareSDK.initSDK runs. That order holds because clicks, and so
        // the ShareSDK.getPlatform calls in onClick, are only delivered after onCreate returns.
        initView();
        /**
         * 初始化ShareSDK
         */
        ShareSDK.initSDK(this);


    }

    /**
     * 初始化View
     */
    private void initView() {
        // None of the findViewById results are checked for null, so activity_share must contain
        // all five ids or setOnClickListener throws.
        LinearLayout qqLayout = (LinearLayout)findViewById(R.id.qqShare);
        LinearLayout SinaLayout = (LinearLayout)findViewById(R.id.SinaShare);
        LinearLayout qZoneLayout = (LinearLayout)findViewById(R.id.qZoneShare);
        LinearLayout weChartLayout = (LinearLayout)findViewById(R.id.weChartShare);
        LinearLayout weChartFriendLayout = (LinearLayout)findViewById(R.id.weChartFriendShare);
        // This activity is the single listener for all five layouts, and onClick tells them apart
        // by view id.
        qqLayout.setOnClickListener(this);
        SinaLayout.setOnClickListener(this);
        qZoneLayout.setOnClickListener(this);
        weChartLayout.setOnClickListener(this);
        weChartFriendLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every platform case follows the same order: get the platform, set its listener, fill the
        // params, call share, then finish(). The listener is set before share so the result
        // callbacks reach it.
        switch (v.getId()){
            case R.id.qqShare://点击QQ分享按钮

                Platform qqp = ShareSDK.getPlatform(context, QQ.NAME);
                qqp.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        Log.v("zk", "QQ:分享成功");
                        // Only a completed share is reported to the server; onError and onCancel
                        // below just log.
                        requestPost("user/sharing");

                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Log.v("zk", "QQ:分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.v("zk", "QQ:取消分享");
                    }
                });
                // QQ takes both a title URL and a URL, and both point at the same download page.
                // Title and text reuse the same string.
                QQ.ShareParams qqParams = new QQ.ShareParams();
                qqParams.setText(getString(R.string.shareContent));
                qqParams.setTitle(getString(R.string.shareContent));
                qqParams.setTitleUrl("http://203.0.113.10/app/Download/index.html");
                qqParams.setUrl("http://203.0.113.10/app/Download/index.html");
                qqp.share(qqParams);//执行图文分享
                // finish() runs as soon as share() returns, so any callback that arrives later,
                // including requestPost and its toast, runs on an activity that is already
                // finishing.
                finish();
                break;


            case R.id.SinaShare://点击新浪微博分享按钮
                Platform sinap = ShareSDK.getPlatform(context, SinaWeibo.NAME);
                sinap.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        Log.v("zk", "SinaWeibo:分享成功");
                        requestPost("user/sharing");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Log.v("zk", "SinaWeibo:分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.v("zk", "SinaWeibo:取消分享");
                    }
                });
                // Sina Weibo gets the same text, title and links as QQ.
                SinaWeibo.ShareParams sinaParams = new SinaWeibo.ShareParams();
                sinaParams.setText(getString(R.string.shareContent));
                sinaParams.setTitle(getString(R.string.shareContent));
                sinaParams.setUrl("http://203.0.113.10/app/Download/index.html");
                sinaParams.setTitleUrl("http://203.0.113.10/app/Download/index.html");
                sinap.share(sinaParams);//执行图文分享
                finish();
                break;


            case R.id.qZoneShare://点击qq空间分享按钮
                Platform qzp = ShareSDK.getPlatform(context, QZone.NAME);
                qzp.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        Log.v("zk", "qqzone:分享成功");
                        requestPost("user/sharing");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Log.v("zk", "qqzone:分享错误");
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.v("zk", "qqzone:取消分享");
                    }
                });
                // QZone gets no setUrl here. The download page goes in as title URL and site URL,
                // with the app name as the site label.
                QZone.ShareParams qzParams = new QZone.ShareParams();
                qzParams.setText(getString(R.string.shareContent));
                qzParams.setTitle(getString(R.string.shareContent));
                qzParams.setTitleUrl("http://203.0.113.10/app/Download/index.html");
                qzParams.setSite(getString(R.string.app_name));
                qzParams.setSiteUrl("http://203.0.113.10/app/Download/index.html");
                Log.v("zk","qzParams" +  qzParams.getShareType());
                qzp.share(qzParams);
                finish();
                break;


            case R.id.weChartShare://点击微信好友分享按钮
                Platform wxp = ShareSDK.getPlatform(context, Wechat.NAME);
                wxp.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        Log.v("zk", "Wechat:分享成功");
                        requestPost("user/sharing");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        // Unlike the QQ, Weibo and QZone listeners, the WeChat ones also log the
                        // throwable's message.
                        Log.v("zk", "Wechat:分享错误" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.v("zk", "Wechat:取消分享");
                    }
                });
                wxp.SSOSetting(true);  //设置false表示使用SSO授权方式
                Wechat.ShareParams wxParams = new Wechat.ShareParams();
                wxParams.setText(getString(R.string.shareContent));
                wxParams.setTitle(getString(R.string.shareContent));
                wxParams.setUrl("http://203.0.113.10/app/Download/index.html");
                wxParams.setTitleUrl("http://203.0.113.10/app/Download/index.html");
                // SHARE_WEBPAGE makes WeChat send the URL as a web page share rather than as plain
                // text.
                wxParams.setShareType(Wechat.SHARE_WEBPAGE);
                wxp.share(wxParams);
                finish();
                break;


            case R.id.weChartFriendShare://点击微信朋友圈分享按钮
                Platform wxfp = ShareSDK.getPlatform(context, WechatMoments.NAME); //朋友圈
                wxfp.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                        Log.v("zk", "WechatMoments:分享成功");
                        requestPost("user/sharing");
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Log.v("zk", "WechatMoments:分享错误" + throwable.getMessage());
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                        Log.v("zk", "WechatMoments:取消分享");
                    }
                });
                wxfp.SSOSetting(true);  //设置false表示使用SSO授权方式
                WechatMoments.ShareParams wxfParams = new WechatMoments.ShareParams();
                wxfParams.setText(getString(R.string.shareContent));
                wxfParams.setTitle(getString(R.string.shareContent));
                wxfParams.setUrl("http://203.0.113.10/app/Download/index.html");
                wxfParams.setTitleUrl("http://203.0.113.10/app/Download/index.html");
                // The Moments params are given the share type constant from the Wechat class, the
                // same value used in the WeChat friends case.
                wxfParams.setShareType(Wechat.SHARE_WEBPAGE);
                wxfp.share(wxfParams);
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Only the method name "user/sharing" fills the form, with the method and the user's stored
     * key; any other name would post an empty map. The key comes from the application's shared
     * preferences and is the empty string when none is stored.
     */
    private void requestPost(String method) {
        HashMap<String, String> map = new HashMap<>();
        if ("user/sharing".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                // The reply carries the request name, so the listener checks it is for
                // "user/sharing" before reading the body.
                if ("user/sharing".equals(reques)) {
                    // getString throws JSONException when the reply has no "success" field. The
                    // toast shows only when that field equals the exact success text, so any other
                    // value passes silently.
                    if (json.getString("success").equals("分享成功")){
                        Toast.makeText(MyShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void RequestError(String reques, String str) {
                // Any request failure shows the generic service error toast, whatever the reason
                // string says.
                Toast.makeText(MyShareActivity.this, getString(R.string.serviceErrorToast), Toast.LENGTH_SHORT).show();
            }
        };

        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
    }

}
