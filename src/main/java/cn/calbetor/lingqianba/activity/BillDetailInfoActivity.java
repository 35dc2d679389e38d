/*
 * Shows a two-page pager of IncomeFragment and WithDrawFragment, with a TabLayout and a pair of
 * custom header buttons, linearShouyi and linearTixian, that are kept in step with the page shown.
 * onCreate injects the views, registers click handling and then calls initView, which builds the
 * fragment and title lists, hands them to MinePagerAdapter and attaches a page listener. A swipe,
 * through that listener, and a header tap, through onClick, restyle the headers by the same rule.
 * The active header gets white text and a visible underline view, and the other gets line_gray
 * text and an invisible underline.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.adapter.MinePagerAdapter;
import cn.calbetor.lingqianba.fragment.IncomeFragment;
import cn.calbetor.lingqianba.fragment.WithDrawFragment;
import cn.calbetor.lingqianba.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:详单页
 */

public class BillDetailInfoActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvShouyi)
    TextView tvShouyi;
    @InjectView(R.id.viewShouyi)
    View viewShouyi;
    @InjectView(R.id.linearShouyi)
    LinearLayout linearShouyi;
    @InjectView(R.id.tvTixian)
    TextView tvTixian;
    @InjectView(R.id.viewTixian)
    View viewTixian;
    @InjectView(R.id.linearTixian)
    LinearLayout linearTixian;
    @InjectView(R.id.tabLayout)
    TabLayout tabLayout;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Pages and their tab titles share an index: entry 0 is the IncomeFragment page and entry 1
     * the WithDrawFragment page, and onClick and the page listener both rely on that order.
     */
    private List<Fragment> fragments;
    private List<CharSequence> titles;
    private MinePagerAdapter minePagerAdapter;
    private IncomeFragment incomeFragment;
    private WithDrawFragment withDrawFragment;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_detail_info);
        // Injection must come before the listener calls below, since imgBack and the header
        // layouts stay null until it runs.
        ButterKnife.inject(this);
        context = this;

        imgBack.setOnClickListener(this);
        linearShouyi.setOnClickListener(this);
        linearTixian.setOnClickListener(this);
        initView();
    }

    private void initView() {
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        incomeFragment = new IncomeFragment();
        fragments.add(incomeFragment);
        titles.add("收益");

        withDrawFragment = new WithDrawFragment();
        fragments.add(withDrawFragment);
        titles.add("提现");

        minePagerAdapter = new MinePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(minePagerAdapter);
        // Linking after setAdapter lets the TabLayout build its tabs from the adapter that is
        // already in place.
        tabLayout.setupWithViewPager(viewPager);

        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Position is the leftmost page in view, so while dragging from page 0 toward page
                // 1 at offset 0.5 it is still 0 and the first header stays active. The second
                // header lights only once page 1 is fully shown, and any index other than 0 counts
                // as page 1.
                if (position == 0) {
                    tvShouyi.setTextColor(getResources().getColor(R.color.white));
                    viewShouyi.setVisibility(View.VISIBLE);
                    tvTixian.setTextColor(getResources().getColor(R.color.line_gray));
                    viewTixian.setVisibility(View.INVISIBLE);
                } else {
                    tvTixian.setTextColor(getResources().getColor(R.color.white));
                    viewTixian.setVisibility(View.VISIBLE);
                    tvShouyi.setTextColor(getResources().getColor(R.color.line_gray));
                    viewShouyi.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.linearShouyi:
                // Header taps restyle at once rather than waiting for the page listener; the
                // styling matches the position 0 branch there.
                viewPager.setCurrentItem(0);
                tvShouyi.setTextColor(getResources().getColor(R.color.white));
                viewShouyi.setVisibility(View.VISIBLE);
                tvTixian.setTextColor(getResources().getColor(R.color.line_gray));
                viewTixian.setVisibility(View.INVISIBLE);
                break;
            case R.id.linearTixian:
                // Same as the case above with the roles swapped: page 1 becomes current and the
                // second header is made active.
                viewPager.setCurrentItem(1);
                tvTixian.setTextColor(getResources().getColor(R.color.white));
                viewTixian.setVisibility(View.VISIBLE);
                tvShouyi.setTextColor(getResources().getColor(R.color.line_gray));
                viewShouyi.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the injected view references through the injector's reset, which sets each
        // field back to null.
        ButterKnife.reset(this);
    }
}
