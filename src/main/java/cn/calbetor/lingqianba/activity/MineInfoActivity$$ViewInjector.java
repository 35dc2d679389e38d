/*
 * Binds the views of the profile screen's layout to the matching fields of a MineInfoActivity, and
 * clears them again. ButterKnife.inject runs inject after the activity has set its content view,
 * and ButterKnife.reset runs reset from onDestroy, so the fields are non-null only between those
 * two calls. The injector writes the fields directly, which is why the activity declares them
 * without private and sits in the same package.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.CircleImageView;

/**
 * Declared with a type parameter bounded by MineInfoActivity, so the field assignments below
 * compile against that class's members and also serve any subclass of it.
 */
public class MineInfoActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.MineInfoActivity> implements butterknife.ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each value is consumed by the castView call
        // right after it.
        View view;
        view = (View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = (View) finder.findRequiredView(source, R.id.imgTouxiang, "field 'imgTouxiang'");
        // The avatar is cast to the app's CircleImageView, so the element with this id in
        // activity_mine_info must be that widget or a subclass.
        target.imgTouxiang = (CircleImageView) finder.castView(view, R.id.imgTouxiang, "field 'imgTouxiang'");
        view = (View) finder.findRequiredView(source, R.id.linearTouxiang, "field 'linearTouxiang'");
        target.linearTouxiang = (LinearLayout) finder.castView(view, R.id.linearTouxiang, "field 'linearTouxiang'");
        view = (View) finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
        target.tvNickName = (TextView) finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
        view = (View) finder.findRequiredView(source, R.id.linearName, "field 'linearName'");
        target.linearName = (LinearLayout) finder.castView(view, R.id.linearName, "field 'linearName'");
        view = (View) finder.findRequiredView(source, R.id.tvGender, "field 'tvGender'");
        target.tvGender = (TextView) finder.castView(view, R.id.tvGender, "field 'tvGender'");
        view = (View) finder.findRequiredView(source, R.id.linearGender, "field 'linearGender'");
        target.linearGender = (LinearLayout) finder.castView(view, R.id.linearGender, "field 'linearGender'");
        view = (View) finder.findRequiredView(source, R.id.tvAge, "field 'tvAge'");
        target.tvAge = (TextView) finder.castView(view, R.id.tvAge, "field 'tvAge'");
        view = (View) finder.findRequiredView(source, R.id.linearAge, "field 'linearAge'");
        target.linearAge = (LinearLayout) finder.castView(view, R.id.linearAge, "field 'linearAge'");
        view = (View) finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
        target.tvCity = (TextView) finder.castView(view, R.id.tvCity, "field 'tvCity'");
        view = (View) finder.findRequiredView(source, R.id.linearCity, "field 'linearCity'");
        target.linearCity = (LinearLayout) finder.castView(view, R.id.linearCity, "field 'linearCity'");
        view = (View) finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
        target.tvPhone = (TextView) finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
        view = (View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = (View) finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
        target.tvConfirm = (TextView) finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    }

    @Override
    public void reset(T target) {
        target.imgBack = null;
        target.tvTitle = null;
        target.imgTouxiang = null;
        target.linearTouxiang = null;
        target.tvNickName = null;
        target.linearName = null;
        target.tvGender = null;
        target.linearGender = null;
        target.tvAge = null;
        target.linearAge = null;
        target.tvCity = null;
        target.linearCity = null;
        target.tvPhone = null;
        target.tvTime = null;
        target.tvConfirm = null;
    }

}
