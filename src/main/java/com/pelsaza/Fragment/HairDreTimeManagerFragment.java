/*
 * Shows a 4-by-7 grid of half-hour slots from 10:00 to 23:30 for the day picked by index, and lets
 * the user mark or clear each slot as rest time on the server. onCreateView sends a getBarberRest
 * request, then builds the slot lists and the grid. The reply marks each slot whose day-and-time
 * string matches a returned entry. Tapping a slot that is not past sends submitBarberRest or
 * cancelBarberRest, and the tapped view and position are kept in fields so the reply can restyle
 * that cell and update its isSeclect entry. The lists times, isSeclect and isPast share indices,
 * and the adapter holds the same isSeclect list, so changes to it show after notifyDataSetChanged.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelsaza.Adapter.HairDTimeManGridVAdaper;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.DateUtils;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.Utils.ToastUtils;
import com.pelsaza.Utils.ViewFindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置工作时间界面的fragment
 */
@SuppressLint("ValidFragment")
public class HairDreTimeManagerFragment extends Fragment {

    private static HairDreTimeManagerFragment fragment;

    /**
     * 当前是哪个fragment
     */
    private int index;
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Set on each tap before the request goes out and read by the reply handler to restyle the
     * cell; select_position is its matching index into isSeclect.
     */
    private View select_view;

    public HairDreTimeManagerFragment() {
    }

    private HairDreTimeManagerFragment(int index) {
        this.index = index;
    }

    /**
     * The static field holds the last created instance. index is read from the field set by the
     * constructor, and onCreate sets it again from the bundle copy.
     */
    public static HairDreTimeManagerFragment getInstance(int sectionNumber) {
        fragment = new HairDreTimeManagerFragment(sectionNumber);
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    View rootView;

    /**
     * Set in initResous to 4 columns and 7 rows, and their product, 28, is the number of slots.
     */
    int widthCount, heightCount;//时间表行列数
    GridView mGridView;
    private HairDTimeManGridVAdaper gridVAdaper;//时间表的adapter
    List<String> times;//所有时间的数据集合
    List<Boolean> isSeclect = new ArrayList<>();//对应是否选中
    List<Boolean> isPast = new ArrayList<>();//已经过了的时间不能点击
    String userkey;
    /**
     * Entries from the last successful getBarberRest reply, each compared against the day string,
     * a space and a slot time.
     */
    private List<String> isRestTime = new ArrayList<>();//从服务器获取的休息时间集合
    private int select_position;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle copy replaces the field, because a fragment built with the public no-argument
        // constructor starts with index 0.
        index = getArguments().getInt(ARG_SECTION_NUMBER);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView is inflated only once and reused afterwards, while the request, slot lists,
        // grid setup and listener below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.hairdre_timemanager_fragment, null, false);
            Log.e("zk", "预约时间管理(rootView == null)---onCreateView=" + index);
        }
        showDialog();
        // The reply handler reads times, mGridView and gridVAdaper, which initResous and initView
        // set up in the lines that follow.
        requestPost("user/getBarberRest", DateUtils.getCurrentDate(index));

        initResous();

        initView();
        initListener();

