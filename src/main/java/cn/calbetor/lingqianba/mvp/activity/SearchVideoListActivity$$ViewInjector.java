/*
 * Binds the five @InjectView fields of SearchVideoListActivity to their views by id, and clears
 * them again. inject runs through ButterKnife.inject in onCreate after the layout is set, and
 * reset runs through ButterKnife.reset in onDestroy.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class SearchVideoListActivity$$ViewInjector<T extends cn.calbetor.lingqianba.mvp.activity.SearchVideoListActivity>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this field description if the id is missing from the layout;
        // castView then converts the view to the field's declared type.
        view = finder.findRequiredView(source, R.id.relativeCancle, "field 'relativeCancle'");
        target.relativeCancle = finder.castView(view, R.id.relativeCancle, "field 'relativeCancle'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
        target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
        view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
        target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
        view = finder.findRequiredView(source, R.id.linearSearch, "field 'linearSearch'");
        target.linearSearch = finder.castView(view, R.id.linearSearch, "field 'linearSearch'");
    }

    @Override
    public void reset(T target) {
        // After reset, all five fields are null, so no view access may happen past onDestroy.
        target.relativeCancle = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.etSearch = null;
        target.linearSearch = null;
    }
}
