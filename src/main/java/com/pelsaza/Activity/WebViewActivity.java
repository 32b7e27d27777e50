/*
 * Shows one article as HTML in a WebView, either fetched from the server or passed in directly.
 * onCreate calls initView, initIntent and initData in that order, because initData needs both the
 * views and the intent's id and title before it decides where the HTML comes from. With a
 * non-empty id, requestPost sends method "user/getArticle" and the id to Constants.SERVICE and
 * loads the reply's "success" string. Otherwise the "content" extra is loaded and the header
 * changes from "帮助中心" to "文章".
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

    private TextView titleTV;

    private TextView contentTitle;

    private WebView webView;

    private String id;

    private String title;

    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        initView();
        initIntent();
        initData();
    }

    /**
     * The intent's title goes into the content heading in both cases; only the header text and the
     * HTML source differ.
     */
    private void initData() {
        contentTitle.setText(title);
        if (id != null && !id.equals("")) {
            requestPost("user/getArticle");
        } else {
            titleTV.setText("文章");
            content = getIntent().getStringExtra("content");
            // Loads the string itself as UTF-8 HTML rather than fetching a URL.
            webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
    }


    private void requestPost(String method) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The parameters are filled only for "user/getArticle"; any other method name would post
        // an empty map.
        if ("user/getArticle".equals(method)) {
            map.put("method", method);
            map.put("id", id);

        }
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String requestExpress, JSONObject json) throws JSONException {
                Log.v("zk", "打开的网页=" + json.toString());
                // Only error 0 counts as success; any other code leaves the page as it was.
                int error = json.getInt("error");
                if (error == 0) {
                    try {
                        content = json.getString("success");
                        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void RequestError(String requestExpress, String exception) {
            }
        });
    }

    private void initIntent() {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");
    }

    private void initView() {
        titleTV = (TextView) findViewById(R.id.title);
        titleTV.setText("帮助中心");
        contentTitle = (TextView) findViewById(R.id.helpweb_title);
        webView = (WebView) findViewById(R.id.helpWeb_WebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        WebSettings wvs = webView.getSettings();
        wvs.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        wvs.setJavaScriptEnabled(true);
    }

    /**
     * Has the View-parameter signature of a layout onClick handler; it closes the screen.
     */
    public void Backclick(View view) {
        finish();
    }

}
