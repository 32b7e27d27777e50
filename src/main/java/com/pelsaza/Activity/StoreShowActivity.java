/*
 * Lets the user assemble a store showcase of one video, one voice clip and any number of images,
 * then uploads it to the server. On creation it clears its lists, binds three horizontal strips to
 * adapters and fetches the current showcase. The server's images are placed at the head of the
 * image list, followed by local picks. Tapping an "add" item opens a bottom dialog that either
 * picks an existing file or captures a new one, and the result comes back through onActivityResult
 * under one of six request codes. Tapping an existing item arms a long-press delete that edits the
 * lists and rebuilds that strip's adapter. The submit button sends all local files in one
 * multipart post and queues a delete request for each removed server image.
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
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsaza.Adapter.HorizontalScrollViewAdapter;
import com.pelsaza.R;
import com.pelsaza.Utils.BitmapUtils;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.MyWindowsManage;
import com.pelsaza.View.MyHorizontalScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Each strip is refreshed by building a new HorizontalScrollViewAdapter over the current list and
 * setting it, never by notifying an existing adapter.
 */
public class StoreShowActivity extends Activity {
    private TextView title, right;
    private MyHorizontalScrollView moiveShow, voiceShow, imageShow;
    private Context context;

    private ProgressDialog dialog;
    private List<String> movieDatas;
    private List<String> voiceDatas;
    private List<String> imaegDatas;

    private List<String> voiceDatasICon;
    private List<String> molvieDatasICon;
    private List<String> imaegDatasIcon;

    private HorizontalScrollViewAdapter movieAdapte;
    private HorizontalScrollViewAdapter voiceAdapte;
    private HorizontalScrollViewAdapter imageAdapte;

    /**
     * Target file of the latest camera capture. Case 113 reads it back because the camera writes
     * to this file rather than returning a path.
     */
    private Uri resFileUri;

    /**
     * Rebuilt on every submit from the data lists and used only to add the multipart body parts.
     */
    private File[] imageFiles, movieFiles, voiceFiles;

