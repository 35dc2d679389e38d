/*
 * Binds TypeListActivity's views by looking up the title and list views by id and storing them in
 * the activity's fields. It also routes clicks on imgBack to the activity's onClick through a
 * debouncing listener. findRequiredView fails if an id is absent from the inflated layout. reset
 * nulls only the two fields; the click listener stays attached to the view.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.calbetor.lingqianba.R;

public class TypeListActivity$$ViewInjector<T extends TypeListActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tvTitle, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listView'");
        target.listView = finder.castView(view, R.id.listview, "field 'listView'");
        view = finder.findRequiredView(source, R.id.imgBack, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View clicked
                    ) {
                        target.onClick(clicked);
                    }
                });
    }

    @Override public void reset(T target) {
        target.tv_title = null;
        target.listView = null;
    }
}
