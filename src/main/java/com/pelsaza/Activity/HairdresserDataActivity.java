/*
 * Loads the signed-in hairdresser's profile from the server, shows it for editing, and posts the
 * changes back. It can also replace the avatar and choose a service address. onCreate reads the
 * session key and fetches the profile through request(), whose reply handler fills the fields.
 * Tapping the address row starts a three-step city, area and region chain: each confirmed picker
 * choice triggers the next request, and each reply opens the next picker. The avatar flow runs
 * through startActivityForResult: album or camera, then a system crop, and the cropped bitmap is
 * written to a file that the save request uploads. Saving sends only the fields that have values;
 * logging out clears stored preferences and returns to the login screen with a fresh task.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Entity.Addr;
import com.pelsaza.Entity.HairdUserInfo;
import com.pelsaza.Entity.SpaceAddr;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.View.CircleImageView;
import com.pelsaza.View.MyNumberPicker;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HairdresserDataActivity extends Activity implements View.OnClickListener {
    private TextView title, right;
    /**
     * Session key read from shared preferences in initResource and sent with the profile fetch and
     * the profile update.
     */
    private String key;
    CircleImageView fa_image_icon;
    private EditText fa_username, fa_declaration;
    private TextView fa_birthday;

    private TextView fa_service_address, fa_sex, fa_mobile;
    private RelativeLayout changePass;

    private TextView updateIcon;
    private Button button;

    /**
     * Profile values as last received from the server. The save request sends the sex value from
     * here unchanged, since this screen has no control that edits it.
     */
    String avator, truename, sex, birthday, declaration, mobile, service_address, city_id, area_id, region_id;

    /**
     * Confirmed address choices, filled one level at a time by the picker chain. The save request
     * sends each id only when it is non-null and non-empty.
     */
    String select_cityid, select_cityname;
    String select_areaid, select_areaname;
    String select_regionid, select_regionname;
    private ProgressDialog dialog;

    /**
     * Scratch selection shared by all three pickers. Each confirm step resets the id to "0000" so
     * the next picker starts as if nothing was chosen.
     */
    private String select_reg_name, select_reg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hairdresser_data);
        // Views must be bound before initResource sets the title and before initListener attaches
        // handlers to them.
        initView();
        initResource();
        initListener();

        // Runs after initResource so the fetch carries the stored key.
        request("user/getBarberInfo");

    }

    private void initListener() {
        button.setOnClickListener(this);
        updateIcon.setOnClickListener(this);
        right.setOnClickListener(this);
        fa_service_address.setOnClickListener(this);
        changePass.setOnClickListener(this);
    }

    private void initView() {
        title = findViewById(R.id.title);
        fa_username = findViewById(R.id.fa_username);
        fa_sex = findViewById(R.id.sex);
        fa_birthday = findViewById(R.id.birthday);
        fa_declaration = findViewById(R.id.declaration);
        fa_mobile = findViewById(R.id.mobile);
        fa_service_address = findViewById(R.id.fa_service_address);
        fa_image_icon = findViewById(R.id.image_icon);
        changePass = findViewById(R.id.fa_service_passLayout);
        button = findViewById(R.id.button);

        updateIcon = findViewById(R.id.update_icon);
        right = findViewById(R.id.right);
        // The header's right-hand view is reused as the logout button.
        right.setVisibility(View.VISIBLE);
        right.setText("退出登录");
    }

    /**
     * Builds a form map keyed by method name for the HttpUtil path. The profile update takes a
     * separate xUtils multipart post and returns early, so it never reaches the shared HttpUtil
     * call below. Methods not listed here leave the map empty.
     */
    private void request(final String method) {
        HashMap<String, String> map = new HashMap<>();
        if ("user/getBarberInfo".equals(method)) {
            map.put("method", method);
            map.put("key", key);
        }
        if ("index/getCitys".equals(method)) {
            map.put("method", method);
        }
        if ("index/getAreas".equals(method)) {
            map.put("method", method);
            map.put("cityid", select_cityid);
        }
        if ("index/getRegions".equals(method)) {
            map.put("method", method);
            map.put("areaid", select_areaid);
        }
        // The update is sent as body parameters so the avatar File can go with the text fields.
        // Empty text fields and unset address ids are left out.
        if ("user/updateBarberInfo".equals(method)) {
            RequestParams params = new RequestParams(Constants.SERVICE);
            params.addBodyParameter("method", method);
            params.addBodyParameter("key", key);
            params.addBodyParameter("sex", sex);
            // Set only after a crop has been saved successfully; the IOException path resets it to
            // null.
            if (harid_icon_mini != null)
                params.addBodyParameter("avator", harid_icon_mini);
            if (!fa_username.getText().toString().isEmpty())
                params.addBodyParameter("nickname", fa_username.getText().toString());
            if (!fa_declaration.getText().toString().isEmpty())
                params.addBodyParameter("declaration", fa_declaration.getText().toString());
            if (select_cityid != null && !select_cityid.isEmpty())
                params.addBodyParameter("service_cityid", select_cityid);
            if (select_areaid != null && !select_areaid.isEmpty())
                params.addBodyParameter("service_areaid", select_areaid);
            if (select_regionid != null && !select_regionid.isEmpty())
                params.addBodyParameter("service_regionid", select_regionid);
            x.http().post(params, new Callback.CommonCallback<JSONObject>() {
                @Override
                public void onSuccess(JSONObject json) {
                    Log.v("zk", "发型师信息修改=" + json.toString());
                    if (json.has("success")) {
                        try {
                            Toast.makeText(HairdresserDataActivity.this, json.getString("success"), Toast.LENGTH_SHORT).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Toast.makeText(HairdresserDataActivity.this, "对不起，提交失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    // Closes the progress dialog that the save button opened, after any outcome.
                    closeDialog();
                }
            });
            // Without this return, the code below would also post the empty map through HttpUtil.
            return;
        }

        HttpUtil httpUtil = new HttpUtil(HairdresserDataActivity.this);
        httpUtil.HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                closeDialog();
                Gson gson = new Gson();
                Log.v("zk", "发型师个人资料==" + json.toString());
                if ("user/getBarberInfo".equals(reques)) {
                    // JSONObject.getInt and get throw JSONException when a key is missing, which
                    // leaves this method through its throws clause without filling any field.
                    if (json.getInt("code") == 200 && json.getInt("error") == 0 && json.get("success") != null) {
                        HairdUserInfo hairdUserInfo = gson.fromJson(json.toString(), HairdUserInfo.class);
                        avator = hairdUserInfo.getSuccess().getAvator();
                        truename = hairdUserInfo.getSuccess().getNickname();
                        sex = hairdUserInfo.getSuccess().getSex();
                        birthday = hairdUserInfo.getSuccess().getBirthday();
                        declaration = hairdUserInfo.getSuccess().getDeclaration();
                        mobile = hairdUserInfo.getSuccess().getMobile();
                        service_address = hairdUserInfo.getSuccess().getService_address();
                        // Falls back to a bundled image when the server returns no avatar URL.
                        if (TextUtils.isEmpty(avator)) {
                            fa_image_icon.setImageResource(R.mipmap.wash_blow);
                        } else {
                            ImageLoader.getInstance().displayImage(avator, fa_image_icon, MyApplication.getInstance().ImageOptions);
                        }
                        // "0" shows the first label; any other value shows the second.
                        if (sex.equals("0")) {
                            fa_sex.setText("男");
                        } else {
                            fa_sex.setText("女");
                        }
                        city_id = hairdUserInfo.getSuccess().getService_cityid();
                        area_id = hairdUserInfo.getSuccess().getService_areaid();
                        region_id = hairdUserInfo.getSuccess().getService_regionid();

                        fa_username.setText(truename);
                        fa_birthday.setText(birthday);
                        fa_declaration.setText(declaration);
                        fa_mobile.setText(mobile);
                        fa_service_address.setText(service_address);
                    }
                }

                if ("index/getCitys".equals(reques)) {
                    if (json.has("success")) {
                        // The city list is kept in a static field, so later taps on the address
                        // row open the picker without a network call. Area and region lists are
                        // fetched fresh every time.
                        Constants.citys = gson.fromJson(json.toString(), SpaceAddr.class);
                        showcitydialog(Constants.citys.getSuccess(), "city");
                    }
                }
                if ("index/getAreas".equals(reques)) {
                    if (json.has("success")) {
                        SpaceAddr areaAddr = gson.fromJson(json.toString(), SpaceAddr.class);
                        showcitydialog(areaAddr.getSuccess(), "area");
                    }
                }
                if ("index/getRegions".equals(reques)) {
                    if (json.has("success")) {
                        SpaceAddr citysAddr = gson.fromJson(json.toString(), SpaceAddr.class);
                        showcitydialog(citysAddr.getSuccess(), "regions");
                    }
                }

            }

            @Override
            public void RequestError(String reques, String message) {
                // Failures only dismiss the progress dialog; the user is not told anything.
                closeDialog();
            }
        });

    }

    private void initResource() {
        key = MyApplication.getInstance().shared.getString("key", "");
        title.setText("我的资料");

    }

    /**
     * Takes a View so it matches the android:onClick handler signature; it only finishes this
     * screen.
     */
    public void Backclick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right:
                // Logout cancels every notification this app posted before wiping stored
                // preferences, including the session key.
                NotificationManager manager = (NotificationManager) getSystemService
                        (NOTIFICATION_SERVICE);
                manager.cancelAll();
                // commit writes synchronously, so the preferences are already empty when the login
                // screen starts.
                MyApplication.getInstance().shared_edit.clear().commit();
                Toast.makeText(this, "退出成功", Toast.LENGTH_SHORT).show();
                // NEW_TASK with CLEAR_TASK removes this activity and everything under it, so Back
                // cannot return to the profile.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.button:
                // The progress dialog shown here is closed by the xUtils onFinished callback.
                showDialog();
                request("user/updateBarberInfo");
                break;
            case R.id.update_icon:
                ShowPhotoSelect("icon");
                break;
            case R.id.fa_service_address:
                // The first tap loads cities from the server and the reply opens the picker; later
                // taps reuse the cached list.
                if (Constants.citys == null) {
                    request("index/getCitys");
                } else {
                    showcitydialog(Constants.citys.getSuccess(), "city");
                }
                break;
            case R.id.fa_service_passLayout:
                startActivity(new Intent(this, PasswordChange.class));
                break;
        }
    }

    /**
     * Shows a bottom-anchored NumberPicker over the given list with a placeholder entry at index
     * 0. type decides what confirming does: "city" fetches areas, "area" fetches regions, and
     * "regions" writes the combined address into the row.
     */
    public void showcitydialog(List<Addr> list, final String type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_list, null, false);
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        MyNumberPicker numberPicker = view.findViewById(R.id.numberPicker);
        final int size = list.size();
        // Arrays are one longer than the list so the placeholder takes slot 0. For three cities,
        // reg_names and reg_ids have length 4, and picker value 2 maps to list.get(1).
        final String[] reg_names = new String[size + 1];
        final String[] reg_ids = new String[size + 1];
        for (int i = 0; i < size + 1; i++) {
            if (i == 0) {
                reg_names[i] = "----请选择地址----";
                reg_ids[i] = "0000";
            } else {
                reg_names[i] = list.get(i - 1).getArea_name();
                reg_ids[i] = list.get(i - 1).getArea_id();
            }
        }
        numberPicker.setDisplayedValues(reg_names);
        // The maximum is the last array index (size), and the minimum stays at the default 0, so
        // every entry, placeholder included, can be reached.
        numberPicker.setMaxValue(reg_ids.length - 1);
        numberPicker.setValue(0);
        // The listener fires only on a change. Confirming without moving the wheel therefore keeps
        // whatever select_reg_id held before: null on the first city pick, or "0000" after a
        // reset.
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select_reg_name = reg_names[newVal];
                select_reg_id = reg_ids[newVal];
            }
        });

        TextView cancle = view.findViewById(R.id.cancle);
        TextView enter = view.findViewById(R.id.enter);

        dialog.create();
        // The content view is replaced after show, so the builder needs no view of its own. The
        // window is pinned to the bottom and sized by MyWindowsManage.getWidth.
        final AlertDialog alert = dialog.show();

        alert.setContentView(view);
        Window window = alert.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(this);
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
                    // The city step rejects both the never-set null and the placeholder id and
                    // keeps the dialog open.
                    if (select_reg_id == null || "0000".equals(select_reg_id)) {
                        Toast.makeText(HairdresserDataActivity.this, "请选择城市", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    select_cityname = select_reg_name;
                    select_cityid = select_reg_id;
                    // The progress dialog is closed by the getAreas reply handler, which then
                    // opens the area picker.
                    showDialog();
                    request("index/getAreas");
                    // Reset so the area picker starts on the placeholder id, because the scratch
                    // fields are shared between pickers.
                    select_reg_id = "0000";
                } else if ("area".equals(type)) {
                    if ("0000".equals(select_reg_id)) {
                        Toast.makeText(HairdresserDataActivity.this, "请选择区域", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    select_areaname = select_reg_name;
                    select_areaid = select_reg_id;
                    showDialog();
                    request("index/getRegions");
                    select_reg_id = "0000";
                } else if ("regions".equals(type)) {
                    if ("0000".equals(select_reg_id)) {
                        Toast.makeText(HairdresserDataActivity.this, "请选择区域", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    select_regionname = select_reg_name;
                    select_regionid = select_reg_id;
                    // Only the final step writes to the address row. The three names come from the
                    // earlier confirmed steps, for example city, area and region joined by single
                    // spaces.
                    fa_service_address.setText(select_cityname + " " + select_areaname + " " + select_regionname);
                    select_reg_id = "0000";
                    Log.v("zk", "cityid=" + select_cityid + "areaid=" + select_areaid + "regionid=" + select_regionid);
                }
                // Reached only when the chosen step was accepted; each rejection above returns
                // first and leaves the dialog open.
                alert.dismiss();
            }
        });
    }


    /**
     * Each call creates a new dialog and overwrites the field, so closeDialog can dismiss only the
     * most recent one.
     */
    private void showDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        // Does nothing when no dialog has been created yet or it is already hidden, so every reply
        // path can call it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Builds a bottom sheet with three text rows: album, camera and cancel. The chosen source
     * starts an activity whose result arrives in onActivityResult under request code 100 or 110.
     */
    public void ShowPhotoSelect(final String type) {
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
        // Only the album and camera rows get this weighted layout.
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.weight = 1;
        textView1.setLayoutParams(ll);
        textView2.setLayoutParams(ll);
        dialog.create();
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
                Intent openAlbumIntent = new Intent(Intent.ACTION_PICK);
                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 100 sends the picked image URI on to the crop step.
                startActivityForResult(openAlbumIntent, 100);
                alert.dismiss();
            }
        });

        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The directory is created on demand because the camera writes straight to a file
                // inside it.
                File path1 = new File(Constants.IMAGEPATH);
                if (!path1.exists()) {
                    path1.mkdirs();
                }
                // 拍照输出文件
                File avatarFile = new File(path1, System.currentTimeMillis() + ".png");
                mOutPutFileUri = Uri.fromFile(avatarFile);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT the camera saves to the given file, so the result is read from
                // mOutPutFileUri in onActivityResult rather than from the returned intent.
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes: 100 is album pick, 110 is camera capture, 101 is crop. Both 100 and 110
        // lead into the crop, and 101 stores its output.
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null)
                        startPhotoZoom(data.getData(), 120);
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Bundle bun = data.getExtras();
                        // The crop was started with return-data true, so the cropped bitmap
                        // arrives under the "data" extra.
                        if (bun != null && bun.getParcelable("data") != null) {
                            Bitmap bitphoto = bun.getParcelable("data");
                            try {
                                File path1 = new File(Constants.IMAGEPATH);
                                // Names the file with a timestamp so every crop gets a new file;
                                // the save request later uploads this field as the avatar.
                                harid_icon_mini = new File(path1, System.currentTimeMillis() + "_mini.png");
                                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(harid_icon_mini));
                                bitphoto.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                bos.flush();
                                bos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // Nothing is sent as avatar when the crop could not be written.
                                harid_icon_mini = null;
                            }
                            // The cropped image is shown whether or not the file write succeeded.
                            fa_image_icon.setImageBitmap(bitphoto);
                        }
                    }
                }
                break;
            case 110:
                if (resultCode == RESULT_OK) {
                    // Uses the stored URI because the returned intent may carry no data when
                    // EXTRA_OUTPUT was set.
                    startPhotoZoom(mOutPutFileUri, 120);
                }
                break;
        }
        // Called after the cases so the superclass still sees every result, including unhandled
        // codes and cancellations.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts the system crop activity on the given image with a 1:1 aspect ratio. With size 120
     * the output is a 120 by 120 bitmap returned under request code 101.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        //下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // The bitmap is returned in the result extras rather than written to a URI, which is what
        // case 101 reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 101);
    }

    /**
     * Cropped avatar file waiting to be uploaded; it stays null until a crop has been saved.
     */
    private File harid_icon_mini;
    /**
     * Camera output target, set just before the capture intent starts and read back under request
     * code 110.
     */
    private Uri mOutPutFileUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机打开时本页可能被系统重建，拍照文件的地址要随之保留
        outState.putParcelable("mOutPutFileUri", mOutPutFileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this only when a saved bundle exists, so the capture target set before the
        // camera opened is restored.
        mOutPutFileUri = savedInstanceState.getParcelable("mOutPutFileUri");
    }
}
