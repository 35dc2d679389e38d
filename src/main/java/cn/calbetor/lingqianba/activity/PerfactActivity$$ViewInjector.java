/*
 * Puts thirteen views from a PerfactActivity layout into the matching fields of the activity, and
 * later clears them. inject finds each id in source through the Finder, casts the view to the
 * field's type and assigns it. reset sets the same thirteen fields back to null, so the target
 * keeps no view references after it runs.
 */
package cn.calbetor.lingqianba.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class PerfactActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.PerfactActivity>
        implements ButterKnife.Injector<T> {
    /**
     * Every lookup uses findRequiredView, so if the layout lacks any of these ids, injection stops
     * with an error that carries the quoted field description. castView fails the same way when a
     * view is of another class. Fields are assigned in order, so any fields before a failing
     * lookup are already set.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        target.imgBack = (ImageView) finder.castView(finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
        target.tvTitle = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvGender = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'"), R.id.tvGender, "field 'tvGender'");
        target.linearGender = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.linearGender, "field 'linearGender'"), R.id.linearGender, "field 'linearGender'");
        target.tvAge = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'"), R.id.tvAge, "field 'tvAge'");
        target.linearAge = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.linearAge, "field 'linearAge'"), R.id.linearAge, "field 'linearAge'");
        target.tvCity = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'"), R.id.tvCity, "field 'tvCity'");
        target.linearCity = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.linearCity, "field 'linearCity'"), R.id.linearCity, "field 'linearCity'");
        target.tvCommit = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'"), R.id.tvCommit, "field 'tvCommit'");
        target.linearCode = (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.linearCode, "field 'linearCode'"), R.id.linearCode, "field 'linearCode'");
        // tvCode is cast to EditText, unlike the tv-prefixed TextViews above. The view with this
        // id in the layout must therefore be an EditText, or the cast fails.
        target.tvCode = (EditText) finder.castView(finder.findRequiredView(source, R.id.tvCode, "field 'tvCode'"), R.id.tvCode, "field 'tvCode'");
        // The field name differs from the id it is bound to (linearNickName). The description
        // string uses the field name, so a failure message names linear_nickname.
        target.linear_nickname= (LinearLayout) finder.castView(finder.findRequiredView(source, R.id.linearNickName, "field 'linear_nickname'"), R.id.linearNickName, "field 'linear_nickname'");
        target.tvNickName = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'"), R.id.tvNickName, "field 'tvNickName'");
    }

    /**
     * Nulls every field that inject assigned. linear_nickname is cleared last rather than in
     * inject order, which is harmless because each assignment is independent.
     */
    @Override
    public void reset(T target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.tvGender = null;
        target.linearGender = null;
        target.tvAge = null;
        target.linearAge = null;
        target.tvCity = null;
        target.linearCity = null;
        target.tvCommit = null;
        target.linearCode = null;
        target.tvCode = null;
        target.tvNickName = null;
        target.linear_nickname =null;
    }
}
