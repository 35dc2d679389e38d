/*
 * Shows a header and a row of video-type tabs, each tab backed by its own PersonalListFragment
 * page, and opens the search or release screens from the header buttons. onCreateView binds the
 * views, sets up the header and asks the presenter for the type list, which comes back through
 * onSuccess or onFail. onSuccess refills datas, and initDatas rebuilds the pages, the pager
 * adapter and the tab strip from it. Tab titles are read from datas while pages are read from
 * fragments, so the two lists must keep the same length and order.
 */
package cn.calbetor.lingqianba.mvp.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.ChooiseCityActivity;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.mvp.activity.ReleaseInfoActivity;
import cn.calbetor.lingqianba.mvp.activity.SearchVideoListActivity;
import cn.calbetor.lingqianba.mvp.bean.BaseListBodyBean;
import cn.calbetor.lingqianba.mvp.exception.ExceptionHandler;
import cn.calbetor.lingqianba.mvp.presenter.PersonalSortPersenter;
import cn.calbetor.lingqianba.mvp.view.BaseView;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing BaseView is how the presenter reports results and failures back to this fragment.
 */
public class PersonalVideoListFragment extends MvpFragment<PersonalSortPersenter> implements View.OnClickListener,BaseView {
    @InjectView(R.id.linearRight)
    LinearLayout linearRight;
    @InjectView(R.id.imgRight)
    ImageView imgRight;
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvRight)
    TextView tvRight;
    /**
     * Host activity, kept from onAttach and used as the context for starting screens and for
     * converting dp.
     */
    private MainActivity activity;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.personalvideolist_tv_submit)
    TextView tv_submit;
    /**
     * Pages for the pager, rebuilt in initDatas with one page per entry of datas; the adapter
     * holds this same list object.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Video types shown as tabs, where index i gives both the title of tab i and the videoTypeId
     * of page i. It is created in onCreateView before the request is sent.
     */
    private List<VideoTypeBean> datas;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException.
        activity = (MainActivity) context;
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personalvideolist_fragment, container, false);
        // This must run before any bound field below is touched, because those fields are null
        // until it does.
        ButterKnife.inject(this, view);
        datas = new ArrayList<>();
        // The submit button gets its own listener that opens the release screen, instead of going
        // through this fragment's onClick.
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.animStartActivity(getActivity(), ReleaseInfoActivity.class);
            }
        });
        tvTitle.setText("个人平台");
        imgBack.setVisibility(View.GONE);
        imgRight.setImageDrawable(getResources().getDrawable(R.drawable.search_bai));
        // The right-hand area is made visible so the search icon can be tapped; those taps go to
        // onClick.
        linearRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(this);
        // The tabs are built when the presenter answers in onSuccess, not here.
        requestSorts();
        return view;
    }

    private void requestSorts(){
        Map<String, String> map = new HashMap<>();
        map.put("cityId", "2");
        presenter.getPersonalModel(map);
    }

    @Override
    protected PersonalSortPersenter initPresenter() {
        return new PersonalSortPersenter();
    }

    private void requestDatas() {
        PersonalSortPersenter presenter = new PersonalSortPersenter();
        LinkedHashMap<String, Object> pamas = new LinkedHashMap<>();
        pamas.put("cityId", SharedPreferencesUtil.getValue("CITYID ", ""));
        KHttpRequest method = new KHttpRequest(activity, "https://www.app.example/api/videoTypeQuery", true);
        method.executeFormData(new ResultCallback() {
            @Override
            public void onFailure(String e) {

            }

            @Override
            public void onResponse(String json) {
                try {
                    // The list is cleared and an entry with id 0 is put ahead of the parsed types,
                    // so with two server types datas holds three entries and three tabs are built.
                    datas.clear();
                    VideoTypeBean video=new VideoTypeBean();
                    video.setId(0L);
                    video.setName("全部");
                    datas.add(video);
                    JSONObject object = new JSONObject(json);
                    // Takes the array under the key Utils.data and parses it with fastjson; an
                    // empty array leaves only the leading entry. If the response is not a JSON
                    // object, the JSONException is caught and the pages are not rebuilt.
                    List<VideoTypeBean> list = JSON.parseArray(object.optJSONArray(Utils.data).toString(),VideoTypeBean.class);
                    if (list != null&&list.size()>0) {
                        datas.addAll(list);
                    }
                    initDatas();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, pamas);

    }

    @SuppressLint("LongLogTag")
    private void initDatas() {
        Fragment mFragment;
        // The pages of an earlier view are dropped, so there is one page per entry of datas.
        fragments.clear();
        for (int i = 0; i < datas.size(); i++) {
            mFragment = new PersonalListFragment();
            Bundle bundle = new Bundle();
            // Each page receives its type id as a string argument under videoTypeId; an id of 0
            // becomes "0".
            bundle.putString("videoTypeId", String.valueOf(datas.get(i).getId()));
            mFragment.setArguments(bundle);
            fragments.add(mFragment);
        }
        // A new adapter is set on every rebuild, and setupWithViewPager then recreates the tabs
        // from its page titles.
        PersonalVideoListFragment.IndexPagerAdapter2 indexPager = new PersonalVideoListFragment.IndexPagerAdapter2(getChildFragmentManager(), fragments);
        viewPager.setAdapter(indexPager);
        tabLayout.setupWithViewPager(viewPager);
        // The tab work is posted so it runs after the tab strip has been laid out, when the tab
        // views and their text widths exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // This relies on the first child of TabLayout being the LinearLayout strip of
                    // tab views, and on each tab view having a private mTextView field. If either
                    // is not so, the exception is caught and the tabs keep their default layout.
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    int padding = Utils.dpToPx(activity, 18);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is removed so that the width set below equals the text width
                        // exactly.
                        tabView.setPadding(0, 0, 0, 0);

                        //字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes unspecified specs, so the text reports its
                            // natural width; a text measuring 84 px gives a tab 84 px wide.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距为18dp
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (Exception e) {

                }
            }
        });
        // Keeping every page alive means switching tabs does not recreate pages; with 5 types the
        // limit is 5, and ViewPager treats a limit below 1 as 1.
        viewPager.setOffscreenPageLimit(datas.size());
        viewPager.setCurrentItem(0);
        Log.e("viewppage.setcurrentItem", "viewppage.setcurrentItem");
    }

    /**
     * Serves pages from the list given at construction but takes titles from the outer datas, so
     * both must stay aligned.
     */
    class IndexPagerAdapter2 extends FragmentStatePagerAdapter {
        List<Fragment> list;

        public IndexPagerAdapter2(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        public void setList(ArrayList<Fragment> list) {
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // This reads the outer datas, not list, so position must also be valid in datas.
            return datas.get(position).getName();
        }

        @Override
        public boolean isViewFromObject(android.view.View view, Object o) {
            return super.isViewFromObject(view, o);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as gone on
            // notifyDataSetChanged, so all pages are recreated.
            return PagerAdapter.POSITION_NONE;
        }
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()){
            case R.id.linearCity:
                Utils.animStartActivityForResult(activity, ChooiseCityActivity.class, 11);
                break;
            case R.id.relativeMsg:
                Utils.animStartActivity(activity, MsgListActivity.class);
                break;
            case R.id.imgRight:
                // The search icon set up in onCreateView lands here.
                Utils.animStartActivity(activity, SearchVideoListActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(Object mOriginBeanObject) {
        // Results of any other type are ignored and leave the current tabs unchanged.
        if(mOriginBeanObject instanceof BaseListBodyBean){
            // The element type is not checked at runtime, so the items are used as VideoTypeBean
            // as they come.
            BaseListBodyBean<VideoTypeBean> model= (BaseListBodyBean<VideoTypeBean>) mOriginBeanObject;
            // Unlike the response handler in requestDatas, no leading entry with id 0 is added
            // here, so the tabs match the returned list one to one.
            datas.clear();
            datas.addAll(model.getData());
            initDatas();
            Log.e("执行完成","执行完成");
        }
    }

    @Override
    public void completed() {

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onFail(ExceptionHandler.ResponseThrowable e) {
        // The message and the code are joined with nothing between them: message "timeout" with
        // code 1002 reads "timeout1002".
        Log.e("PersonalVideoListFragment:",e.message+e.code);
        Toast.makeText(getActivity(),e.message+e.code,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views through the generated injector so they are not used after the
        // view is gone; the next onCreateView binds them again.
        ButterKnife.reset(this);
    }

}
