/*
 * Shows a list of VideoTypeBean entries and returns the tapped entry to the activity that opened
 * this screen. onCreate binds the views and builds the adapter over the shared datas list, then
 * asks PersonalSortPersenter for the list. The presenter answers through onSuccess, which fills
 * the list, or onFail, which shows a toast. A tap stores the chosen bean under the "data" extra
 * with result code 1000 and finishes, so the caller must start this screen for a result to receive
 * it.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.mvp.adapter.TypeListAdapter;
import cn.calbetor.lingqianba.mvp.bean.BaseListBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.presenter.PersonalSortPersenter;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TypeListActivity extends MvpActivity<PersonalSortPersenter> implements BaseView{

    @InjectView(R.id.tvTitle)
    TextView tv_title;
    @InjectView(R.id.listview)
    ListView listView;

    private TypeListAdapter adapter;
    /**
     * The adapter is given this same list object through setList, and onSuccess appends into it,
     * so this list is what the ListView shows.
     */
    private List<VideoTypeBean> datas = new ArrayList<>();

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.typelist_layout);
        // Binding must run before initViews, which reads tv_title and listView.
        ButterKnife.inject(this);
        context= this;
        initViews();

        requesTypeList();
    }


    private void requesTypeList() {

        Map<String, String> map = new HashMap<>();
        // The cityId value is fixed here rather than read from stored settings; the reply arrives
        // later in onSuccess or onFail.
        map.put("cityId","2");
        presenter.getPersonalModel(map);

    }


    private void initViews() {
        tv_title.setText("栏目列表");

        adapter = new TypeListAdapter(this);
        adapter.setList(datas);
        // Each row tap hands back its bean; the "data" extra and result code 1000 are what the
        // calling activity reads in its result callback.
        adapter.setItemClickCallback(new TypeListAdapter.ItemClick() {
            @Override
            public void itemClick(VideoTypeBean bean) {
                Intent intent = new Intent();
                intent.putExtra("data",bean);
                setResult(1000,intent);
                finish();
            }
        });
        listView.setAdapter(adapter);

    }
    @OnClick({R.id.imgBack})
    public  void onClick(View v){
        if(v.getId() ==  R.id.imgBack){
            Utils.animFinishActivity(this);
        }
    }
    @Override
    protected PersonalSortPersenter initPresenter() {
        return new PersonalSortPersenter();
    }

    @Override
    public void completed() {

    }

    @Override
    public void onSuccess(Object obj) {
        try{
            if(obj instanceof  BaseListBodyBean ){
                BaseListBodyBean<VideoTypeBean> bean = (BaseListBodyBean<VideoTypeBean>)obj;
                // The first entry of the returned list is dropped before the rest are appended; on
                // an empty list remove(0) throws, the catch below prints it, and nothing is shown.
                bean.getData().remove(0);
                datas.addAll(bean.getData());
                adapter.setList(datas);
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ExceptionHandler.ResponseThrowable error) {
        Toast.makeText(this, error.message , Toast.LENGTH_LONG).show();
    }





    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields once the screen is destroyed.
        ButterKnife.reset(this);


    }



}
