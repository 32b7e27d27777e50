/*
 * Runs a shop registration form. It reads the text fields, gathers three lists of photo paths from
 * album or camera picks, and takes the user through a server-fed city, area and business-region
 * picker before posting everything as one multipart request. ShowPhotoSelect starts an album or
 * camera activity with a request code chosen by its target. onActivityResult routes each result by
 * that code either into getSmallImage, which may shrink a large file off the UI thread, or into a
 * square crop for the round image. Request and showcitydialog call each other: every confirmed
 * level stores its id in a field and asks the server for the next level. submitData re-reads the
 * fields through initData and checks them in a fixed order, stopping at the first missing one with
 * a toast.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Adapter.HorizontalScrollViewAdapter;
import com.pelsaza.Entity.Addr;
import com.pelsaza.R;
import com.pelsaza.Utils.BitmapUtils;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.View.CircleImageView;
import com.pelsaza.View.MyHorizontalScrollView;
import com.pelsaza.View.MyNumberPicker;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own click listener. onClick maps each registered view id to a chooser target, to
 * the region picker, or to submission.
 */
public class HairdresserRegisterActivity extends Activity implements View.OnClickListener {
    /**
     * The file the camera writes to. The camera result cases read it back from this field, and
     * onSaveInstanceState/onRestoreInstanceState carry it across recreation.
     */
    private Uri mOutPutFileUri;
    /**
     * The round image. A tap opens chooser target "4", and the cropped bitmap from case 101 is
     * shown here.
     */
    private CircleImageView view;
    /**
     * view3, view4 and view5 are the photo strips for targets "1", "2" and "3". Their lists are
     * sent as photo1[], photo2[] and photo3[].
     */
    private MyHorizontalScrollView view3;
    private MyHorizontalScrollView view4;
    private MyHorizontalScrollView view5;
    /**
     * These underscore strings are a snapshot of the form fields. Only initData fills them, and
     * submitData validates them instead of reading the views directly.
     */
    private String store_seat_num_;
    private String store_telphone_;
    private String mobile_;
    private String password_;
    private String confirm_password_;
    private String store_name_;
    private String store_size_;
    private String store_principal_;
    private String store_quyu_;
    private String store_area_info_;
    private EditText store_seat_num;
    private EditText store_telphone;
    private EditText mobile;
    private EditText password;
    private EditText confirm_password;
    private EditText store_name;
    private EditText store_size;
    private EditText store_principal;
    private TextView store_quyu;
    private EditText store_area_info;
    private HorizontalScrollViewAdapter horizontalScrollViewAdapter;
    private HorizontalScrollViewAdapter horizontalScrollViewAdapter1;
    /**
     * These arrays are rebuilt by submitData for each non-empty list. They hold the File objects
     * that are attached to the request.
     */
    private File[] fuzeRen_file;
    private File[] yingyeZhao_file;
    private File[] dianpuZhao_file;
    private List<String> mData;
    /**
     * The same list object as mDatas, so entries added through mDatas in cases 150 and 151 are
     * sent as photo2[].
     */
    private List<String> mData2;
    /**
     * The same list object as mID_Datas, so entries added in cases 250 and 251 are sent as
     * photo3[].
     */
    private List<String> mData3;
    private List<String> mData1;
    private List<String> mDatas;
    private List<String> mID_Datas;
    private String path1 = "";
    private String path2 = "";
    private HashMap<String, String> thumbs;
    private String path = "";
    /**
     * These are the confirmed picker choices for city, area and business region. The ids stay null
     * until the matching level is confirmed, and submitData rejects a null id.
     */
    private String city_name;
    private String city_id;
    private String regions_name;
    private String regions_id;
    /**
     * Holds the picker's current row. It changes only when the user scrolls, and it is reset to
     * the placeholder id "0000" after the city and area levels.
     */
    private String select_reg_name;
    private String select_reg_id;
    private String street_id;
    private String street_name;
    private Context context = this;
    private MyHorizontalScrollView horizontal;
    private MyHorizontalScrollView horizontalIDCARD;
    /**
     * The file the cropped bitmap from case 101 was written to. It is replaced on each crop.
     */
    private File file4;
    private TextView right;
    private TextView title;
    private TextView textView27;
    /**
     * Rebuilt from scratch on every successful region response. It is handed to showcitydialog for
     * the level named by the response.
     */
    private List<Addr> addrlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题，注意：要加在setContentView前面
        setContentView(R.layout.activity_hairdresser_register);
        // initView must run before initData, because initData reads the EditText fields that
        // initView looks up. At this point the snapshot holds only what the layout itself puts in
        // the fields.
        initView();
        initData();
    }

    /**
     * Copies the current text of each field into its underscore string. submitData calls this
     * first so that validation sees what was typed at the moment of the tap.
     */
    private void initData() {
        store_seat_num_ = store_seat_num.getText().toString();
        store_telphone_ = store_telphone.getText().toString();
        mobile_ = mobile.getText().toString();
        password_ = password.getText().toString();
        confirm_password_ = confirm_password.getText().toString();
        store_name_ = store_name.getText().toString();
        store_size_ = store_size.getText().toString();
        store_principal_ = store_principal.getText().toString();
        store_quyu_ = store_quyu.getText().toString();
        store_area_info_ = store_area_info.getText().toString();
        Log.i("TAG", "store_seat_num_" + store_seat_num_);
        Log.i("TAG", "store_telphone_" + store_telphone_);
        Log.i("TAG", "mobile_" + mobile_);
    }

    /**
     * Looks up the views, creates the three photo lists and wires the adapters and listeners. This
     * must finish before any chooser or submission runs, since those use these fields.
     */
    private void initView() {
        thumbs = new HashMap<String, String>();
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        textView27 = (TextView) findViewById(R.id.textView27);
        store_quyu = (TextView) findViewById(R.id.store_quyu);
        title.setText("店铺入驻");
        view = (CircleImageView) findViewById(R.id.view);
        store_seat_num = (EditText) findViewById(R.id.store_seat_num);
        store_telphone = (EditText) findViewById(R.id.store_telphone);
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        confirm_password = (EditText) findViewById(R.id.confirm_password);
        store_name = (EditText) findViewById(R.id.store_name);
        store_size = (EditText) findViewById(R.id.store_size);
        store_principal = (EditText) findViewById(R.id.store_principal);
        store_quyu = (TextView) findViewById(R.id.store_quyu);
        store_area_info = (EditText) findViewById(R.id.store_area_info);
        view3 = (MyHorizontalScrollView) findViewById(R.id.view3);
        view4 = (MyHorizontalScrollView) findViewById(R.id.view4);
        view5 = (MyHorizontalScrollView) findViewById(R.id.view5);
        mData = new ArrayList<String>();
        mData2 = new ArrayList<String>();
        mData3 = new ArrayList<String>();
        // This first adapter, over mData, is set on all three strips. It is replaced further down
        // in this method.
        horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(getApplicationContext(), mData);
        view3.setAdapter(horizontalScrollViewAdapter);

        view4.setAdapter(horizontalScrollViewAdapter);
        view5.setAdapter(horizontalScrollViewAdapter);

        // An item click opens the chooser only on the item whose adapter value is "add", with a
        // target matching the strip. Other items do nothing here.
        view3.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (view3.getAdapter().getItem(pos).toString().equals("add")) {
                    ShowPhotoSelect("1");
                }
            }
        });
        view4.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (view4.getAdapter().getItem(pos).toString().equals("add")) {
                    ShowPhotoSelect("2");
                }
            }
        });
        view5.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                if (view5.getAdapter().getItem(pos).toString().equals("add")) {
                    ShowPhotoSelect("3");
                }
            }
        });


        // A click on a strip itself reaches onClick, which opens the same chooser target as an
        // "add" item on that strip.
        view3.setOnClickListener(this);
        view4.setOnClickListener(this);
        view5.setOnClickListener(this);
        view.setOnClickListener(this);
        right.setOnClickListener(this);
        textView27.setOnClickListener(this);
        store_quyu.setOnClickListener(this);

        mData1 = new ArrayList<String>();
        // This is an alias, not a copy. Both names refer to one list, so the adapter below and
        // submitData see the same entries.
        mDatas = mData2;
        mID_Datas = mData3;

        // After this, view3 and view4 each have their own adapter over mDatas, and view5 has one
        // over mID_Datas. view3 switches to an adapter over mData once case 100 or case 51 adds a
        // photo.
        horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(context, mDatas);
        view3.setAdapter(horizontalScrollViewAdapter);

        horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(context, mDatas);
        view4.setAdapter(horizontalScrollViewAdapter);

        horizontalScrollViewAdapter1 = new HorizontalScrollViewAdapter(context, mID_Datas);
        view5.setAdapter(horizontalScrollViewAdapter1);


    }

    /**
     * The shared progress dialog. showDialog replaces this reference each time, and closeDialog
     * dismisses only the dialog it currently points to.
     */
    ProgressDialog dialog;

    /**
     * Builds the registration request. It attaches photos first, then walks a ladder of checks in
     * a fixed order: mobile, store name, city, area, region, size, seats, principal, phone,
     * address, password, confirmation. The post is sent only if every check passes. Each failure
     * shows its own toast and sends nothing.
     */
    public void submitData() {
        initData();
        RequestParams params = new RequestParams(Constants.SERVICE);
        Log.v("zk", "存储卡地址=" + Environment.getExternalStorageDirectory().toString());
        int a = mData.size();
        // An empty list adds no photo1 parameters, and the array field keeps whatever a previous
        // submission left in it.
        if (a > 0) {
            fuzeRen_file = new File[a];
            for (int b = 0; b < mData.size(); b++) {
                String s = mData.get(b);
                String path_ = s.replace("file://", "/");
                fuzeRen_file[b] = new File(path_);
                params.addBodyParameter("photo1[" + b + "]", fuzeRen_file[b]);
            }
        }
        // The same conversion as above, applied to mData2 (the list behind mDatas) under the keys
        // photo2[0], photo2[1] and so on.
        int b = mData2.size();
        if (b > 0) {
            yingyeZhao_file = new File[b];
            for (int d = 0; d < mData2.size(); d++) {
                String s = mData2.get(d);
                String path_ = s.replace("file://", "/");
                yingyeZhao_file[d] = new File(path_);
                params.addBodyParameter("photo2[" + d + "]", yingyeZhao_file[d]);
            }
        }
        // The same conversion again, applied to mData3 (the list behind mID_Datas) under the keys
        // photo3[n].
        int c = mData3.size();
        if (c > 0) {
            dianpuZhao_file = new File[c];
            for (int d = 0; d < mData3.size(); d++) {
                String s = mData3.get(d);
                String path_ = s.replace("file://", "/");
                dianpuZhao_file[d] = new File(path_);
                params.addBodyParameter("photo3[" + d + "]", dianpuZhao_file[d]);

            }
        }
        // Photos and the method name are already in params before any check runs. If a check
        // fails, this params object is dropped and the next tap builds a new one.
        params.addBodyParameter("method", "user/register");
        // The mobile number must pass isMobileNO. Every later text field only needs to be
        // non-empty, and the three region ids only need to be non-null.
        if (isMobileNO(mobile_)) {
            params.addBodyParameter("mobile", mobile_);
            params.addBodyParameter("type", "3");
            //头像留空发送
            params.addBodyParameter("avator", "");
            if (!store_name_.isEmpty()) {
                params.addBodyParameter("store_name", store_name_);
                // city_id is set only when the city level of the picker is confirmed. This means
                // the user must open store_quyu and go through the picker before submitting.
                if (city_id != null) {
                    Log.i("TAG", "city_id" + city_id);
                    params.addBodyParameter("store_cityid", city_id);
                    if (regions_id != null) {
                        Log.i("TAG", "regions_id" + regions_id);
                        params.addBodyParameter("store_areaid", regions_id);
                        if (street_id != null) {
                            Log.i("TAG", "street_id" + street_id);
                            params.addBodyParameter("store_regionid", street_id);
                            if (!store_size_.isEmpty()) {
                                params.addBodyParameter("store_size", store_size_);
                                if (!store_seat_num_.isEmpty()) {
                                    params.addBodyParameter("store_seat_num", store_seat_num_);
                                    if (!store_principal_.isEmpty()) {
                                        params.addBodyParameter("store_principal", store_principal_);
                                        if (!store_telphone_.isEmpty()) {
                                            params.addBodyParameter("store_telphone", store_telphone_);
                                            if (!store_area_info_.isEmpty()) {
                                                params.addBodyParameter("store_area_info", store_area_info_);
                                                // These coordinates are fixed strings. They are not
                                                // read from any field or from the picker.
                                                params.addBodyParameter("store_lat", "32.232");
                                                params.addBodyParameter("store_lng", "56.232");
                                                if (!password_.isEmpty()) {
                                                    params.addBodyParameter("password", password_);
                                                    if (!confirm_password_.isEmpty()) {
                                                        params.addBodyParameter("confirm_password", confirm_password_);
                                                        // The progress dialog appears only after all checks
                                                        // pass. onSuccess and onError close it.
                                                        showDialog();
                                                        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
                                                            @Override
                                                            public void onSuccess(JSONObject result) {
                                                                try {
                                                                    // The dialog is closed before any parsing, so it
                                                                    // goes away even when the JSON throws below.
                                                                    HairdresserRegisterActivity.this.closeDialog();
                                                                    // The response is read as follows: "error" equal to
                                                                    // "0" means success, so it toasts success.info and
                                                                    // opens LoginActivity. Any other value toasts
                                                                    // error_desc. This screen stays open in both cases.
                                                                    if (result.getString("error").equals("0")) {
                                                                        String info = result.getJSONObject("success").getString("info");
                                                                        Toast.makeText(HairdresserRegisterActivity.this, info, Toast.LENGTH_SHORT).show();
                                                                        startActivity(new Intent(HairdresserRegisterActivity.this, LoginActivity.class));
                                                                    } else {
                                                                        Toast.makeText(HairdresserRegisterActivity.this, result.getString("error_desc"), Toast.LENGTH_SHORT).show();
                                                                    }
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onError(Throwable ex, boolean isOnCallback) {
                                                                // A network or server failure closes the dialog and
                                                                // shows the generic service error string. Whatever
                                                                // the user entered stays in the form.
                                                                HairdresserRegisterActivity.this.closeDialog();
                                                                Toast.makeText(HairdresserRegisterActivity.this, R.string.serviceErrorToast, Toast.LENGTH_SHORT).show();
                                                            }

                                                            @Override
                                                            public void onCancelled(CancelledException cex) {

                                                            }

                                                            @Override
                                                            public void onFinished() {

                                                            }
                                                        });
                                                    } else {
                                                        Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Toast.makeText(this, "请输入店铺详细地址", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(this, "请输入店铺电话", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(this, "请输入店铺负责人", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(this, "请输入可定座位数", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(this, "请输入店铺面积", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(this, "请选择商圈", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择区域", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入名称", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a three-button bottom sheet in code: album, camera, cancel. The target string only
     * chooses which request code the album or camera activity is started with.
     */
    public void ShowPhotoSelect(String target) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(5, 5, 5, 5);
        TextView textView1 = new TextView(this);
        textView1.setPadding(10, 15, 10, 15);
        textView1.setText("相册");
        textView1.setClickable(true);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.blue_bg);
        textView1.setTextSize(24);
        textView1.setTextColor(getResources().getColor(R.color.colorPrimary));

        TextView textView2 = new TextView(this);
        textView2.setPadding(10, 15, 10, 15);
        textView2.setText("拍照");
        textView2.setClickable(true);
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.blue_bg);
        textView2.setTextSize(24);
        textView2.setTextColor(getResources().getColor(R.color.colorPrimary));

        TextView textView3 = new TextView(this);
        textView3.setPadding(10, 15, 10, 15);
        textView3.setText("取消");
        textView3.setClickable(true);
        textView3.setGravity(Gravity.CENTER);
        textView3.setBackgroundResource(R.drawable.blue_bg);
        textView3.setTextSize(24);
        textView3.setTextColor(getResources().getColor(R.color.thin_gray));
        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        linearLayout.addView(textView3);
        // Only the album and camera buttons get these weighted params. The cancel button keeps its
        // default layout params.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ll.weight = 1;
        textView1.setLayoutParams(ll);
        textView2.setLayoutParams(ll);

        dialog.create();
        // show() creates and displays the dialog. The content view is replaced after showing so
        // that the hand-built layout fills the window. The window is then docked at the bottom and
        // widened to the value from MyWindowsManage.getWidth.
        final AlertDialog alert = dialog.show();
        alert.setContentView(linearLayout);
        Window window = alert.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(context);
        window.setAttributes(wmlp);

        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openAlbumIntent = new Intent(
                        Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");

                // Request codes per target are: "1" uses 100 for the album and 51 for the camera,
                // "2" uses 150/151, "3" uses 250/251, and "4" uses 110/1. onActivityResult
                // dispatches on these values, so changing a code means changing both places. Any
                // other value starts nothing but still closes the chooser.
                if ("1".equals(target)) {
                    startActivityForResult(openAlbumIntent, 100);
                } else if ("2".equals(target)) {
                    startActivityForResult(openAlbumIntent, 150);
                } else if ("3".equals(target)) {
                    startActivityForResult(openAlbumIntent, 250);
                } else if ("4".equals(target)) {
                    startActivityForResult(openAlbumIntent, 110);
                }
                alert.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A local that hides the path1 field. The image directory is created on first use,
                // because the camera needs an existing folder to write into.
                File path1 = new File(Constants.IMAGEPATH);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                // The file is named by the current time in milliseconds, so repeated shots don't
                // overwrite each other.
                File avatarFile = new File(path1, System.currentTimeMillis() + ".png");
                // Kept in a field because the camera writes to this file. Results 1, 51, 151 and 251
                // read the path back from here, not from the returned Intent.
                mOutPutFileUri = Uri.fromFile(avatarFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                if ("1".equals(target)) {
                    startActivityForResult(intent, 51);
                } else if ("2".equals(target)) {
                    startActivityForResult(intent, 151);
                } else if ("3".equals(target)) {
                    startActivityForResult(intent, 251);
                } else if ("4".equals(target)) {
                    startActivityForResult(intent, 1);
                }
                alert.dismiss();
            }
        });

        textView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            // The camera result for the round image. The image is at mOutPutFileUri, and
            // startPhotoZoom sends it on to a 120x120 crop that comes back as request 101.
            case 1://拍照

                Log.i("TAG", "拍照？--------------？？？");
                if (resultCode == RESULT_OK) {
                    //小图处理
                    startPhotoZoom(mOutPutFileUri, 120);
                }

                break;
             case 100:
                if (resultCode == RESULT_OK && data != null) {
                    mData.add(getRealPathFromURI(data.getData()));
                    Log.i("TAG", "图片地址-------" + data.getData().getPath());
                    Log.i("TAG", "图片地址-------" + data.getData().toString());
                    path = data.getData().getPath();
                    thumbs.put("photo1[]", path);
                    horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(context, mData);
                    view3.setAdapter(horizontalScrollViewAdapter);
                }
                break;
             // Reached from crops started by startPhotoZoom (requests 1 and 110). Only a result
             // carrying a "data" Bitmap extra changes anything.
             case 101://拍照小图
                Log.i("TAG", "建材----------------------");
                if (resultCode == RESULT_OK && data != null) {
                    // The crop returns its bitmap as the "data" extra because startPhotoZoom asked
                    // for return-data. Without that extra, the image stays unchanged.
                    Bundle bun = data.getExtras();
                    if (bun != null && bun.getParcelable("data") != null) {
                        Bitmap bitphoto = bun.getParcelable("data");
                        Log.i("TAG", bitphoto.toString() + "---------------------bitphoto");
                        try {
                            File path1 = new File(Constants.IMAGEPATH);
                            path1.mkdirs();
                            // The file is saved in the image folder as <millis>_mini.png. The
                            // bytes are JPEG-encoded at quality 100.
                            file4 = new File(path1, System.currentTimeMillis() + "_mini.png");
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file4));
                            bitphoto.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        Log.i("TAG", "设置----------------头像");
                        view.setImageBitmap(bitphoto);
                    }
                }
                break;
            // The album result for the round image. The picked content Uri itself is cropped, so
            // nothing here resolves a file path.
            case 110://相册小图
                if (resultCode == RESULT_OK && data != null) {
                    //小图处理
                    startPhotoZoom(data.getData(), 120);

                }
                break;


            // The camera result for the first strip. The path comes from the saved Uri, because
            // the returned Intent is not read here.
            case 51:
                if (resultCode == RESULT_OK) {
                    getSmallImage(mOutPutFileUri.getPath(), mData, view3);
                }
                break;
            case 150:
                if (resultCode == RESULT_OK && data != null) {
                    String filePath = getRealPathFromURI(data.getData()).replace("file:/", "");
                    getSmallImage(filePath, mDatas, view4);

                }
                break;
            case 151:
                if (resultCode == RESULT_OK) {
                    // The camera result for the second strip. The photo is added through mDatas,
                    // so it lands in mData2.
                    getSmallImage(mOutPutFileUri.getPath(), mDatas, view4);

                }
                break;
            case 250:
                if (resultCode == RESULT_OK && data != null) {
                    // The album result for the third strip, converted the same way as case 150 and
                    // added through mID_Datas.
                    String filePath = getRealPathFromURI(data.getData()).replace("file:/", "");
                    getSmallImage(filePath, mID_Datas, view5);
                }
                break;
            case 251:
                if (resultCode == RESULT_OK) {
                    // The camera result for the third strip, read from the saved Uri.
                    getSmallImage(mOutPutFileUri.getPath(), mID_Datas, view5);
                }
                break;
            default:
                break;
        }
        // super runs after the switch for every request code, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void getSmallImage(String noFilePath, final List<String> mDatas, final MyHorizontalScrollView horizontal) {
        try {

            final File srcFile = new File(noFilePath);
            final String srcFileName = srcFile.getName();
            Log.e("zk", "srcFileLength=" + srcFile.length());

            // File.length() is 0 for a missing file, so an unreadable path takes the small-file
            // branch and is still added.
            if (srcFile.length() > 512 * 1000) {
                final Bitmap tempBitmap = BitmapUtils.getCompressImage(srcFile.getAbsolutePath());
                new AsyncTask<Object, String, Object>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        ToastUtils.showToast(context, "正在处理中", 800);
                    }

                    @Override
                    protected Object doInBackground(Object... params) {
                        try {
                            // A failed save is only logged. The method still returns normally, so
                            // onPostExecute adds the path anyway.
                            BitmapUtils.saveImg(tempBitmap, srcFileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.e("zk", "bitmap保存失败");
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        // This runs on the UI thread, which is why the list and adapter are only
                        // touched here and not in doInBackground.
                        super.onPostExecute(o);
                        mDatas.add("file://" + Constants.IMAGEPATH + File.separator + srcFileName);
                        horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(context, mDatas);
                        horizontal.setAdapter(horizontalScrollViewAdapter);
                    }
                }.execute();
            } else {
                mDatas.add("file://" + noFilePath);
                horizontalScrollViewAdapter = new HorizontalScrollViewAdapter(context, mDatas);
                horizontal.setAdapter(horizontalScrollViewAdapter);
            }

        } catch (Exception e) {
            // Any failure here is only logged, and nothing is added to the list.
            Log.e("zk", "文件操作异常");
        }

    }

    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = this.getContentResolver().query(contentUri, proj, null, null, null);
        String s = "";
        if (cursor != null) {
            // The return value of moveToFirst is not checked. The method reads the first row of
            // the query.
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            s = cursor.getString(column_index);
            cursor.close();
            s = "file://" + s;

        } else {
            String temp = contentUri.toString();
            temp = temp.substring(temp.indexOf(":"), temp.length());
            s = "file" + temp;
        }
        return s;
    }

    /**
     * Starts a square crop of the given image at size x size pixels. The result always comes back
     * as request 101, whether the source was the camera (case 1) or the album (case 110).
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // Asks for the cropped bitmap inside the result Intent, which is what case 101 reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);
    }

    /**
     * Closes the screen and submits nothing. Anything typed or picked is lost.
     */
    public void Backclick(View v) {
        finish();
    }


    @Override
    public void onClick(View v) {
        // textView27 submits and store_quyu opens the region chain. The round image and the three
        // strips open the chooser with targets "4", "1", "2" and "3".
        switch (v.getId()) {
            case R.id.view:
                ShowPhotoSelect("4");
                break;
            case R.id.store_quyu:
                serviceregion();
                break;


            case R.id.view3:
                ShowPhotoSelect("1");
                break;
            case R.id.view4:
                ShowPhotoSelect("2");
                break;
            case R.id.view5:
                ShowPhotoSelect("3");
                break;
            case R.id.textView27:
                submitData();
                break;
        }
    }

    /**
     * Starts the region chain with the city list, using a 15-second connect timeout. No progress
     * dialog is shown for this first call. closeDialog in the callback does nothing when none is
     * showing.
     */
    public void serviceregion() {
        RequestParams rep = new RequestParams(Constants.SERVICE);
        rep.addBodyParameter("method", "index/getCitys");
        rep.setConnectTimeout(15000);
        Request(rep);
    }

    /**
     * All three picker levels share this one callback. It learns which level answered from the
     * "method" field the server sends back, so a response without that field throws JSONException
     * and shows no picker.
     */
    public void Request(RequestParams rep) {
        x.http().post(rep, new Callback.CommonCallback<JSONObject>() {

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                HairdresserRegisterActivity.this.closeDialog();
                Toast.makeText(HairdresserRegisterActivity.this, R.string.serviceErrorToast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onSuccess(JSONObject result) {
                // Closes the dialog that showcitydialog opened before asking for areas or regions.
                HairdresserRegisterActivity.this.closeDialog();
                try {
                    // A response without "success" closes the dialog and opens no picker.
                    if (result.has("success")) {
                        JSONArray json = result.getJSONArray("success");
                        addrlist = new ArrayList<>();
                        for (int i = 0; i < json.length(); i++) {
                            Addr add = new Addr();
                            add.setArea_id(json.getJSONObject(i).getString("area_id"));
                            add.setArea_name(json.getJSONObject(i).getString("area_name"));
                            addrlist.add(add);
                        }
                        // Each method name maps to a level that showcitydialog checks in its enter
                        // handler. For example, the getAreas reply opens the "area" picker.
                        if ("index/getCitys".equals(result.getString("method"))) {
                            showcitydialog(addrlist, "city");
                        } else if ("index/getAreas".equals(result.getString("method"))) {
                            showcitydialog(addrlist, "area");
                        } else if ("index/getRegions".equals(result.getString("method"))) {
                            showcitydialog(addrlist, "regions");
                        }
                    }
                } catch (JSONException e) {
                    HairdresserRegisterActivity.this.closeDialog();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows a bottom picker whose row 0 is a placeholder with id "0000", followed by the server
     * entries. For example, areas A (id 7) and B (id 9) give names [placeholder, A, B], ids
     * ["0000", "7", "9"] and a max value of 2.
     */
    public void showcitydialog(List<Addr> list, String type) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_list, null, false);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        MyNumberPicker numberPicker = (MyNumberPicker) view.findViewById(R.id.numberPicker);
        int size = list.size();
        final String reg_names[] = new String[size + 1];
        final String reg_ids[] = new String[size + 1];
        for (int a = 0; a < size + 1; a++) {
            if (a == 0) {
                reg_names[a] = "----请选择地址----";
                reg_ids[a] = "0000";
            } else {
                reg_names[a] = list.get(a - 1).getArea_name();
                reg_ids[a] = list.get(a - 1).getArea_id();
            }
        }
        numberPicker.setDisplayedValues(reg_names);
        numberPicker.setMaxValue(reg_ids.length - 1);
        // The picker opens on the placeholder. select_reg_* change only on scroll, so confirming
        // without scrolling keeps the previous value.
        numberPicker.setValue(0);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select_reg_name = reg_names[newVal];
                select_reg_id = reg_ids[newVal];
            }
        });

        TextView cancle = (TextView) view.findViewById(R.id.cancle);
        TextView enter = (TextView) view.findViewById(R.id.enter);

        dialog.create();
        final AlertDialog alert = dialog.show();
        alert.setContentView(view);
        Window window = alert.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(this.context);
        window.setAttributes(wmlp);

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("city".equals(type)) {
                    // The null check matters at the city level, because select_reg_id is still
                    // null before the first scroll.
                    if (select_reg_id == null || select_reg_id.equals("0000")) {
                        Toast.makeText(HairdresserRegisterActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The progress dialog stays up until Request's callback closes it and opens
                    // the area picker.
                    HairdresserRegisterActivity.this.showDialog();
                    city_name = select_reg_name;
                    city_id = select_reg_id;
                    RequestParams rep = new RequestParams(Constants.SERVICE);
                    rep.addBodyParameter("method", "index/getAreas");
                    rep.addBodyParameter("cityid", city_id);
                    Request(rep);
                    // Reset after the request is sent but before its reply arrives. The area
                    // picker then rejects a confirm until the user actually scrolls.
                    select_reg_id = "0000";
                } else if ("area".equals(type)) {
                    if (select_reg_id.equals("0000")) {
                        Toast.makeText(HairdresserRegisterActivity.this, "请选择区域", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This repeats the city step one level down: it stores the area, asks for its
                    // regions, and resets the selection.
                    HairdresserRegisterActivity.this.showDialog();
                    regions_name = select_reg_name;
                    regions_id = select_reg_id;
                    RequestParams rep = new RequestParams(Constants.SERVICE);
                    rep.addBodyParameter("method", "index/getRegions");
                    rep.addBodyParameter("areaid", regions_id);
                    Request(rep);
                    select_reg_id = "0000";
                } else if ("regions".equals(type)) {
                    if (select_reg_id.equals("0000")) {
                        Toast.makeText(HairdresserRegisterActivity.this, "请选择商圈", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The last level sends no request. It completes the three ids that submitData
                    // requires and shows "city area region" in store_quyu.
                    street_name = select_reg_name;
                    street_id = select_reg_id;

                    store_quyu.setText(city_name + " " + regions_name + " " + street_name);
                    Log.v("zk", "cityid=" + city_id + "areaid=" + regions_id + "regionid=" + street_id);
                }
                // Reached only when the level's check passed. An early return leaves the picker
                // open so the user can choose again.
                alert.dismiss();
            }
        });
    }

    /**
     * Creates a new non-cancellable progress dialog each time and points the shared field at it.
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);

        dialog.setMessage("正在提交请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Does nothing if no dialog has been shown or the current one is already hidden.
     */
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // 第一位必定为1，第二位必定为3或5或8，其他位置的可以为0-9
        String telRegex = "[1][358]\\d{9}";//"[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，有9位。
        // null and "" return false before matching. matches() needs the whole string to fit, so
        // exactly 11 digits are required. "13812345678" passes, "12812345678" fails on the second
        // digit, and "138123456789" fails on length.
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机打开时本页可能被系统重建，拍照文件的地址要随之保留
        outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onStart and delivers onActivityResult just before onResume. The
        // camera cases therefore see the restored Uri after the activity is recreated.
        mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
    }
}
