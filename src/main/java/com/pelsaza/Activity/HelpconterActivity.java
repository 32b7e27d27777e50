/*
 * Shows a help center. On create it posts user/getArticle_list with the user type read from shared
 * preferences. It then builds one clickable row per returned article and displays the service
 * phone number. ids and titls are filled side by side from the response, so index i of each
 * belongs to the same article. Each row's click reads both lists at its index to open
 * WebViewActivity. phone is also set from the response and is the number dialled when the phone
 * text is tapped.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpconterActivity extends Activity {
    private TextView title;
    private LinearLayout helpLayout;
    private LinearLayout helpItem;
    private RelativeLayout itemLayout;
    private TextView itemtitle;
    /**
     * Paired with titls: ids.get(i) and titls.get(i) describe the same article.
     */
    private List<String> ids;
    private List<String> titls;
    /**
     * Set only by the article response; the dial listener reads it when tapped.
     */
    private String phone;
    private TextView phoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_helpconter);
        initView();
        initData();
    }

    private void initData() {
        ids = new ArrayList<>();
        titls = new ArrayList<>();
        requestPost("user/getArticle_list");
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("帮助中心");
        phoneTv= (TextView) findViewById(R.id.textView39);
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call directly, which needs the CALL_PHONE permission.
                Intent myIntentDial = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                startActivity(myIntentDial);
            }
        });
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
    }

    private void requestPost(String method) {
        HashMap<String, String> params = new HashMap<String, String>();
        if ("user/getArticle_list".equals(method)) {
            params.put("method", method);
            // The type falls back to "" when no value is saved.
            params.put("type", MyApplication.getInstance().shared.getString("type",""));
        }
        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String requestName, JSONObject results) throws JSONException {
                Log.v("zk", "问题列表=" + results.toString());
                // Only error code 0 builds rows; any other code leaves the screen unchanged.
                if (results.getInt("error") == 0) {
                    ids.clear();
                    JSONObject success = results.getJSONObject("success");
                    JSONArray articles = success.getJSONArray("articles");
                    phone = success.getString("service_telphone");
                    int aLength = articles.length();
                    // The first pass copies each article's id and title. For example, three
                    // articles add three entries to each list.
                    for (int i = 0; i < aLength; i++) {
                        ids.add(articles.getJSONObject(i).getString("id"));
                        titls.add(articles.getJSONObject(i).getString("title"));
                    }
                    // The second pass inflates one row per article and appends it to help_layout,
                    // so rows appear in response order.
                    for (int i = 0; i < aLength; i++) {
                        try {
                            helpItem = (LinearLayout) LayoutInflater.from(HelpconterActivity.this).inflate(R.layout.helplayout_item, null, false);
                            itemtitle = (TextView) helpItem.findViewById(R.id.help_item_title);
                            itemLayout = (RelativeLayout) helpItem.findViewById(R.id.help_item_layout);
                            itemtitle.setText(titls.get(i));
                            // A fixed copy of i lets each click handler keep its own index.
                            // Tapping the second row sends ids.get(1) and titls.get(1).
                            final int finalI = i;
                            itemLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(HelpconterActivity.this, WebViewActivity.class);
                                    intent.putExtra("id", ids.get(finalI));
                                    intent.putExtra("title", titls.get(finalI));
                                    startActivity(intent);
                                }
                            });
                            helpLayout.addView(helpItem);
                        } catch (Exception e) {
                            Toast.makeText(HelpconterActivity.this, "后台列表数量不足,请检查", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The number is shown only after the rows are built, and the same value is
                    // what a tap dials.
                    phoneTv.setText(phone);
                }
            }

            @Override
            public void RequestError(String requestName, String error) {

            }
        };
        new HttpUtil(this).HttpUrlConnectionPOST(Constants.SERVICE, params, listener);
    }

    public void Backclick(View view) {
        finish();
    }
}
