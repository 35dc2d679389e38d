/*
 * Binds ChooiseCityActivity's five layout views to its fields and clears them. inject finds each
 * id in source, casts the view to the field's type and assigns it. reset nulls the same five
 * fields and is what ButterKnife.reset reaches from the activity's onDestroy. A missing id or a
 * mismatched view type makes inject fail with a message naming the field.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.CustomGridView;

public class ChooiseCityActivity$$ViewInjector<T extends ChooiseCityActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgBack = finder.castView(finder.findRequiredView(
                source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");

        target.tvTitle = finder.castView(finder.findRequiredView(
                source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");

        target.gridRecoredCity = finder.castView(finder.findRequiredView(
                source, R.id.gridRecoredCity, "field 'gridRecoredCity'"), R.id.gridRecoredCity, "field 'gridRecoredCity'");

        target.gridCity = finder.castView(finder.findRequiredView(
                source, R.id.gridCity, "field 'gridCity'"), R.id.gridCity, "field 'gridCity'");

        target.tvLocalCity = finder.castView(finder.findRequiredView(
                source, R.id.tvLocalCity, "field 'tvLocalCity'"), R.id.tvLocalCity, "field 'tvLocalCity'");

    }

    /**
     * Nulling the fields releases the grid and text views held by the activity.
     */
    @Override
    public void reset(T target) {

        target.imgBack = null;
        target.tvTitle = null;
        target.gridRecoredCity = null;
        target.gridCity = null;
        target.tvLocalCity = null;

    }
}
