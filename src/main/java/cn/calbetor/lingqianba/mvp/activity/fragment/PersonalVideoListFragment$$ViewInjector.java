/*
 * Binds the views of PersonalVideoListFragment by resource id into its fields and clears them
 * again: inject runs from the fragment's onCreateView through ButterKnife.inject, and reset runs
 * from onDestroyView through ButterKnife.reset.
 */
package cn.calbetor.lingqianba.mvp.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

/**
 * The type parameter lets a subclass of the fragment reuse these same bindings.
 */
public class PersonalVideoListFragment$$ViewInjector<T extends PersonalVideoListFragment> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, T target, Object source) {
        // Each lookup goes through findRequiredView, so if the layout lacks an id, the failure
        // happens here and its message carries the quoted field name; castView then casts the view
        // to the field's declared type.
        target.linearRight = finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
        target.imgRight = finder.castView((View) finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'"), R.id.imgRight, "field 'imgRight'");
        target.imgBack = finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvRight = finder.castView((View) finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'"), R.id.tvRight, "field 'tvRight'");
        target.tabLayout = finder.castView((View) finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout'"), R.id.tabLayout, "field 'tabLayout'");
        target.viewPager = finder.castView((View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'");
        // Here the field name differs from the id, so the description names tv_submit while the
        // lookup uses personalvideolist_tv_submit.
        target.tv_submit = finder.castView((View) finder.findRequiredView(source, R.id.personalvideolist_tv_submit, "field 'tv_submit'"), R.id.personalvideolist_tv_submit, "field 'tv_submit'");
    }

    @Override
    public void reset(T target) {
        // Nulling every bound field stops the fragment from holding views of a destroyed layout
        // after onDestroyView.
        target.linearRight = null;
        target.imgRight = null;
        target.imgBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tv_submit = null;
    }
}