    /**
     * Server image URL mapped to its image id, so that deleting a strip item can queue the right
     * id.
     */
    private Map<String, String> netImageMap;
    /**
     * Ids of server images removed in the strip. Each is sent to "user/delShowImg" on submit.
     */
    private List<String> netImageDelets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. initView finds the widgets that initResource and initListener
        // use, and initResource creates the lists before the fetch reply tries to fill them.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_store_show);
        initView();
        initResource();
        requestPost("user/getStoreShow", null);//初始化图片列表
        initListener();

    }

    private void initListener() {
        // Submit shows the progress dialog first, and the upload callbacks close it.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                upDataChange();

            }
        });
        moiveShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // A tapped item whose string is "add" offers the picker. Video is limited to one
                // item: the picker opens only while the icon list is empty, otherwise a toast is
                // shown.
                if (moiveShow.getAdapter().getItem(pos).toString().equals("add")) {
                    if (molvieDatasICon.size() == 0) {
                        showPhotoSelect("movie");
                    } else {
                        Toast.makeText(context, "只能添加一段录音", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "双击并长按可删除", Toast.LENGTH_SHORT).show();


                    // The long-press listener is installed by this tap, so a delete needs a tap on
                    // the item first and then a long press. pos is captured from the tap, so it
                    // refers to the list as it stood then.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // movieDatas holds only local picks, while a server video exists only
                            // as an icon entry. The data list is therefore touched only when it
                            // has entries, and the icon entry is always removed.
                            if (!movieDatas.isEmpty()) {
                                movieDatas.remove(pos);

                            }
                            molvieDatasICon.remove(pos);
                            // 获取系统震动服务
                            Vibrator vb = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

                            // Vibration pattern with no delay and 80 ms on. The -1 repeat index
                            // plays it once.
                            long[] mLong = {0, 80};                        //停止 开启
                            vb.vibrate(mLong, -1);                        //不重复
                            movieAdapte = new HorizontalScrollViewAdapter(context, molvieDatasICon);
                            moiveShow.setAdapter(movieAdapte);
                            return true;
                        }
                    });
                }
            }
        });

        voiceShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // Same rules as the video strip: one voice item at most, and a tap arms the
                // long-press delete.
                if (voiceShow.getAdapter().getItem(pos).toString().equals("add")) {
                    if (voiceDatasICon.size() == 0) {
                        showPhotoSelect("voice");
                    } else {
                        Toast.makeText(context, "只能添加一段录音", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(context, "双击并长按可删除", Toast.LENGTH_SHORT).show();


                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {

                            // When voiceDatas is empty the item came from the server. It is
                            // removed only from the display, and a toast shows its position and
                            // entry.
                            if (!voiceDatas.isEmpty()) {
                                voiceDatas.remove(pos);

                            } else {

                                Toast.makeText(context, "删除的是网络录音=" + pos + "=" + voiceDatasICon.get(pos), Toast.LENGTH_SHORT).show();
                            }
                            voiceDatasICon.remove(pos);
                            // 获取系统震动服务
                            Vibrator vb = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

                            long[] mLong = {0, 80};                        //停止 开启
                            vb.vibrate(mLong, -1);                        //不重复
                            voiceAdapte = new HorizontalScrollViewAdapter(context, voiceDatasICon);
                            voiceShow.setAdapter(voiceAdapte);
                            return true;
                        }
                    });
                }
            }
        });
        imageShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // Images have no count limit, so "add" always opens the picker.
                if (imageShow.getAdapter().getItem(pos).toString().equals("add")) {
                    showPhotoSelect("image");
                } else {
                    Toast.makeText(context, "双击并长按可删除", Toast.LENGTH_SHORT).show();


                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            Log.v("zk", "长按事件监听");
                            // Local entries carry the "file:" prefix and follow the netImageSize
                            // server entries in the icon list. So local index = pos -
                            // netImageSize: with 3 server images and 2 local ones, pos 4 removes
                            // imaegDatas index 1.
                            if (imaegDatasIcon.get(pos).startsWith("file:")) {
                                imaegDatas.remove(pos - netImageSize);

                            } else {
                                // A server image is looked up by URL to queue its id for deletion.
                                // netImageSize drops by one so that later local index arithmetic
                                // stays aligned.
                                netImageDelets.add(netImageMap.get(imaegDatasIcon.get(pos)));
                                Toast.makeText(context, "删除的是网络图片id=" + netImageMap.get(imaegDatasIcon.get(pos)) + "=" + imaegDatasIcon.get(pos), Toast.LENGTH_SHORT).show();
                                netImageSize--;
                            }
                            imaegDatasIcon.remove(pos);
                            // 获取系统震动服务
                            Vibrator vb = (Vibrator) context.getSystemService(VIBRATOR_SERVICE);

                            long[] mLong = {0, 80};                        //停止 开启
                            vb.vibrate(mLong, -1);                        //不重复
                            imageAdapte = new HorizontalScrollViewAdapter(context, imaegDatasIcon);
                            imageShow.setAdapter(imageAdapte);
                            return true;
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds one multipart request from the local data lists. Server-side items are not re-sent;
     * only their deletions travel, as separate requests.
     */
    private void upDataChange() {
        int movieSize = movieDatas.size();
        int voiceSize = voiceDatas.size();
        int imageSize = imaegDatas.size();
        RequestParams params = new RequestParams(Constants.SERVICE);
        if (movieSize > 0) {
            movieFiles = new File[movieSize];
            for (int i = 0; i < movieSize; i++) {
                movieFiles[i] = new File(movieDatas.get(i).replace("file://", "/"));
                params.addBodyParameter("video", movieFiles[i]);
                Log.v("zk", "最终的视频地址是：" + i + movieFiles[i]);
            }
        }
        if (voiceSize > 0) {
            voiceFiles = new File[voiceSize];
            for (int i = 0; i < voiceSize; i++) {
                // Each voice file is copied to a.mp3 under Constants.VOICEPATH, and the copy is
                // uploaded if copyFile reports success; otherwise the original file is sent. Every
                // voice item copies to that same name.
                File from=new File(voiceDatas.get(i).replace("file://", "/"));
                File to=new File(Constants.VOICEPATH,"a.mp3");
                voiceFiles[i] = HairdresserShowActivity.copyFile(from, to) ? to : from;
                params.addBodyParameter("voice", voiceFiles[i]);
                Log.v("zk", "最终的音频地址是：" + i + voiceFiles[i]);

            }
        }
        if (imageSize > 0) {
            imageFiles = new File[imageSize];
            for (int i = 0; i < imageSize; i++) {
                imageFiles[i] = new File(imaegDatas.get(i).replace("file://", "/"));
                // Images go under indexed part names photo[0], photo[1], …, while video and voice
                // parts share one repeated name.
                params.addBodyParameter("photo[" + i + "]", imageFiles[i]);
                Log.v("zk", "最终的照片地址是：" + i + imageFiles[i]);

            }
        }
        params.addBodyParameter("method", "user/uploadStoreShow");
        // The session key comes from the app's shared preferences, with an empty string when none
        // is stored.
        params.addBodyParameter("key", MyApplication.getInstance().shared.getString("key", ""));
        // xUtils posts asynchronously, so this method returns before any callback runs, and the
        // delete loop below runs right after the upload starts.
        x.http().post(params, new Callback.CacheCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.v("zk", "发型师展示提交文件：" + result.toString());
                closeDialog();
                try {
                    // Both error == 0 and code == 200 must hold for success. On failure the
                    // server's error_desc is shown and local picks stay in place for another
                    // attempt.
                    if (result.getInt("error") == 0 && result.getInt("code") == 200) {
                        Toast.makeText(context, "提交成功!", Toast.LENGTH_SHORT).show();
                        //已提交的文件和删除不再重复发送：按打开页面时的方式重新加载展示
                        netImageSize = 0;
                        // initResource swaps in fresh lists, which drops local picks, the server
                        // image map and the delete queue. The fetch then repopulates the strips
                        // from the server.
                        initResource();
                        requestPost("user/getStoreShow", null);

                    } else {
                        Toast.makeText(context, "提交失败：" + result.getString("error_desc"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context, "提交失败:" + ex.toString(), Toast.LENGTH_SHORT).show();
                // closeDialog checks isShowing, so closing again in onFinished is harmless.
                closeDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                closeDialog();
            }

            @Override
            public void onFinished() {
                closeDialog();
            }

            @Override
            public boolean onCache(JSONObject result) {
                // Returning false means cached replies are never used in place of a network
                // result.
                return false;
            }

        });
        // The queue is emptied once the upload succeeds, so a second submit does not send the
        // same ids again.
        if (netImageDelets.size() > 0) {
            for (int i = 0; i < netImageDelets.size(); i++) {
                // One request per queued id, each carrying that id as image_id.
                requestPost("user/delShowImg", netImageDelets.get(i));
            }
        }
    }

    /**
     * Only "user/getStoreShow" and "user/delShowImg" fill the parameter map. id is read only for
     * the delete call. Any other method string posts an empty map.
     */
    private void requestPost(String method, String id) {
        HashMap<String, String> map = new HashMap<>();
        if ("user/getStoreShow".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
        }
        if ("user/delShowImg".equals(method)) {
            map.put("method", method);
            map.put("key", MyApplication.getInstance().shared.getString("key", ""));
            map.put("image_id", id);
        }
        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                // Only the fetch reply is handled on success, and a successful delete changes
                // nothing locally.
                if ("user/getStoreShow".equals(reques)) {
                    if (json.getInt("error") == 0) {
                        JSONObject success = json.getJSONObject("success");
                        // A non-empty video or voice field adds only a placeholder icon, not a
                        // path. Such items show in the strip but are never part of an upload.
                        if (!success.getString("video").isEmpty()) {
                            molvieDatasICon.add("movie");
                            movieAdapte = new HorizontalScrollViewAdapter(context, molvieDatasICon);
                            moiveShow.setAdapter(movieAdapte);
                        }
                        if (!success.getString("voice").isEmpty()) {
                            voiceDatasICon.add("voice");
                            voiceAdapte = new HorizontalScrollViewAdapter(context, voiceDatasICon);
                            voiceShow.setAdapter(voiceAdapte);
                        }

                        // With an empty image array the image strip is left as it is, and
                        // netImageSize keeps its value.
                        if (success.getJSONArray("image").length() > 0) {
                            // Local picks made before this reply are added back after the
                            // network images below.
                            imaegDatasIcon.clear();
                            netImageSize = success.getJSONArray("image").length();
                            for (int i = 0; i < success.getJSONArray("image").length(); i++) {
                                JSONObject imageObj = success.getJSONArray("image").getJSONObject(i);
                                imaegDatasIcon.add(imageObj.getString("image"));
                                // Keyed by URL, so two server images with the same URL would keep
                                // only the later id.
                                netImageMap.put(imageObj.getString("image"), imageObj.getString("id"));

                            }

                            imaegDatasIcon.addAll(imaegDatas);
                            imageAdapte = new HorizontalScrollViewAdapter(context, imaegDatasIcon);
                            imageShow.setAdapter(imageAdapte);
                        }
                    }
                }

            }

            @Override
            public void RequestError(String reques, String error) {
                // Only delete failures are reported, by a toast. A failed fetch leaves the strips
                // empty.
                if ("user/delShowImg".equals(reques)) {
                    Toast.makeText(context, "删除图片失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Number of server images at the head of imaegDatasIcon. It is set by the fetch reply,
     * decremented per server image deleted and reset to 0 after a successful upload.
     */
    int netImageSize = 0;

    /**
     * Runs once from onCreate and again after each successful upload. The new lists replace the
     * old ones, so every later adapter and callback must read the fields, not keep earlier
     * references.
     */
    private void initResource() {
        context = this;
        title.setText("我的展示");
        movieDatas = new ArrayList<>();
        voiceDatas = new ArrayList<>();
        imaegDatas = new ArrayList<>();

        voiceDatasICon = new ArrayList<>();
        molvieDatasICon = new ArrayList<>();
        imaegDatasIcon = new ArrayList<>();

        netImageMap=new HashMap<>();
        netImageDelets=new ArrayList<>();

        // The initial adapters wrap the empty data lists. Every later refresh wraps the icon lists
        // instead.
        movieAdapte = new HorizontalScrollViewAdapter(context, movieDatas);
        voiceAdapte = new HorizontalScrollViewAdapter(context, voiceDatas);
        imageAdapte = new HorizontalScrollViewAdapter(context, imaegDatas);
        moiveShow.setAdapter(movieAdapte);
        voiceShow.setAdapter(voiceAdapte);
        imageShow.setAdapter(imageAdapte);

    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setText("提交");
        moiveShow = (MyHorizontalScrollView) findViewById(R.id.store_show_moive);
        voiceShow = (MyHorizontalScrollView) findViewById(R.id.store_show_voice);
        imageShow = (MyHorizontalScrollView) findViewById(R.id.store_show_image);
    }

    public void Backclick(View v) {
        finish();
    }

    /**
     * Builds a three-row dialog: row one picks an existing file, row two captures a new one and
     * row three cancels. type is "movie", "voice" or "image" and selects both the labels and the
     * request code.
     */
    public void showPhotoSelect(final String type) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(5, 5, 5, 5);

        TextView textView1 = new TextView(this);
        textView1.setPadding(10, 15, 10, 15);
        if (type.equals("movie")) {
            textView1.setText("我的视频");
        }
        if (type.equals("voice")) {
            textView1.setText("我的录音");
        }
        if (type.equals("image")) {
            textView1.setText("相册");
        }
        textView1.setClickable(true);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.blue_bg);
        textView1.setTextSize(24);
        textView1.setTextColor(getResources().getColor(R.color.colorPrimary));
        TextView textView2 = new TextView(this);
        textView2.setPadding(10, 15, 10, 15);
        if (type.equals("movie")) {
            textView2.setText("录像");
        }
        if (type.equals("voice")) {
            textView2.setText("录音");
        }
        if (type.equals("image")) {
            textView2.setText("拍照");
        }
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
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight is given only to the two action rows. The cancel row keeps its default layout
        // parameters.
        ll.weight = 1;
        textView1.setLayoutParams(ll);
        textView2.setLayoutParams(ll);
        dialog.create();
        // The custom layout is set on the dialog after it is shown. The window is then moved to
        // the bottom and widened to MyWindowsManage.getWidth.
        final AlertDialog alert = dialog.show();
        alert.setContentView(linearLayout);
        // 设置宽度
        Window window = alert.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams wmlp = window.getAttributes();
        wmlp.width = MyWindowsManage.getWidth(context);
        window.setAttributes(wmlp);
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("movie".equals(type)) {
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request codes 101, 102 and 103 mark picks of existing video, audio and
                    // gallery images in onActivityResult.
                    startActivityForResult(intent, 101);
                } else if ("voice".equals(type)) {
                    Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 102);
                } else if ("image".equals(type)) {
                    final Intent openAlbumIntent = new Intent(
                            Intent.ACTION_PICK);
                    openAlbumIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(openAlbumIntent, 103);
                }

                alert.dismiss();
            }
        });
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("movie".equals(type)) {


                    // The target directory is created if absent, and the file is named by the
                    // current time in milliseconds. Its URI is kept in resFileUri and passed as
                    // EXTRA_OUTPUT, so the recorder writes there.
                    String path = Constants.MOIVEPATH;
                    File path1 = new File(path);
                    if (!path1.exists()) {
                        path1.mkdirs();
                    }
                    File resfile = new File(path1, System.currentTimeMillis()
                            + ".mp4");
                    resFileUri = Uri.fromFile(resfile);
                    Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                    startActivityForResult(intent, 111);

                } else if ("voice".equals(type)) {
                    Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
                    // No new file is prepared here, so EXTRA_OUTPUT carries whatever resFileUri
                    // last held, which is null if nothing was captured before. The recorder's own
                    // returned URI is what case 112 reads.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                    startActivityForResult(intent, 112);
                } else if ("image".equals(type)) {

                    String path = Constants.IMAGEPATH;
                    File path1 = new File(path);
                    if (!path1.exists()) {
                        path1.mkdirs();
                    }
                    File resfile = new File(path1, System.currentTimeMillis()
                            + ".png");
                    // Same file scheme as video, but with a .png name under Constants.IMAGEPATH.
                    // Case 113 later opens this file through resFileUri.
                    resFileUri = Uri.fromFile(resfile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                    startActivityForResult(intent, 113);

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each case runs only on RESULT_OK. Video and audio results are appended to both their
        // data and icon lists and the strip is rebuilt.
        switch (requestCode) {
            case 101://视频-文件夹
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Log.v("zk", "视频-文件夹" + data.getData().toString());
                        String temp = getRealPathFromURI(data.getData());
                        movieDatas.add(temp);
                        molvieDatasICon.add("movie");
                        movieAdapte = new HorizontalScrollViewAdapter(context, molvieDatasICon);
                        moiveShow.setAdapter(movieAdapte);
                    }
                }
                break;
            case 102://录音-文件夹
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Log.v("zk", "录音-文件夹" + data.getData().toString());
                        String temp = getRealPathFromURI(data.getData());
                        voiceDatas.add(temp);
                        voiceDatasICon.add("voice");
                        voiceAdapte = new HorizontalScrollViewAdapter(context, voiceDatasICon);
                        voiceShow.setAdapter(voiceAdapte);
                    }
                }
                break;
            case 103://相册
                if (resultCode == RESULT_OK) {
                    String path = getRealPathFromURI(data.getData()).replace("file://", "/");
                    Bitmap bt = BitmapUtils.decodeFile(new File(path));
                    try {
                        // The picked image is decoded and saved again under a "<millis>_mini.jpg"
                        // name, and the saved copy's path is what gets shown and uploaded. If
                        // saving throws, nothing is added, but the strip is still rebuilt.
                        String t1 = BitmapUtils.saveImg(bt, System.currentTimeMillis() + "_mini.jpg");

                        imaegDatas.add("file://" + t1);
                        imaegDatasIcon.add("file://" + t1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    imageAdapte = new HorizontalScrollViewAdapter(context, imaegDatasIcon);
                    imageShow.setAdapter(imageAdapte);

                }
                break;
            case 111://视频-录像
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Log.v("zk", "视频-录像" + data.getData().toString());
                        String temp = getRealPathFromURI(data.getData());
                        movieDatas.add(temp);
                        molvieDatasICon.add("movie");
                        movieAdapte = new HorizontalScrollViewAdapter(context, molvieDatasICon);
                        moiveShow.setAdapter(movieAdapte);
                    }
                }
                break;
            case 112://现场录音
                if (resultCode == RESULT_OK) {

                    if (data != null) {
                        Log.v("zk", "现场录音" + data.getData().toString());
                        String temp = getRealPathFromURI(data.getData());
                        voiceDatas.add(temp);
                        voiceDatasICon.add("voice");
                        voiceAdapte = new HorizontalScrollViewAdapter(context, voiceDatasICon);
                        voiceShow.setAdapter(voiceAdapte);
                    }
                }
                break;
            case 113://拍照
                if (resultCode == RESULT_OK) {
                    // Reads the file the camera wrote to resFileUri rather than the result intent.
                    // After the Activity is recreated, resFileUri comes back from the saved state.
                    String t = resFileUri.getPath();

                    Bitmap bt = BitmapUtils.decodeFile(new File(t));
                    try {
                        String t1 = BitmapUtils.saveImg(bt, System.currentTimeMillis() + "_mini.jpg");
                        imaegDatas.add("file://" + t1);
                        imaegDatasIcon.add("file://" + t1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imageAdapte = new HorizontalScrollViewAdapter(context, imaegDatasIcon);
                    imageShow.setAdapter(imageAdapte);

                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns a path prefixed with "file". For a content URI it reads the DATA column, "null" when
     * the provider has none. When the query yields no cursor, the URI is kept from its first colon
     * on.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);
        if (null != cursor) {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            res = column_index < 0 ? null : cursor.getString(column_index);
            cursor.close();
            res = "file://" + res;
        } else {
            String temp = contentUri.toString();
            temp = temp.substring(temp.indexOf(":"), temp.length());
            res = "file" + temp;
        }
        return res;
    }

    private void showDialog() {
        // A new dialog is built on each submit, and touches outside it do not close it, so the
        // user waits for a callback to close it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在提交请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 相机打开时本页可能被系统重建，拍照文件的地址要随之保留
        outState.putParcelable("resFileUri", resFileUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored here so that the camera case in onActivityResult can find the capture file
        // after the Activity was recreated while the camera was open.
        resFileUri = savedInstanceState.getParcelable("resFileUri");
    }
}
