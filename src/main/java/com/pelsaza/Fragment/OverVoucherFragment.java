/*
 * Shows one section of the user's expired vouchers as a paged list with pull-to-refresh and
 * load-more, fetched from the server's voucher/mygqVoucherList method. getInstance stores the
 * section number in the arguments, and onCreate reads it into index. index picks the empty-list
 * prompt text and the request type. onCreateView inflates and wires the view once and keeps it in
 * rootView, then initRes resets paging and requests page 1. The refresh listener and the response
 * callbacks share page, allPage and allList: load-more raises page before requesting, a failed
 * load-more lowers it again, and each successful response with data overwrites allPage with the
 * server's totalPage.
 */
package com.pelsaza.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.pelsaza.Activity.GeneralizeActivity;
import com.pelsaza.Activity.MainActivity;
import com.pelsaza.Adapter.VoucherAdapter;
import com.pelsaza.Entity.VoucherList;
import com.pelsaza.R;
import com.pelsaza.Utils.Constants;
import com.pelsaza.Utils.HttpUtil;
import com.pelsaza.Utils.Log;
import com.pelsaza.Utils.MyApplication;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class OverVoucherFragment extends Fragment {
	private static final String ARG_SECTION_NUMBER = "section_number";
	private static OverVoucherFragment fragment;
	private ListView mListView;
	/**
	 * page is the 1-based page last requested. allPage is the totalPage from the latest successful
	 * response and is 0 until such a response sets it.
	 */
	private int page = 1;
	private int allPage;
	private View rootView;
	private List<VoucherList.SuccessEntity.DatasEntity> tempList;
	private List<VoucherList.SuccessEntity.DatasEntity> allList;
	private VoucherAdapter adapter;
	private TextView prompt;
	int index;
	private XRefreshView refreshView;
	private RelativeLayout footeView;
	private Gson gson;
	private VoucherList entity;
	private ProgressDialog dialog;

	public OverVoucherFragment() {
	}

	private OverVoucherFragment(int index) {
		this.index = index;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the arguments must hold the section, as getInstance sets them. Reading
		// index here keeps it correct when the fragment is rebuilt through the public no-argument
		// constructor.
		index = getArguments().getInt(ARG_SECTION_NUMBER);
	}

	/**
	 * Each call replaces the static fragment field with the new instance. The section also goes
	 * into the arguments, and onCreate reads index back from there.
	 */
	public static OverVoucherFragment getInstance(int section) {
		fragment = new OverVoucherFragment(section);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, section);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView is kept after onDestroyView, so a fragment returning to the screen reuses the
		// same view tree. initView, initListener and the progress dialog run only on the first
		// inflation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_vouch, null, false);
			initView();
			initRes();
			initListener();
			showDialog();
		}
		// Runs on every call, so each time the view is handed out the lists are rebuilt empty,
		// page goes back to 1 and page 1 is requested again.
		initRes();
		return rootView;
	}

	private void initListener() {

		// The prompt hides only when a page count is known and the current page is not the last.
		// With allPage 0 or page equal to allPage it stays visible, and a tap opens
		// GeneralizeActivity.
		if (allPage != 0 && allPage != page){
			prompt.setVisibility(View.GONE);
		}else {
			prompt.setVisibility(View.VISIBLE);
			prompt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), GeneralizeActivity.class));
				}
			});
		}

		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.setMoveForHorizontal(true);
		refreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}
			@Override
			public void onRefresh() {
				// Refresh restarts paging at 1 and re-enables load-more, which the last-page
				// branch may have turned off. It also drops the end-of-list footer.
				page = 1;
				if (allList.size() > 0) allList.clear();
				refreshView.setPullLoadEnable(true);
				requestPost("voucher/mygqVoucherList", false);
				mListView.removeFooterView(footeView);

				if (allPage == 0) {
					prompt.setVisibility(View.VISIBLE);
					prompt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(), GeneralizeActivity.class));
						}
					});
				}else {
					prompt.setVisibility(View.GONE);
				}
			}
			@Override
			public void onLoadMore(boolean isSilence) {

				refreshView.stopRefresh();
				// Example: with allPage 3, load-more on page 1 and page 2 advances to 2 and 3. On
				// page 3 it shows the no-more toast, disables load-more and adds the footer. With
				// allPage 0 and page 1, no footer is added and the empty prompt shows instead.
				if (page >= allPage) {
					Toast.makeText(getActivity(), "没有更多过期优惠券了，下拉刷新吧", Toast.LENGTH_LONG).show();
					refreshView.stopLoadMore();
					refreshView.setPullLoadEnable(false);
					if (allPage == page) mListView.addFooterView(footeView, null, false);
					if (allPage == 0) {
						prompt.setVisibility(View.VISIBLE);
						prompt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), GeneralizeActivity.class));
							}
						});
					}else {
						prompt.setVisibility(View.GONE);
					}
				} else {
					// page is raised before the request so requestPost sends the next page number.
					// RequestError lowers it again if the request fails.
					page++;
					requestPost("voucher/mygqVoucherList", true);
				}
			}
			@Override
			public void onHeaderMove(double offset, int offsetY) {
			}
		});
	}

	private void initRes() {
		allList = new ArrayList<>();
		tempList=new ArrayList<>();
		page = 1;
		gson = new Gson();
		entity = new VoucherList();
		requestPost("voucher/mygqVoucherList", false);
		adapter = new VoucherAdapter(getActivity(), allList, "" + index);
		mListView.setAdapter(adapter);
	}

	private void initView() {
		prompt = (TextView) rootView.findViewById(R.id.my_voucher_tv);
		if (index == 1) prompt.setText("还没有过期优惠券哦，点击分享");
		else prompt.setText("还没有过期代金券哦，点击分享");
		mListView = (ListView) rootView.findViewById(R.id.my_voucher_listView);
		refreshView = (XRefreshView) rootView.findViewById(R.id.my_voucher_refresh);
		footeView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.floot_view_nodata, null, false);
	}

	private void requestPost(String method, final boolean isAdd) {
		HashMap<String, String> map = new HashMap<>();

		if ("voucher/mygqVoucherList".equals(method)) {
			map.put("method", method);
			map.put("key", MyApplication.getInstance().shared.getString("key", ""));
			// The sent type is index plus one: section 0 sends "1" and section 1 sends "2".
			map.put("type", "" + (index+1));
			map.put("p", "" + page);
		}
		HttpUtil.RequestListener listener = new HttpUtil.RequestListener() {
			@Override
			public void RequestSuccess(String request, JSONObject json) throws JSONException {
				Log.v("zk", "用户代金券json：" + json);
				closeDialog();
				refreshView.stopLoadMore();
				refreshView.stopRefresh();
				// getJSONObject throws JSONException when "success" is absent or not an object,
				// before error is checked. If totalPage is 0 and error is 0, the last branch
				// empties the list and shows the prompt.
				if (json.getJSONObject("success").getInt("totalPage") != 0 && json.getInt("error") == 0) {
					prompt.setVisibility(View.GONE);
					entity = gson.fromJson(json.toString(), VoucherList.class);
					allPage = entity.getSuccess().getTotalPage();
					if (allPage == 0) {
						prompt.setVisibility(View.VISIBLE);
						prompt.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								startActivity(new Intent(getActivity(), MainActivity.class));
							}
						});
					}else {
						prompt.setVisibility(View.GONE);
					}
					tempList = entity.getSuccess().getDatas();
					// Load-more appends to the adapter's list, which is allList. A refresh replaces
					// allList with the parsed list itself.
					if (isAdd) {
						adapter.addData(tempList);
					} else {
						allList = tempList;
						adapter.setData(tempList);
					}
				}else if (json.getInt("error") != 0) {
					Toast.makeText(getActivity(), json.getString("error_desc"), Toast.LENGTH_SHORT).show();
					prompt.setVisibility(View.VISIBLE);
					prompt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(getActivity(), MainActivity.class));
						}
					});
				} else {
					// Setting allPage to 0 makes the next load-more take the no-more branch
					// without sending a request.
					allPage = 0;
					adapter.setData(allList);
					prompt.setVisibility(View.VISIBLE);
				}
			}
			@Override
			public void RequestError(String request, String errorMessage) {
				closeDialog();
				refreshView.stopLoadMore();
				refreshView.stopRefresh();
				// Undoes the increment made in onLoadMore, so the next load-more asks for the same
				// page again.
				if (isAdd) page--;

				// Only a timeout rewrites the prompt text and makes a tap start a refresh. Other
				// errors just show the prompt with its current text and click action.
				if (errorMessage.startsWith("java.net.SocketTimeoutException")) {
					prompt.setText("请求超时-点击刷新");
					Toast.makeText(getActivity(), "请求超时，请刷新重试", Toast.LENGTH_SHORT).show();
					prompt.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							refreshView.startRefresh();
						}
					});
				}
				prompt.setVisibility(View.VISIBLE);
			}
		};
		new HttpUtil(getActivity()).HttpUrlConnectionPOST(Constants.SERVICE, map, listener);
	}

	@Override
	public void onDestroyView() {
		((ViewGroup) getView()).removeView(rootView);
		super.onDestroyView();
	}

	private void showDialog() {
		// Created only on the first inflation. closeDialog checks both null and isShowing, so a
		// callback that arrives when no dialog is up does nothing.
		dialog = new ProgressDialog(getActivity());
		dialog.setMessage("大人，正在为您拼命加载中~");
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