        Log.e("zk", "预约时间管理(默认e)=onCreateView=" + index);
        return rootView;
    }

    private void initListener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Past slots only lose clickability, and no request is sent for them.
                if (isPast.get(position)) {
                    view.setClickable(false);
                } else {
                    // Unselected slots are submitted as rest time and selected ones are cancelled;
                    // rest_time is the day string, a space and the slot time, such as "<day>
                    // 14:30".
                    if (!isSeclect.get(position)) {
                        select_view = view;
                        select_position = position;
                        //提交休息时间，背景在请求成功后再设置
                        showDialog();
                        requestPost("user/submitBarberRest", DateUtils.getCurrentDate(index) + " " + times.get(position));
                    } else {
                        select_view = view;
                        select_position = position;
                        //取消休息时间，背景在请求成功后再设置
                        showDialog();
                        requestPost("user/cancelBarberRest", DateUtils.getCurrentDate(index) + " " + times.get(position));
                    }
                    // This runs right after the request is sent, so the grid redraws from
                    // isSeclect as it stood before the reply; the reply changes that entry later.
                    gridVAdaper.notifyDataSetChanged();
                }
            }
        });
    }

    private void initResous() {

        widthCount = 4;
        heightCount = 7;
        userkey = MyApplication.getInstance().shared.getString("key", "");

        times = new ArrayList<>();
        int count = widthCount * heightCount;

        int houre = 10;
        int time = -1;
        int is = 0;
        // Past slots are worked out only for index 0; for any other index time stays -1, so the i
        // <= time check below marks no slot past.
        if (index == 0) {//如果是今天，
            int nowHour = Integer.parseInt(DateUtils.getNowHour());
            int nowMine = Integer.parseInt(DateUtils.getNowMinu());
            Log.v("zk", "nowHour=" + nowHour + ";nowMine=" + nowMine);
            // time is the last past slot index. At 14:15 it is (14-10)*2+1 = 9, so slots 0 to 9
            // (10:00 to 14:30) are past. At 14:30 it is 8, which leaves 14:30 open, and at 14:00
            // and 14:45 it is 9. Before 10:00 the value is negative (9:15 gives -1), so no slot is
            // past.
            if ((nowMine > 0) && (nowMine < 30)) {
                time = (nowHour - 10) * 2 + 1;
            } else if (nowMine > 30) {
                time = (nowHour - 10) * 2 + 1;
            } else if (nowMine == 0) {
                time = (nowHour - 10) * 2 + 1;
            } else if (nowMine == 30) {
                time = (nowHour - 10) * 2;
            }

        }

        // Builds 28 half-hour slots starting at 10:00. is alternates between :00 and :30, and
        // houre advances after each :30, so index 0 is 10:00, 1 is 10:30, 2 is 11:00 and 27 is
        // 23:30. isSeclect and isPast stay index-aligned with times.
        for (int i = 0; i < count; i++) {
            if (is % 2 == 0) {
                times.add(Integer.toString(houre) + ":00");
                is++;
            } else {
                times.add(Integer.toString(houre) + ":30");
                is++;
                houre++;
            }

            // Past slots get true in both lists. isPast true means the slot cannot be toggled,
            // and such slots are drawn as selected.
            if (i <= time) {
                //已经过去的时间禁用
                isPast.add(true);
                isSeclect.add(true);
            } else {
                isSeclect.add(false);
                isPast.add(false);
            }
        }
    }

    /**
     * Builds the form map for one of three operations and posts it to Constants.SERVICE; an
     * operation name not listed here sends an empty map. Submit and cancel use the userkey read in
     * initResous, and the day query reads the key again from shared preferences.
     */
    private void requestPost(String operate, String time) {
        HashMap<String, String> request = new HashMap<>();
        if ("user/submitBarberRest".equals(operate)) {
            request.put("method", operate);
            request.put("key", userkey);
            request.put("rest_time", time);
        } else if ("user/cancelBarberRest".equals(operate)) {
            request.put("method", operate);
            request.put("key", userkey);
            request.put("rest_time", time);
        } else if ("user/getBarberRest".equals(operate)) {
            request.put("method", operate);
            request.put("key", MyApplication.getInstance().shared.getString("key", ""));
            request.put("day", time);
        }

        Log.v("zk", operate + "预约时间管理，map=" + request.toString());


        HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {

            @Override
            public void RequestSuccess(String reques, JSONObject json) throws JSONException {
                Log.v("zk", reques + "预约时间管理：" + json.toString());
                // The progress dialog is closed before any branch runs, and RequestError closes it
                // too.
                closeDialog();
                if ("user/submitBarberRest".equals(reques)) {
                    // A change counts as done only when code is 200 and error is 0; otherwise the
                    // server's error_desc is shown and isSeclect stays as it was.
                    if (json.getInt("code") == 200 && json.getInt("error") == 0) {
                        select_view.setBackgroundResource(R.drawable.haird_tm_gridview_selcetborder);
                        select_view.setSelected(true);
                        isSeclect.set(select_position, true);
                        ToastUtils.showToast(getActivity(), "选择成功", 1000);
                    } else {
                        ToastUtils.showToast(getActivity(), json.getString("error_desc"), 2000);
                    }
                } else if ("user/cancelBarberRest".equals(reques)) {
                    if (json.getInt("code") == 200 && json.getInt("error") == 0) {
                        select_view.setBackgroundResource(R.drawable.haird_tm_gridview_unselcetborder);
                        select_view.setSelected(false);
                        isSeclect.set(select_position, false);
                        ToastUtils.showToast(getActivity(), "取消成功", 1000);
                    } else {
                        ToastUtils.showToast(getActivity(), json.getString("error_desc"), 2000);
                    }
                } else if ("user/getBarberRest".equals(reques)) {
                    if (json.getInt("error") == 0) {
                        JSONArray arrays = json.getJSONArray("success");
                        isRestTime.clear();
                        Log.v("zk", "----user/getBarberRest:网上得到休息时间是=" + arrays.toString());
                        for (int i = 0; i < arrays.length(); i++) {
                            // isRestTime is cleared above, so it holds this reply's entries only.
                            isRestTime.add(arrays.get(i).toString());
                        }
                    } else {
                        ToastUtils.showToast(getActivity(), "哎呀不小心出错了，再点一下试试", 800);
                    }

                    // When the reply carried an error, isRestTime was not cleared, so it still
                    // holds the entries of the previous successful reply, and those are applied
                    // here again.
                    if (isRestTime != null && isRestTime.size() > 0) {
                        //设置时间选中
                        String day = DateUtils.getCurrentDate(index);
                        // For each slot the inner loop writes false for every entry that does not
                        // match and stops with true at the first match, so a slot ends true
                        // exactly when some entry equals its day-and-time string.
                        for (int a = 0; a < times.size(); a++) {
                            for (String b : isRestTime) {
                                if ((day + " " + times.get(a)).equals(b)) {
                                    isSeclect.set(a, true);
                                    break;
                                } else {
                                    isSeclect.set(a, false);
                                }
                            }
                        }
                        for (int a = 0; a < isSeclect.size(); a++) {
                            if (isSeclect.get(a)) {
                                // The background is set on the shown grid child of the slot, if any;
                                // the adapter draws the others.
                                View child = mGridView.getChildAt(a - mGridView.getFirstVisiblePosition());
                                if (child != null) child.setBackgroundResource(R.drawable.haird_tm_gridview_selcetborder);
                            }
                        }
                        gridVAdaper.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void RequestError(String reques, String message) {
                closeDialog();
            }
        };

        new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, request, listener);
    }

    private void initView() {

        for (int a = 0; a < isSeclect.size(); a++) {

        }
        mGridView = (GridView) ViewFindUtils.find(rootView, R.id.hairdresser_timemanager_gridview);
        // With 4 columns the 28 slots form 7 rows, each row covering two hours; the first row runs
        // from 10:00 to 11:30.
        mGridView.setNumColumns(widthCount);
        setAdapter();
    }

    public void setAdapter() {
        // The adapter gets the isSeclect list itself, so set calls on that list show after
        // notifyDataSetChanged.
        gridVAdaper = new HairDTimeManGridVAdaper(getActivity(), times, isSeclect);
        mGridView.setAdapter(gridVAdaper);
    }

    private ProgressDialog dialog;

    private void showDialog() {
        // Each call creates a new dialog and replaces the field, so closeDialog dismisses only the
        // most recent one.
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在操作请稍候");
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void closeDialog() {
        if ((dialog != null) && dialog.isShowing())
            dialog.dismiss();
    }


    @Override
    public void onDestroyView() {
        ((ViewGroup) getView()).removeView(rootView);
        super.onDestroyView();
    }
}
