/*
 * Binds the login screen's views to the fields of a LoginActivity and later clears them. inject
 * looks up each view by id in the given source, casts it to the field's type and assigns it. reset
 * sets the same eight fields back to null, so it is the counterpart to call once the views are no
 * longer used.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: ButterKnife's findRequiredView fails with the quoted field
     * description when the id is absent from the source. castView reports the same description if
     * the view is not of the expected type.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
        target.imgAvatar = (ZQImageViewRoundOval) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
        view = finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'");
        target.etPhone = (EditText) finder.castView(view, R.id.etPhone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'");
        target.etPsd = (EditText) finder.castView(view, R.id.etPsd, "field 'etPsd'");
        view = finder.findRequiredView(source, R.id.imgWx, "field 'imgWx'");
        target.imgWx = (ImageView) finder.castView(view, R.id.imgWx, "field 'imgWx'");
        view = finder.findRequiredView(source, R.id.imgQQ, "field 'imgQQ'");
        target.imgQQ = (ImageView) finder.castView(view, R.id.imgQQ, "field 'imgQQ'");
        view = finder.findRequiredView(source, R.id.tvLogin, "field 'tvLogin'");
        target.tvLogin = (TextView) finder.castView(view, R.id.tvLogin, "field 'tvLogin'");
        view = finder.findRequiredView(source, R.id.linearForgetPsd, "field 'linearForgetPsd'");
        target.linearForgetPsd = (LinearLayout) finder.castView(view, R.id.linearForgetPsd, "field 'linearForgetPsd'");
        view = finder.findRequiredView(source, R.id.tvRegister, "field 'tvRegister'");
        target.tvRegister = (TextView) finder.castView(view, R.id.tvRegister, "field 'tvRegister'");
    }

    /**
     * Only the references are cleared; the views themselves are left untouched.
     */
    @Override public void reset(T target) {
        target.imgAvatar = null;
        target.etPhone = null;
        target.etPsd = null;
        target.imgWx = null;
        target.imgQQ = null;
        target.tvLogin = null;
        target.linearForgetPsd = null;
        target.tvRegister = null;
    }
}
