/*
 * Lets a barber edit a public showcase of one video, one audio recording and any number of images,
 * then upload the changes to the server. onCreate binds the views, creates empty lists in
 * initResource and fetches the stored showcase through requestPost, which fills the displayed
 * lists with placeholder tokens and image URLs. showPhotoSelect and onActivityResult add newly
 * picked or captured media, and the strip click listeners remove entries. On submit, upDataChange
 * copies the new video and audio to fixed file names, checks their sizes and posts everything in
 * one multipart request, then sends one delete request per removed server image. A successful
 * upload resets all lists and reloads the showcase from the server.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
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
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.View.MyHorizontalScrollView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.IOUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HairdresserShowActivity extends Activity {
    /**
     * Header text, set to the page title in initResource.
     */
    private TextView title;
    /**
     * Header button, made visible in initView and used as the submit button.
     */
    private TextView right;



    /**
     * Video strip; its adapter is rebuilt over molvieDatasICon after every change.
     */
    private MyHorizontalScrollView moiveShow;
    private HorizontalScrollViewAdapter movieAdapte;

    private MyHorizontalScrollView voiceShow;
    private HorizontalScrollViewAdapter voiceAdapte;

    private MyHorizontalScrollView imageShow;
    private HorizontalScrollViewAdapter imageAdapte;


    /**
     * Local path of a newly picked video; cleared before each add, so it holds at most one entry
     * and stays empty while only the server's video is shown.
     */
    private List<String> movieDatas;
    private List<String> voiceDatas;
    /**
     * Holds only the image saved by the latest pick or capture, because it is cleared before each
     * add; deleting a local image removes it by value.
     */
    private List<String>imaegDatas;



    private List<String>voiceDatasICon;
    private List<String>molvieDatasICon;
    private List<String >imaegDatasIcon;

    /**
     * Maps each server image URL to its server id, so that deleting a shown server image can
     * record which id to delete.
     */
    private Map<String,String>netImageMap;
    /**
     * Ids of server images the user removed; upDataChange sends one delete request for each.
     */
    private List<String>netImageDelets;
    private List<String>netVoiceDelets;
    private List<String>netVideoDelets;

    private Context context;
    /**
     * Number of images loaded from the server; lowered by one for each server image deleted and
     * reset to 0 after a successful upload.
     */
    int  netImageSize=0;

    /**
     * Output file handed to the camera or recorder; case 113 of onActivityResult reads it, and it
     * is kept across activity recreation.
     */
    private Uri resFileUri;
    /**
     * 0 when opened with type "barber", 1 for type "user" when the saved preference type is not
     * "2"; otherwise it keeps its default of 0.
     */
    private int type;

    /**
     * Sent as barber_id when the showcase is fetched; stays null when initIntent matches neither
     * case.
     */
    private String barberId;

    private File[] movieFiles;
    private File[] voiceFiles;
    private File[] imageFiles;

    /**
     * Progress dialog created by showDialog for each submit; the early returns in upDataChange and
     * the request callbacks dismiss it.
     */
    private ProgressDialog dialog;



    /**
     * The order matters: initView must find the views before initResource sets the title and
     * adapters on them. initResource sets context and creates the lists that the fetch callback
     * appends to, so it must run before requestPost.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hairdresser_show);
        initIntent();
        initView();
        initResource();
        requestPost("user/getBarberShow",null);//请求服务器端存储的展示
        initListener();
    }

    private void initIntent() {
        Intent intent=getIntent();
        // Both accepted cases read the same "id" extra. Any other type value, or a user whose
        // saved type is "2", leaves barberId null.
        if("barber".equals(intent.getStringExtra("type"))){
            type=0;
            barberId=intent.getStringExtra("id");
        }else if("user".equals(intent.getStringExtra("type"))&&!MyApplication.getInstance().shared.getString("type","").equals("2")){
            type=1;
            barberId=intent.getStringExtra("id");
        }
    }

    private void initListener() {
        // Submitting warns first when the video or voice strip shows nothing. The check uses the
        // displayed lists, so it fires when a server item was removed and nothing new was picked.
        // Confirming still submits.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(molvieDatasICon.size()==0||voiceDatasICon.size()==0){
                    AlertDialog.Builder build=new AlertDialog.Builder(context);
                    build.setTitle(R.string.app_tip);
                    build.setMessage("必须保留一段视频和录音，如果没上传新内容，则原来的视频或者录音将不会删除");
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showDialog();
                            upDataChange();
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    build.show();

                }else{
                    showDialog();
                    upDataChange();
                }


            }
        });
        moiveShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // The "add" entry opens the picker only while no video is shown; with one shown, a
                // toast says only one video can be added.
                if(moiveShow.getAdapter().getItem(pos).toString().equals("add")){


                    if(molvieDatasICon.size()==0){
                        showPhotoSelect("movie");
                    }else{
                        Toast.makeText(context,"只能添加一段视频",Toast.LENGTH_SHORT).show();
                    }

                }else{
                    AlertDialog.Builder build=new AlertDialog.Builder(context);
                    build.setTitle(R.string.app_tip);
                    build.setMessage("是否删除此视频？");
                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // movieDatas is empty when the shown video is the server's
                            // placeholder, so the guard leaves it untouched and only the displayed
                            // entry goes. Nothing is deleted on the server here.
                            if(!movieDatas.isEmpty()){
                                movieDatas.remove(pos);
                            }
                            molvieDatasICon.remove(pos);

                            Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            // Vibration pattern: no delay, then 80 ms on; -1 means it does not
                            // repeat.
                            long[] mLong = {0, 80};
                            vb.vibrate(mLong, -1);
                            // A fresh adapter over the changed list is set, rather than the
                            // existing adapter being notified.
                            movieAdapte=new HorizontalScrollViewAdapter(context,molvieDatasICon);
                            moiveShow.setAdapter(movieAdapte);
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    build.show();

                }
            }
        });
        voiceShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // Same rules as the video strip: one recording at most, and removing the server
                // placeholder changes only the displayed list.
                if(voiceShow.getAdapter().getItem(pos).toString().equals("add")){

                    if(voiceDatasICon.size()==0){
                        showPhotoSelect("voice");

                    }else{
                        Toast.makeText(context,"只能添加一段录音",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    AlertDialog.Builder build=new AlertDialog.Builder(context);
                    build.setTitle(R.string.app_tip);
                    build.setMessage("是否删除此录音？");

                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!voiceDatas.isEmpty()){
                                voiceDatas.remove(pos);
                            }
                            voiceDatasICon.remove(pos);


                            Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            long[] mLong = {0, 80};
                            vb.vibrate(mLong, -1);
                            voiceAdapte=new HorizontalScrollViewAdapter(context,voiceDatasICon);
                            voiceShow.setAdapter(voiceAdapte);
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    build.show();
                }
            }
        });
        imageShow.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int pos) {
                // Images have no limit, so "add" always opens the picker.
                if(imageShow.getAdapter().getItem(pos).toString().equals("add")){
                    showPhotoSelect("image");
                }else{
                    AlertDialog.Builder build=new AlertDialog.Builder(context);
                    build.setTitle(R.string.app_tip);
                    build.setMessage("是否删除此图片？");

                    build.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.v("zk","长按事件监听");
                            // Entries starting with "file:" are new local images and only leave
                            // the pending upload list. Any other entry is a server URL whose id is
                            // queued for deletion on the next submit.
                            if(imaegDatasIcon.get(pos).startsWith("file:")){
                                imaegDatas.remove(imaegDatasIcon.get(pos));
                            }else{
                                netImageDelets.add(netImageMap.get(imaegDatasIcon.get(pos)));//保存删除的网络图片的id
                                netImageSize--;

                            }
                            imaegDatasIcon.remove(pos);


                            Vibrator vb = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                            long[] mLong = {0, 80};
                            vb.vibrate(mLong, -1);
                            imageAdapte=new HorizontalScrollViewAdapter(context,imaegDatasIcon);
                            imageShow.setAdapter(imageAdapte);
                        }
                    });
                    build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    build.show();
                }
            }
        });
    }

    /**
     * Builds one multipart request from the pending changes and posts it, then sends the queued
     * image deletions. Every failed check toasts, dismisses the progress dialog and returns before
     * anything is sent.
     */
    private void upDataChange() {
        int movieSize=movieDatas.size();
        int voiceSize=voiceDatas.size();
        int imageSize=imaegDatasIcon.size();

        RequestParams params=new RequestParams(Constants.SERVICE);

        // Only a newly picked video is sent. A server video that is merely shown adds no "video"
        // field.
        if(movieSize>0){
            movieFiles=new File[1];

            File from = null;
            try {
                from=new File(URLDecoder.decode(movieDatas.get(movieDatas.size()-1).replace("file://","/"), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

           Log.e("zk","movie-from="+from.getAbsolutePath());
            //大小不允许超过5M
            if(from.length()>5242880L){
                ToastUtils.showToast(this,"视频文件太大，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }

            // The video is copied to a fixed name, 0.mp4, under MOIVEPATH, so every upload sends
            // the same file name whatever the source was called; the picked file stays where it is.
            File to=new File(Constants.MOIVEPATH,"0.mp4");

            // The target folder may not exist yet, so it is created before copying.
            if(!to.getParentFile().exists()){
                to.getParentFile().mkdirs();
            }
            Log.e("zk","movie-to="+to.getAbsolutePath());
            // If the copy fails, nothing is uploaded and the user is asked to pick again.
            if(!copyFile(from,to)){//复制视频文件
                ToastUtils.showToast(this,"视频文件读取失败，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }


            // Same 5 MB limit (5 × 1024 × 1024 = 5242880 bytes), now checked on the copied 0.mp4
            // that is uploaded.
            if(to.length()>5242880L){
                ToastUtils.showToast(this,"视频文件太大，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }

            // This names the same file as "to", so the upload sends the copy that passed the size
            // check.
            movieFiles[0]=new File(Constants.MOIVEPATH+"/0.mp4".replace("file://","/"));

            params.addBodyParameter("video",movieFiles[0]);//只能是file或者比如这种：/sdcard/1.jpg格式的。不能有file://
            Log.e("zk","最终的视频地址是：0"+movieFiles[0]);
        }
        if(voiceSize>0){
            voiceFiles=new File[1];

            File from = null;
            try {
                // Picked audio may be a content URI, stored unchanged by onActivityResult. It is
                // resolved to a file path through the MediaStore DATA column, and any other string
                // is decoded like the video path.
                if(voiceDatas.get(voiceDatas.size()-1).startsWith("content")){
                    Cursor cursor = getContentResolver().query(Uri.parse(voiceDatas.get(voiceDatas.size()-1)), new String[]{MediaStore.Audio.Media.DATA}, null,
                            null, null);
                    if (cursor.moveToFirst()) {
                        from=new File(cursor.getString(0));
                    }
                }else{
                    from=new File(URLDecoder.decode(voiceDatas.get(voiceDatas.size()-1).replace("file://","/"), "UTF-8"));
                }
                Log.e("zk","voice-from="+from.getAbsolutePath());
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            //大小不允许超过500K
            if(from.length()>512000L){
                ToastUtils.showToast(this,"音频文件太大，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }

            //复制到固定文件名
            File to =new File(Constants.VOICEPATH,"0.mp3");
            // Creates the audio folder before copying into it.
            if(!to.getParentFile().exists()){
                to.getParentFile().mkdirs();
            }

            Log.e("zk","voice-to="+to.getAbsolutePath());
            // A failed copy stops the submit the same way as for video.
            if(!copyFile(from,to)){
                ToastUtils.showToast(this,"音频文件读取失败，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }

            // Same 500 KB limit (500 × 1024 = 512000 bytes), now checked on the copied 0.mp3 that
            // is uploaded.
            if(to.length()>512000L){
                ToastUtils.showToast(this,"音频文件太大，请重新选择",2*1000);
                dialog.dismiss();
                return;
            }


            // Same file as the checked 0.mp3 copy.
            voiceFiles[0]=new File(Constants.VOICEPATH+"/0.mp3".replace("file://","/"));

            params.addBodyParameter("voice",voiceFiles[0]);//file绝对地址
            Log.e("zk","最终的音频地址是：0"+voiceFiles[0]);
        }

        if(imageSize>0){
            int size=0;
            List<String>fileTempPath=new ArrayList<String>();

            for(int b=0;b<imageSize;b++){
                if(imaegDatasIcon.get(b).contains("file://")){
                    size++;
                    fileTempPath.add(imaegDatasIcon.get(b));
                }
            }

            imageFiles=new File[size];

            for(int a=0;a<size;a++){
                imageFiles[a]=new File(fileTempPath.get(a).replace("file://","/"));
                params.addBodyParameter("photo["+a+"]",imageFiles[a]);//file绝对地址
                Log.e("zk","最终的照片地址是："+a+imageFiles[a]);
            }
        }

        // The server selects the action from the method field. The session key comes from shared
        // preferences and defaults to "".
        params.addBodyParameter("method", "user/uploadBarberShow");
        params.addBodyParameter("key", MyApplication.getInstance().shared.getString("key",""));


        x.http().post(params, new Callback.CacheCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.v("zk","发型师展示提交文件："+result.toString());
                closeDialog();
                try {
                    // Success needs both error 0 and code 200; otherwise the server's error_desc
                    // is shown.
                    if(result.getInt("error")==0&&result.getInt("code")==200){
                        Toast.makeText(context,result.getString("success"),Toast.LENGTH_SHORT).show();
                        //已提交的文件和删除不再重复发送：按打开页面时的方式重新加载展示
                        netImageSize=0;
                        // initResource replaces every list, the map and the adapters with empty
                        // ones, so the fetch that follows fills the strips from the server alone.
                        initResource();
                        requestPost("user/getBarberShow",null);
                    }else{
                        Toast.makeText(context,"提交失败："+result.getString("error_desc"),Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(context,"提交失败:"+ex.toString(),Toast.LENGTH_SHORT).show();
                closeDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

                closeDialog();
            }

            @Override
            public void onFinished() {
                // closeDialog checks isShowing, so calling it here after onSuccess or onError has
                // no further effect.
                closeDialog();

            }

            @Override
            public boolean onCache(JSONObject result) {
                return false;
            }
        });

        // Deletions go out one request per id right after the upload is started, not from its
        // success callback.
        if(netImageDelets.size()>0){
            for(int a=0;a<netImageDelets.size();a++){
                Log.v("zk","正在执行删除的图片=a="+netImageDelets.get(a));
                requestPost("user/delShowImg",netImageDelets.get(a));//请求服务器删除已经存储了的图片
            }
        }





    }


    /**
     * Builds the form fields for one of two methods. getBarberShow sends barber_id, and delShowImg
     * sends the session key and the image id in id. For any other method name the map stays empty.
     * The response is handled through the HttpUtil listener below.
     */
    private void requestPost(final String method,String id) {
        HashMap<String, String> map=new HashMap<String, String>();

        if("user/getBarberShow".equals(method)){
            map.put("method", method);
            map.put("barber_id", barberId);
        }

        if("user/delShowImg".equals(method)){
            map.put("method",method);
            map.put("key", MyApplication.getInstance().shared.getString("key",""));
            map.put("image_id",id);
        }

        Log.v("zk",method+"发型师展示=="+"map="+map.toString());
        new HttpUtil(context).HttpUrlConnectionPOST(Constants.SERVICE, map, new HttpUtil.RequestListener() {
            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", reques+"发型师展示" + json.toString());
                // Only a fetched showcase changes state. A successful delete response is just
                // logged.
                if ("user/getBarberShow".equals(reques)) {
                    if (json.getInt("error") == 0) {

                        JSONObject success = json.getJSONObject("success");
                        // The server video and voice are tracked only by a placeholder token, so
                        // they fill the slot without a path. A non-empty string means the item
                        // exists.
                        if (!success.getString("video").isEmpty()) {

                            molvieDatasICon.add("movie");
                            movieAdapte=new HorizontalScrollViewAdapter(context,molvieDatasICon);
                            moiveShow.setAdapter(movieAdapte);

                        }

                        if (!success.getString("voice").isEmpty()) {
                            voiceDatasICon.add("voice");
                            voiceAdapte=new HorizontalScrollViewAdapter(context,voiceDatasICon);
                            voiceShow.setAdapter(voiceAdapte);
                        }


                        if (success.getJSONArray("image").length() > 0) {


                            // netImageSize is overwritten with the count received, not added to.
                            netImageSize=success.getJSONArray("image").length();
                            for(int a=0;a<netImageSize;a++){
                                JSONObject imageObj=success.getJSONArray("image").getJSONObject(a);
                                imaegDatasIcon.add(imageObj.getString("image"));
                                // The URL is both the displayed entry and the map key. If two
                                // entries share a URL, the later id wins.
                                netImageMap.put(imageObj.getString("image"),imageObj.getString("id"));
                            }
                            imageAdapte=new HorizontalScrollViewAdapter(context,imaegDatasIcon);
                            imageShow.setAdapter(imageAdapte);

                        }



                    }
                }

            }

            @Override
            public void RequestError(String reques, String error) {
                // A timeout shows a toast for either method; other failures show one only for a
                // delete.
                if (error.startsWith("java.net.SocketTimeoutException")) {
                    Toast.makeText(context,"请求超时呀，重新进来试试",Toast.LENGTH_LONG).show();
                } else{
                        if("user/delShowImg".equals(reques)){
                            Toast.makeText(context, "删除图片失败", Toast.LENGTH_SHORT).show();
                        }
                }

            }
        });


    }

    /**
     * Runs at startup and after each successful upload. It creates new, empty lists and map, so
     * references to the previous ones no longer affect the page. The adapters start on the empty
     * data lists and are later rebound to the icon lists.
     */
    private void initResource() {
        context = this;
        title.setText("我的展示");



        movieDatas=new ArrayList<String >();
        voiceDatas=new ArrayList<String >();
        imaegDatas=new ArrayList<String >();
        voiceDatasICon=new ArrayList<String >();
        molvieDatasICon=new ArrayList<String >();
        imaegDatasIcon=new ArrayList<String >();
        netImageMap=new HashMap<>();
        netImageDelets=new ArrayList<String >();
        netVoiceDelets=new ArrayList<String >();
        netVideoDelets=new ArrayList<String >();


        movieAdapte=new HorizontalScrollViewAdapter(context,movieDatas);
        voiceAdapte=new HorizontalScrollViewAdapter(context,voiceDatas);
        imageAdapte=new HorizontalScrollViewAdapter(context,imaegDatas);

        moiveShow.setAdapter(movieAdapte);
        voiceShow.setAdapter(voiceAdapte);
        imageShow.setAdapter(imageAdapte);

    }

    private void initView() {
        title= (TextView) findViewById(R.id.title);
        right=(TextView)findViewById(R.id.right);

        // The header button is hidden by default and is shown here as the submit button.
        right.setVisibility(View.VISIBLE);
        right.setText("提交");

        moiveShow= (MyHorizontalScrollView) findViewById(R.id.hairdresser_show_moive);
        voiceShow= (MyHorizontalScrollView) findViewById(R.id.hairdresser_show_voice);
        imageShow= (MyHorizontalScrollView) findViewById(R.id.hairdresser_show_image);

    }





    /**
     * Shows a bottom dialog with three rows: pick existing media, capture new media, and cancel.
     * Labels and actions depend on type ("movie", "voice" or "image"). Picks use request codes
     * 101, 102 and 103; captures use 111, 112 and 113, which onActivityResult handles.
     */
    public void showPhotoSelect(final String type) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        final LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setPadding(5,5,5,5);

        final TextView textView1=new TextView(this);
        textView1.setPadding(10, 15, 10,15);

        if(type.equals("movie")){
            textView1.setText("我的视频");
        }
        if(type.equals("voice")){
            textView1.setText("我的录音");
        }
        if(type.equals("image")){
            textView1.setText("相册");
        }
        textView1.setClickable(true);
        textView1.setGravity(Gravity.CENTER);
        textView1.setBackgroundResource(R.drawable.blue_bg);
        textView1.setTextSize(24.0f);
        textView1.setTextColor(getResources().getColor(R.color.colorPrimary));

        final TextView textView2=new TextView(this);
        textView2.setPadding(10, 15, 10,15);
        if(type.equals("movie")){
            textView2.setText("录像");
        }
        if(type.equals("voice")){
            textView2.setText("录音");
        }
        if(type.equals("image")){
            textView2.setText("拍照");
        }
        textView2.setClickable(true);
        textView2.setGravity(Gravity.CENTER);
        textView2.setBackgroundResource(R.drawable.blue_bg);
        textView2.setTextSize(24.0f);
        textView2.setTextColor(getResources().getColor(R.color.colorPrimary));


        final TextView textView3=new TextView(this);
        textView3.setPadding(10, 15, 10,15);
        textView3.setText("取消");
        textView3.setClickable(true);
        textView3.setGravity(Gravity.CENTER);
        textView3.setBackgroundResource(R.drawable.blue_bg);
        textView3.setTextSize(24.0f);
        textView3.setTextColor(getResources().getColor(R.color.thin_gray));

        linearLayout.addView(textView1);
        linearLayout.addView(textView2);
        linearLayout.addView(textView3);

        LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first two rows get weight 1; the cancel row keeps its default layout.
        ll.weight=1;
        textView1.setLayoutParams(ll);
        textView2.setLayoutParams(ll);

        // The dialog is shown with no builder content, and its content view is then replaced by
        // the three rows. The window is pinned to the bottom and set to the width returned by
        // MyWindowsManage.
        dialog.create();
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
                if("movie".equals(type)){
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 101);
                }else if("voice".equals(type)){
                    Intent intent = new Intent();
                    intent.setType("audio/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, 102);
                }else if("image".equals(type)){
                    // ACTION_PICK on the external images table opens the gallery, rather than a
                    // general file chooser as for video and audio.
                    Intent openAlbumIntent = new Intent(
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
                try {
                    if("movie".equals(type)){
                        File path1=new File(Constants.MOIVEPATH);
                        if(!path1.exists()){
                            path1.mkdirs();
                        }
                        // A millisecond timestamp gives each capture a new file name inside the
                        // media folder.
                        File resfile=new File(path1,System.currentTimeMillis()+".mp4");
                        // The target URI is kept in a field because case 113 reads the photo from
                        // it rather than from the result intent.
                        resFileUri=Uri.fromFile(resfile);
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                        startActivityForResult(intent, 111);
                    }else if("voice".equals(type)){
                        Intent intent   =   new   Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                        File path1=new File(Constants.VOICEPATH);
                        if(!path1.exists()){
                            path1.mkdirs();
                        }
                        File resfile=new File(path1,System.currentTimeMillis()+".mp3");
                        resFileUri=Uri.fromFile(resfile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                        startActivityForResult(intent, 112);
                    }else if("image".equals(type)){
                        File path1=new File(Constants.IMAGEPATH);
                        if(!path1.exists()){
                            path1.mkdirs();
                        }
                        File resfile=new File(path1,System.currentTimeMillis()+".png");
                        resFileUri=Uri.fromFile(resfile);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, resFileUri);
                        startActivityForResult(intent, 113);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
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
        switch (requestCode) {

            case 101:

                if (resultCode == RESULT_OK) {
                    Log.v("zk","视频-文件夹"+(data != null ? data.getData() : null));

                    if (data != null) {
                        String temp = getRealPathFromURI(data.getData());
                        if(movieDatas!=null){
                            movieDatas.clear();//只能有一个
                        }

                        movieDatas.add(temp);
                        molvieDatasICon.add("movie");

                        movieAdapte=new HorizontalScrollViewAdapter(context,molvieDatasICon);
                        moiveShow.setAdapter(movieAdapte);

                    }
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    Log.v("zk","录音-文件夹"+(data != null ? data.getData() : null));
                    if (data != null) {
                        String temp = data.getData().toString().replace("file://", "/");
                                                if(voiceDatas!=null){
                            voiceDatas.clear();//只能有一个
                        }

                        voiceDatas.add(temp);
                        voiceDatasICon.add("voice");
                        voiceAdapte=new HorizontalScrollViewAdapter(context,voiceDatasICon);
                        voiceShow.setAdapter(voiceAdapte);


                    }
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {

                    // The picked image is decoded from its real path and saved through
                    // BitmapUtils; the saved copy, not the original, is what gets uploaded.
                    String a = getRealPathFromURI(data.getData()).replace("file://", "/");
                    Bitmap bt = BitmapUtils.decodeFile(new File(a));
                    try {
                        if(imaegDatas!=null){
                            imaegDatas.clear();
                        }

                        String t1=BitmapUtils.saveImg(bt, System.currentTimeMillis() + "_mini.jpg");
                        imaegDatas.add("file://" + t1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // imaegDatas holds only the new copy, so addAll appends one entry. If saving
                    // threw after the clear, the list is empty and nothing is added.
                    imaegDatasIcon.addAll(imaegDatas);
                    imageAdapte=new HorizontalScrollViewAdapter(context,imaegDatasIcon);
                    imageShow.setAdapter(imageAdapte);
                }

                break;
            case 111:

                if (resultCode == RESULT_OK) {
                    Log.v("zk","视频-录像"+(data != null ? data.getData() : null));

                    if (data != null) {
                        String temp = getRealPathFromURI(data.getData());
                        if(movieDatas!=null){
                            movieDatas.clear();//只能有一个
                        }

                        movieDatas.add(temp);
                        molvieDatasICon.add("movie");

                        movieAdapte=new HorizontalScrollViewAdapter(context,molvieDatasICon);
                        moiveShow.setAdapter(movieAdapte);

                    }
                }

                break;
            case 112:

                if (resultCode == RESULT_OK) {
                    Log.v("zk","现场录音"+(data != null ? data.getData() : null));

                    if (data != null) {
                        String temp = data.getData().toString().replace("file://", "/");
                        if(voiceDatas!=null){
                            voiceDatas.clear();//只能有一个
                        }

                        voiceDatas.add(temp);
                        voiceDatasICon.add("voice");

                        voiceAdapte=new HorizontalScrollViewAdapter(context,voiceDatasICon);
                        voiceShow.setAdapter(voiceAdapte);
                    }
                }
                break;
            case 113:
                if (resultCode == RESULT_OK) {
                    // The capture intent was given EXTRA_OUTPUT, so the photo is read from
                    // resFileUri instead of from data.
                    String t= resFileUri.getPath();
                    Bitmap bt = BitmapUtils.decodeFile(new File(t));
                    try {
                        if(imaegDatas!=null){
                            imaegDatas.clear();
                        }

                        String t1 =BitmapUtils.saveImg(bt, System.currentTimeMillis() + "_mini.jpg");
                        imaegDatas.add("file://" + t1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    imaegDatasIcon.addAll(imaegDatas);
                    imageAdapte=new HorizontalScrollViewAdapter(context,imaegDatasIcon);
                    imageShow.setAdapter(imageAdapte);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getRealPathFromURI(Uri contentUri) {
        String res = "";
        if (contentUri.getScheme().compareTo("content") == 0) {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(contentUri, proj, null,
                    null, null);
            if (cursor != null) {
                cursor.moveToFirst();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
                cursor.close();
            }
            return  "file://"+res;
        } else if (contentUri.getScheme().compareTo("file") == 0) {
            String temp = "";
            try {
                temp = URLDecoder.decode(contentUri.toString(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Keeps the text from the first colon on, and the return re-adds "file" in front of
            // it.
            temp = temp.substring(temp.indexOf(":"), temp.length());
            return "file"+temp;
        }else{
            return "";
        }
    }

    /**
     * A new dialog is made for each submit, and touching outside does not close it.
     */
    private void  showDialog() {
        dialog=new ProgressDialog(this);
        dialog.setMessage("正在提交请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Ends the activity without submitting pending changes.
     */
    public void Backclick(View view) {
        finish();
    }

    /**
     * 复制到上传用的文件，用户选的原文件保留
     */
    static boolean copyFile(File from, File to) {
        // Any IOException, including a missing source file, makes this return false.
        // FileOutputStream truncates an existing target, so the previous 0.mp4 or 0.mp3 is
        // overwritten.
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);
            IOUtil.copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or failed.
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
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
        // Restores the capture target after the activity is recreated, before onActivityResult
        // delivers the photo. Only this URI is kept; the lists are rebuilt empty by onCreate.
        resFileUri = savedInstanceState.getParcelable("resFileUri");
    }
}
