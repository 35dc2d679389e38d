/*
 * Home tab: shows the saved city name and a TabLayout whose tabs are video types fetched for the
 * saved city id. Each tab pages to a VideoFragment for its type. onCreateView binds the views and
 * calls requestDatas, whose response refills the shared datas list and calls initDatas. initDatas
 * sets a fresh IndexPagerAdapter over that list, links the tabs to it, and resizes each tab view
 * once laid out. refreshDatas re-reads the city name and runs the same request path.
 */
package cn.calbetor.lingqianba.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.activity.ChooiseCityActivity;
import cn.calbetor.lingqianba.activity.MsgListActivity;
import cn.calbetor.lingqianba.activity.SearchVideoActivity;
import cn.calbetor.lingqianba.bean.VideoTypeBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements View.OnClickListener {

	@InjectView(R.id.tabLayout)
	TabLayout tabLayout;
	@InjectView(R.id.viewPager)
	ViewPager viewPager;
	@InjectView(R.id.linearCity)
	LinearLayout linearCity;
	@InjectView(R.id.linearSearch)
	LinearLayout linearSearch;
	@InjectView(R.id.relativeMsg)
	RelativeLayout relativeMsg;
	@InjectView(R.id.tvCity)
	TextView tvCity;

	private MainActivity activity;
	/**
	 * Supplies the pager adapter's count, titles and item ids. It is cleared and refilled on each
	 * response before a new adapter is set over it.
	 */
	private List<VideoTypeBean> datas;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a MainActivity or this cast throws. initDatas needs its support
		// FragmentManager.
		activity = (MainActivity) context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container,false);
		ButterKnife.inject(this,view);

		datas = new ArrayList<>();

		// Shows the stored city name, or an empty string when none is stored.
		tvCity.setText((String) SharedPreferencesUtil.getValue("CITYNAME ", ""));

		requestDatas();

		return view;
	}

	private void requestDatas() {
		LinkedHashMap<String, Object> map = new LinkedHashMap<>();
		// The preference key must match, character for character, the key the city id was stored
		// under, or an empty id is sent.
		map.put("cityId", SharedPreferencesUtil.getValue("CITYID ", ""));
		new KHttpRequest(activity, "https://app.example/api/videoTypeQuery", true).executeFormData(new ResultCallback() {
			@Override
			public void onResponse(String result) {
				// getView() is null once onDestroyView has run. initDatas touches the bound views,
				// which reset has nulled by then, so the reply is dropped.
				if (getView() == null) {
					return;
				}
				try {
					// Cleared first so a refresh replaces the old types instead of appending to
					// them.
					datas.clear();
					JSONObject jsonObject = new JSONObject(result);

					// optJSONArray returns null when data is not an array; that reply gives no tabs,
					// like an empty list.
					JSONArray dataArray = jsonObject.optJSONArray(Utils.data);
					if (dataArray == null) {
						initDatas();
						return;
					}
					String dataStr = dataArray.toString();// data里面不一定是 obj  可能结构不同
					// fastjson maps each array element to a VideoTypeBean. A null or empty result
					// leaves datas empty, and the pager ends up with zero tabs.
					List<VideoTypeBean> videoTypeBeas = JSON.parseArray(dataStr, VideoTypeBean.class);
					if (videoTypeBeas != null && videoTypeBeas.size() > 0) {
						datas.addAll(videoTypeBeas);
					}
					initDatas();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String result) {

			}
		}, map);
	}

	private void initDatas() {
		// A new adapter on every response makes the pager re-read its count and titles from the
		// refilled list.
		viewPager.setAdapter(new IndexPagerAdapter(activity.getSupportFragmentManager()));
		// Rebuilds the tabs from getPageTitle, so the tab count and labels follow datas.
		tabLayout.setupWithViewPager(viewPager);

		// Posted so it runs after the tabs are laid out. The TabLayout's first child is taken as
		// the strip holding one view per tab. Any failure, such as a missing mTextView field or a
		// failed cast, is swallowed and leaves the default tab sizing.
		tabLayout.post(new Runnable() {
			@Override
			public void run() {
				try {
					LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
					int dp18 = Utils.dpToPx(activity, 18);
					for (int i = 0; i < mTabStrip.getChildCount(); i++) {
						View tabView = mTabStrip.getChildAt(i);

						// 拿到tabView的mTextView属性
						Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
						mTextViewField.setAccessible(true);

						TextView mTextView = (TextView) mTextViewField.get(tabView);

						tabView.setPadding(0, 0, 0, 0);

						// 因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
						int width = mTextView.getWidth();
						// The width is 0 before the first layout. measure(0, 0) passes UNSPECIFIED
						// specs, so the text reports its natural width.
						if (width == 0) {
							mTextView.measure(0, 0);
							width = mTextView.getMeasuredWidth();
						}

						// 设置tab左右间距 注意这里不能使用Padding 因为源码中线的宽度是根据 tabView的宽度来设置的
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
						// The tab is as wide as its text, and the margins add spacing. For
						// example, text 60px wide with dp18 = 54px at density 3 takes 54 + 60 + 54
						// = 168px.
						params.width = width;
						params.leftMargin = dp18;
						params.rightMargin = dp18;
						tabView.setLayoutParams(params);
						tabView.invalidate();
					}
				} catch (Exception e) {
				}
			}
		});

		// The limit equals the tab count, so swiped-away VideoFragments are kept alive. With zero
		// tabs the value 0 is below ViewPager's minimum, which then uses its default of 1.
		viewPager.setOffscreenPageLimit(datas.size());
		viewPager.setCurrentItem(0);

		// Set again on every refresh. setOnClickListener replaces the previous listener, so clicks
		// are not handled twice.
		linearCity.setOnClickListener(this);
		relativeMsg.setOnClickListener(this);
		linearSearch.setOnClickListener(this);
	}

	/**
	 * Re-reads the saved city and reloads the tabs. The response then rebuilds the adapter through
	 * initDatas.
	 */
	public void refreshDatas(){
		tvCity.setText((String) SharedPreferencesUtil.getValue("CITYNAME ", ""));
		requestDatas();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.linearCity:
				// Started for a result with request code 11 through the host activity, not through
				// this fragment.
				Utils.animStartActivityForResult(activity, ChooiseCityActivity.class, 11);
				break;
			case R.id.linearSearch:
				Utils.animStartActivity(activity, SearchVideoActivity.class);
				break;
			case R.id.relativeMsg:
				Utils.animStartActivity(activity, MsgListActivity.class);
				break;
		}
	}

	/**
	 * Reads datas live, so its count, titles and ids follow whatever the list holds when the pager
	 * asks.
	 */
	class IndexPagerAdapter extends FragmentPagerAdapter {

		public IndexPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Bundle bundle = new Bundle();
			// Each page gets its type id as a string argument under videoTypeId.
			// FragmentPagerAdapter calls getItem only when it finds no existing fragment tagged
			// with that page's item id.
			bundle.putString("videoTypeId", String.valueOf(datas.get(position).getId()));
			VideoFragment videoFragment = new VideoFragment();
			videoFragment.setArguments(bundle);
			return videoFragment;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public long getItemId(int position) {
			// Tags each page by its type id, so a city change does not re-attach another type's page.
			return datas.get(position).getId();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return datas.get(position).getName();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views. A response that arrives later sees getView() == null and returns
		// before touching them.
		ButterKnife.reset(this);
	}
}
