/*
 * Lists income transactions (tranType 1) in a RecyclerView, 20 per page, and requests the next
 * page when scrolling stops at the end. initRecycler builds the adapter over the shared datas
 * list, fires the first request, then adds the scroll listener. Each response appends its rows,
 * advances the page counter, and compares the list size with the reported total to decide whether
 * more pages remain. verner, isLoading, loadType and totalCount carry this paging state between
 * the listener and the callbacks.
 */
package cn.calbetor.lingqianba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.RefreshType;
import cn.calbetor.lingqianba.activity.BillDetailInfoActivity;
import cn.calbetor.lingqianba.adapter.BillDitailInfoAdapter;
import cn.calbetor.lingqianba.bean.BillBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;
import cn.calbetor.lingqianba.widget.SpaceItemDecoration;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 收入
public class IncomeFragment extends Fragment {

	@InjectView(R.id.recyclerView)
	RecyclerView recyclerView;
	private View view;
	private BillDetailInfoActivity activity;

	private LinearLayoutManager layoutManager;
	private List<BillBean> datas;
	private BillDitailInfoAdapter adapter;
	/**
	 * The next page to request, starting at 1. It advances only when a page returns rows, so an
	 * empty page is requested again on the next end-of-list scroll.
	 */
	private int verner = 1;
	private int totalCount;
	private RefreshType loadType = RefreshType.LOAD_MORE;
	/**
	 * Set before each request and cleared in both callbacks. It stops the scroll listener from
	 * starting a second request while one is pending.
	 */
	private boolean isLoading;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (BillDetailInfoActivity) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params declared on the XML root are not applied.
		view = inflater.inflate(R.layout.fragment_bill, null);
		ButterKnife.inject(this,view);

		initRecycler();

		return view;
	}

	private void initRecycler() {
		datas = new ArrayList<BillBean>();
		verner = 1;

		recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(getActivity(), 10)));
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new BillDitailInfoAdapter(activity, datas,"0",totalCount);
		recyclerView.setAdapter(adapter);

		// The first page passes true to KHttpRequest. Pages loaded by scrolling pass false.
		requestDatas(true);

		setListener();
	}

	private void setListener() {
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (isLoading) {
						return;
					}
					// Triggers when the last visible position reaches the end, e.g. with 20 items,
					// position 19 gives 19 + 1 >= 20.
					if (layoutManager.findLastVisibleItemPosition() + 1 >= adapter.getItemCount()) {
						if (loadType == RefreshType.LOAD_MORE) {
							requestDatas(false);
						}else {
							// With no more pages, reaching the end only calls the adapter's
							// cancelLoading.
							adapter.cancelLoading();
						}

					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void requestDatas(boolean isShow) {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		map.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
		map.put("tranType", 1);
		map.put("currPage", verner);
		map.put("pageSize", 20);
		isLoading = true;
		new KHttpRequest(activity, "https://app.example/api/tranFlow",isShow).executeFormData(new ResultCallback() {
			@Override
			public void onResponse(String result) {
				isLoading = false;
				try {
					JSONObject jsonObject = new JSONObject(result);
					JSONObject objecData = jsonObject.optJSONObject(Utils.data);
					// A reply without data.list returns with isLoading already cleared and the
					// paging state unchanged.
					if (objecData == null || objecData.optJSONArray("list") == null) {
						return;
					}
					totalCount = objecData.optInt("total");
					String listStr = objecData.optJSONArray("list").toString();
					List<BillBean> add = JSON.parseArray(listStr, BillBean.class);
					if (add != null && add.size() > 0) {
						datas.addAll(add);
						verner++;
					}

					// Example: with total 45, two pages of 20 give 40 < 45, so LOAD_MORE stays.
					// The third page brings 45, which switches to LOAD_NO.
					if(datas.size()<totalCount){
						loadType = RefreshType.LOAD_MORE;
						adapter.loading();
					}else{
						loadType=RefreshType.LOAD_NO;
						adapter.cancelLoading();
					}
					adapter.notifyDataSetChanged();

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {
				// A failure only clears the flag. The next idle scroll at the end asks for the
				// same page again.
				isLoading = false;
			}
		}, map);
	}
}
