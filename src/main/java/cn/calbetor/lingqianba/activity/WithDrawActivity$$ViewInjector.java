/*
 * Binds WithDrawActivity's six annotated view fields by id when ButterKnife.inject(this) runs in
 * onCreate, and nulls them when onDestroy calls ButterKnife.reset.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class WithDrawActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.WithDrawActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView call fails with the quoted field description if the layout lacks
        // the id, so a renamed view id surfaces at inject time. castView then converts the view to
        // the field's declared type.
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tvBalancePrice, "field 'tvBalancePrice'");
        target.tvBalancePrice = finder.castView(view, R.id.tvBalancePrice, "field 'tvBalancePrice'");
        view = finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'");
        target.tvCommit = finder.castView(view, R.id.tvCommit, "field 'tvCommit'");
        // The description string repeats the activity's field name tvPromit, so an error report
        // points at that exact field.
        view = finder.findRequiredView(source, R.id.tvPromit, "field 'tvPromit'");
        target.tvPromit = finder.castView(view, R.id.tvPromit, "field 'tvPromit'");
    }

    @Override
    public void reset(T target) {
        // Every bound field is set to null, so the activity holds no view references after
        // onDestroy.
        target.imgBack = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvBalancePrice = null;
        target.tvCommit = null;
        target.tvPromit = null;
    }
}
