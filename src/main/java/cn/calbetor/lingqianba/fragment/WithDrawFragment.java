/*
 * Shows a paged list of bill records in a RecyclerView, fetching 20 at a time from the server as a
 * multipart form. onCreateView injects the views, then initRecycler sets up the list, requests
 * page 1 with a progress dialog and installs a scroll listener. Later pages load without the
 * dialog when scrolling stops at the end of the list. requestDatas and its callback share verner
 * (the next page number), datas (the adapter's backing list), totalCount, loadType and isLoading.
 * Each response appends its records, advances the page and tells the adapter whether more remain.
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

public class WithDrawFragment extends Fragment {
    private BillDetailInfoActivity activity;
    private View view;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BillDitailInfoAdapter adapter;
    private List<BillBean> datas;
    /**
     * Page number sent as currPage; starts at 1 and advances by one only after a non-empty page
     * arrives.
     */
    private int verner = 1;
    /**
     * Record count from the last response's "total"; compared with datas.size() to decide whether
     * more pages remain.
     */
    private int totalCount;
    /**
     * Starts as LOAD_MORE; a scroll to the end asks for more only while no page request is in
     * flight (isLoading).
     */
    private RefreshType loadType = RefreshType.LOAD_MORE;
    /**
     * True from the moment a page is requested until one of the callback methods runs.
     */
    private boolean isLoading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BillDetailInfoActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (BillDetailInfoActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_bill, null);
        // Must run before initRecycler, which reads the injected recyclerView.
        ButterKnife.inject(this, view);
        initRecycler();
        return view;
    }

    private void initRecycler() {
        // The same list object goes to the adapter below, so addAll plus notifyDataSetChanged is
        // enough to show new records.
        datas = new ArrayList<>();
        verner = 1;
        recyclerView.addItemDecoration(new SpaceItemDecoration(Utils.dpToPx(getActivity(), 10.0F)));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // On first creation totalCount is still 0 here, because no response has arrived yet.
        adapter = new BillDitailInfoAdapter(activity, datas, "1", totalCount);
        recyclerView.setAdapter(adapter);
        // ifShow true shows the progress dialog for the first page only; scroll-triggered pages
        // pass false.
        requestDatas(true);
        setListener();
    }


    private void setListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checking only when scrolling settles means a fling triggers at most one check,
                // when it stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isLoading) {
                        return;
                    }
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    // With 21 items, a last visible position of 20 gives 21 >= 21, so the end has
                    // been reached.
                    if ((lastVisibleItemPosition + 1) >= adapter.getItemCount()) {
                        if (loadType == RefreshType.LOAD_MORE) {
                            requestDatas(false);
                        } else {
                            // Once loadType is LOAD_NO, reaching the end never sends another
                            // request.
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

    private void requestDatas(boolean ifShow) {
        LinkedHashMap<String, Object> hashMap = new LinkedHashMap<>();
        // Token saved in shared preferences; an empty string is sent when none is stored.
        hashMap.put("token", SharedPreferencesUtil.getValue("TOKEN", ""));
        hashMap.put("tranType", 0);
        hashMap.put("currPage", verner);
        hashMap.put("pageSize", 20);
        // Set before sending so that a scroll stop during the request does not ask for the same
        // page twice.
        isLoading = true;
        new KHttpRequest(activity, "https://www.appserver.example/api/tranFlow", ifShow)
                .executeFormData(new ResultCallback() {
                    @Override
                    public void onResponse(String result) {
                        isLoading = false;
                        try {
                            JSONObject jsonObject = new JSONObject(result).optJSONObject(Utils.data);
                            // A reply without data or list only clears isLoading; page, records
                            // and loadType stay as they were.
                            if (jsonObject == null || jsonObject.optJSONArray("list") == null) {
                                return;
                            }
                            totalCount = jsonObject.optInt("total");
                            List<BillBean> billBeans = JSON.parseArray(jsonObject.optJSONArray("list").toString(), BillBean.class);
                            if (billBeans != null && billBeans.size() > 0) {
                                datas.addAll(billBeans);
                                // An empty page leaves verner unchanged, so the next request asks
                                // for the same page again.
                                verner++;
                            }
                            // With total 45: after two pages of 20, 40 < 45 keeps LOAD_MORE; after
                            // a page of 5, 45 is not < 45, so LOAD_NO.
                            if (datas.size() < totalCount) {
                                loadType = RefreshType.LOAD_MORE;
                                adapter.loading();
                            } else {
                                loadType = RefreshType.LOAD_NO;
                                adapter.cancelLoading();
                            }
                            adapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        // Page and loadType are untouched, so the next stop at the end retries the
                        // same page.
                        isLoading = false;

                    }
                }, hashMap);
    }
}
