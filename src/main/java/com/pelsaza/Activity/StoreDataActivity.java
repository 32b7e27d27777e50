/*
 * Shows and edits a store's profile. On creation it posts user/getStoreInfo with the stored login
 * key, maps the reply onto StoreData with Gson, and fills the text views and the round avatar.
 * Tapping the avatar row opens a bottom sheet to pick an album image (request 100) or take a photo
 * (110); either leads to a 120×120 square crop (101), whose bitmap is saved under
 * Constants.IMAGEPATH and shown. The submit button posts user/updateStoreInfo with the two
 * editable fields and that file, and the title bar's right text logs out. mOutPutFileUri carries
 * the camera file from the capture request to its result.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Entity.StoreData;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.View.CircleImageView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StoreDataActivity extends Activity implements View.OnClickListener {


    /**
     * Views filled from the getStoreInfo reply; right becomes the logout control once initResource
     * makes it visible.
     */
    private TextView title, right, store_area_info, mobile, store_seat_num;

    private Button button;

    private TextView name, store_size;
    private EditText store_principal, store_telphone;
    private RelativeLayout passwordLayout, head_rl;

    /**
     * et1 and et2 hold the text of the two editable fields, read at submit time in initData.
     */
    private String et1, et2, et3;

    private ImageView img;

    /**
     * Cropped avatar file written in onActivityResult for request 101; initData uploads whatever
     * file it last points to, and it stays null until a crop has been saved.
     */
    private File harid_icon_mini;

    private String key;

    /**
     * Progress dialog for the update post; showDialog creates a new one on each call.
     */
    ProgressDialog dialog;


    private CircleImageView headdd;

    private String avator;

    /**
     * Camera output location passed as EXTRA_OUTPUT; the capture result (110) crops from this URI
     * rather than from the returned intent.
     */
    private Uri mOutPutFileUri;

    private ArrayList<Map> array;

    private String storename;

    /**
     * Success entity from the last getStoreInfo reply; null until that reply arrives.
     */
    StoreData.SuccessEntity successEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_data);
        // initView must run before getData, because the reply handler writes into the views it
        // looks up.
        initView();
        getData();

    }

    /**
     * Submits the profile. It reads both EditTexts, takes the login key from shared preferences
     * and shows the progress dialog. It then posts user/updateStoreInfo with the avatar file as a
     * body part. The dialog is closed on success and on error; an "error" value of "0" shows the
     * success toast and any other value shows the failure toast.
     */
    private void initData() {

        et1 = store_principal.getText().toString();
        et2 = store_telphone.getText().toString();
        SharedPreferences shared = MyApplication.getInstance().shared;
        key = shared.getString("key", "");
        showDialog();


        RequestParams params = new RequestParams(Constants.SERVICE);
        params.addBodyParameter("method", "user/updateStoreInfo");
        params.addBodyParameter("key", key);
        params.addBodyParameter("store_principal", et1);
        params.addBodyParameter("store_telphone", et2);

        params.addBodyParameter("avator", harid_icon_mini);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject json) {
                Log.i("TAG", "请求成功进入了");
                closeDialog();
                try {
                    // A reply without an "error" key throws JSONException, which is only logged,
                    // so no toast appears in that case.
                    if (json.getString("error").equals("0")) {
                        Toast.makeText(StoreDataActivity.this, "用户资料更新成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StoreDataActivity.this, "用户资料更新失败", Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                closeDialog();
                Toast.makeText(StoreDataActivity.this, "对不起，提交失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called only from the getStoreInfo success handler, so the title and the logout text appear
     * only after the store info loads.
     */
    private void initResource() {

        title.setText("店铺资料");
        right.setVisibility(View.VISIBLE);
        right.setText("退出登录");

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        button = (Button) findViewById(R.id.button);
        headdd = (CircleImageView) findViewById(R.id.headdd);

        name = (TextView) findViewById(R.id.tv1);
        store_size = (TextView) findViewById(R.id.tv2);
        store_principal = (EditText) findViewById(R.id.tv3);
        store_seat_num = (TextView) findViewById(R.id.tv4);
        store_telphone = (EditText) findViewById(R.id.tv5);
        store_area_info = (TextView) findViewById(R.id.tv6);
        mobile = (TextView) findViewById(R.id.tv7);

        passwordLayout = (RelativeLayout) findViewById(R.id.passwordrl);
        head_rl = (RelativeLayout) findViewById(R.id.head_rl);


        passwordLayout.setOnClickListener(this);
        right.setOnClickListener(this);
        head_rl.setOnClickListener(this);
        button.setOnClickListener(this);


    }


    public void Backclick(View v) {
        this.finish();
    }

    /**
     * Loads store info with the key from shared preferences, or an empty key if none is stored.
     * Errors and cancellations are ignored, which leaves the views as laid out.
     */
    public void getData() {


        SharedPreferences shared = MyApplication.getInstance().shared;
        String key = shared.getString("key", "");


        RequestParams params = new RequestParams(Constants.SERVICE);
        params.addBodyParameter("method", "user/getStoreInfo");
        params.addBodyParameter("key", key);
        x.http().post(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Gson gson = new Gson();
                StoreData sucData = gson.fromJson(result.toString(), StoreData.class);
                Log.i("TAG", "------------------" + sucData.getSuccess().toString());
                // Every value shown below is read from this success entity, which is also kept in
                // the field.
                successEntity = sucData.getSuccess();
                storename = successEntity.getStore_name();

                //这个是头像地址
                String avator = successEntity.getAvator();
                Log.i("TAG", "这是 头像-----" + avator);

                name.setText(storename);

                // A null or empty avatar URL falls back to the bundled placeholder; otherwise
                // Universal Image Loader fetches the URL with the app-wide display options.
                if (TextUtils.isEmpty(avator)) {
                    headdd.setImageResource(R.mipmap.wash_blow);
                } else {
                    ImageLoader.getInstance().displayImage(avator, headdd, MyApplication.getInstance().ImageOptions);
                }

                store_size.setText(successEntity.getStore_size());
                store_principal.setText(successEntity.getStore_principal());
                store_seat_num.setText(successEntity.getStore_seat_num());
                store_telphone.setText(successEntity.getStore_telphone());
                store_area_info.setText(successEntity.getStore_area_info());
                mobile.setText(successEntity.getMobile());
                Log.i("TAG", "------------------" + storename);

                initResource();


            }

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


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.right:
                // Logout cancels this app's notifications and clears every entry through the app's
                // shared editor, including the login key. It then opens the login screen with
                // NEW_TASK|CLEAR_TASK, so the existing back stack is discarded.
                NotificationManager notificationManager = (NotificationManager) StoreDataActivity.this.getSystemService(NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                MyApplication.getInstance().shared_edit.clear().commit();
                Intent intent = new Intent(this, LoginActivity.class);//注意第一个参数是现在的Context,第二个是要跳转到的Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Log.i("TAG", "jieshule  -----------");
                break;
            case R.id.passwordrl:
                Intent intent1 = new Intent(this, PasswordChange.class);
                startActivity(intent1);
                break;


            case R.id.head_rl:
                ShowPhotoSelect("icon");
                break;

            case R.id.button:
                // Submitting does not require a new avatar; the upload sends whatever
                // harid_icon_mini currently holds.
                initData();
                break;

            default:
                break;


        }
    }

    /**
     * Builds a three-item sheet (album, camera, cancel) in code. It shows the dialog, then
     * replaces its content with that list and pins the window to the bottom at screen width.
     */
    public void ShowPhotoSelect(String type) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(5, 5, 5, 5);


        final TextView textView1 = new TextView(this);
        textView1.setPadding(10, 15, 10, 15);
        textView1.setText("相册");
        textView1.setClickable(true);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.blue_bg);
        textView1.setTextSize(24);
        textView1.setTextColor(getResources().getColor(R.color.colorPrimary));
        final TextView textView2 = new TextView(this);
        textView2.setPadding(10, 15, 10, 15);
        textView2.setText("拍照");
        textView2.setClickable(true);
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.blue_bg);
        textView2.setTextSize(24);
        textView2.setTextColor(getResources().getColor(R.color.colorPrimary));
        final TextView textView3 = new TextView(this);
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
        // Match-parent width and weight 1 are applied to the first two items only; the cancel item
        // keeps the default params from addView.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.weight = 1;
        textView1.setLayoutParams(ll);
        textView2.setLayoutParams(ll);

        dialog.create();
        // The content is replaced after show(), once the dialog has built its own layout, so the
        // custom list is what stays visible.
        final AlertDialog alert = dialog.show();
        alert.setContentView(linearLayout);

        Window window = alert.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(this);
        window.setAttributes(wmlp);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album picker returns the chosen image's URI in the result intent, which
                // onActivityResult handles as request 100.
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(openAlbumIntent, 100);
                alert.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo goes to a new file named by the current time in milliseconds plus
                // ".png" under IMAGEPATH; the directory is created first if it is missing.
                String path = Constants.IMAGEPATH;
                File path1 = new File(path);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                File Avatarfile = new File(path1, System.currentTimeMillis() + ".png");

                mOutPutFileUri = Uri.fromFile(Avatarfile);

                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri);
                startActivityForResult(intent, 110);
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
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Chains the three requests: 110 and 100 both start a crop with size 120, and 101 receives
        // the cropped bitmap. The camera case checks only the result code, because the photo is at
        // mOutPutFileUri rather than in data.
        switch (requestCode) {

            case 110:
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(mOutPutFileUri, 120);
                }
                break;
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    startPhotoZoom(data.getData(), 120);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bun = data.getExtras();
                    // return-data set to true in startPhotoZoom makes the crop activity return the
                    // bitmap under the "data" extra read here.
                    if (bun != null && bun.getParcelable("data") != null) {
                        Bitmap bitphoto = bun.getParcelable("data");
                        try {
                            String path = Constants.IMAGEPATH;
                            File path1 = new File(path);
                            path1.mkdirs();
                            // Saved as "<millis>_mini.png" with JPEG compression at quality 100.
                            // An IOException is only logged, and the image view still shows the
                            // bitmap.
                            harid_icon_mini = new File(path1, System.currentTimeMillis() + "_mini.png");
                            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(harid_icon_mini));
                            bitphoto.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            bos.flush();
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        headdd.setImageBitmap(bitphoto);
                    }
                }

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the crop activity for a square crop of uri at size×size pixels; with size 120 the
     * bitmap comes back as 120×120, as request 101.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);

    }

    private void showDialog() {
        // Touching outside does not dismiss the dialog; only closeDialog or the back key does.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    //取消加载对话框
    private void closeDialog() {
        // Skips dialogs that were never created or are already dismissed, so a late callback does
        // nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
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
        // Restores the camera output URI, so a 110 result that arrives after recreation still
        // crops the captured file.
        mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
    }
}
