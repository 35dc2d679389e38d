/*
 * Wires the seven views of the password reset screen into the activity's fields. inject looks each
 * one up by id in the source and casts it to the declared field type, including the custom rounded
 * image widget, and reset nulls all seven. ButterKnife drives both from the activity's inject and
 * reset calls.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

public class ForgetPsdActivity$$ViewInjector<T extends ForgetPsdActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
        target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.etPhone, "field 'etPhone'");
        // The id tvVertifytion is bound to the field tvVerify, so the id and the field name differ
        // here; renaming either one must keep this pairing.
        view = finder.findRequiredView(source, R.id.tvVertifytion, "field 'tvVerify'");
        target.tvVerify = finder.castView(view, R.id.tvVertifytion, "field 'tvVerify'");
        view = finder.findRequiredView(source, R.id.etVertifytion, "field 'etVertifytion'");
        target.etVertifytion = finder.castView(view, R.id.etVertifytion, "field 'etVertifytion'");
        view = finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'");
        target.etPsd = finder.castView(view, R.id.etPsd, "field 'etPsd'");
        view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
        target.imgBack = finder.castView(view, R.id.imgBack, "field 'imgBack'");
        view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
        target.tvConfirm = finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
    }

    @Override
    public void reset(T target) {
        // Reset clears the same seven fields that inject filled, so both lists must change
        // together.
        target.imgAvatar = null;
        target.etPhone = null;
        target.tvVerify = null;
        target.etVertifytion = null;
        target.etPsd = null;
        target.imgBack = null;
        target.tvConfirm = null;
    }
}
