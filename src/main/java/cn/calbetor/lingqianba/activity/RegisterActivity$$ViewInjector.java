/*
 * Puts the fourteen views of the registration layout into RegisterActivity's fields, and later
 * clears them. inject finds each id in source, casts the view to the field's type and assigns it
 * in declaration order. reset nulls all fourteen. RegisterActivity calls the first through
 * ButterKnife.inject in onCreate and the second through ButterKnife.reset in onDestroy, so these
 * fields hold views only between those two calls.
 */
package cn.calbetor.lingqianba.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

public class RegisterActivity$$ViewInjector<T extends cn.calbetor.lingqianba.activity.RegisterActivity>
        implements ButterKnife.Injector<T> {
    /**
     * A missing id or a view of the wrong class stops injection with an error that names the field
     * in quotes. Fields assigned before that point stay set.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The avatar is cast to ZQImageViewRoundOval, so the layout must use that widget here.
        // onCreate calls setType and setRoundRadius on it, and a plain ImageView has neither
        // method.
        target.imgAvatar = (ZQImageViewRoundOval) finder.castView(finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'"), R.id.imgAvatar, "field 'imgAvatar'");
        target.etPhone = (EditText) finder.castView(finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
        target.tvVerify = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvVerify, "field 'tvVerify'"), R.id.tvVerify, "field 'tvVerify'");
        target.etVertifytion = (EditText) finder.castView(finder.findRequiredView(source, R.id.etVertifytion, "field 'etVertifytion'"), R.id.etVertifytion, "field 'etVertifytion'");
        target.etPsd = (EditText) finder.castView(finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'"), R.id.etPsd, "field 'etPsd'");
        target.etSecondPsd = (EditText) finder.castView(finder.findRequiredView(source, R.id.etSecondPsd, "field 'etSecondPsd'"), R.id.etSecondPsd, "field 'etSecondPsd'");
        target.imgBack = (ImageView) finder.castView(finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
        target.tvRegister = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvRegister, "field 'tvRegister'"), R.id.tvRegister, "field 'tvRegister'");
        target.imgRuler = (ImageView) finder.castView(finder.findRequiredView(source, R.id.imgRuler, "field 'imgRuler'"), R.id.imgRuler, "field 'imgRuler'");
        // The two RelativeLayout rows are what RegisterActivity listens on to flip its agreement
        // flags. imgRuler and imgProtocol only display the current state.
        target.relativeRuler = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.relativeRuler, "field 'relativeRuler'"), R.id.relativeRuler, "field 'relativeRuler'");
        target.tvRuler = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvRuler, "field 'tvRuler'"), R.id.tvRuler, "field 'tvRuler'");
        target.imgProtocol = (ImageView) finder.castView(finder.findRequiredView(source, R.id.imgProtocol, "field 'imgProtocol'"), R.id.imgProtocol, "field 'imgProtocol'");
        target.relativeProtocol = (RelativeLayout) finder.castView(finder.findRequiredView(source, R.id.relativeProtocol, "field 'relativeProtocol'"), R.id.relativeProtocol, "field 'relativeProtocol'");
        target.tvProtocol = (TextView) finder.castView(finder.findRequiredView(source, R.id.tvProtocol, "field 'tvProtocol'"), R.id.tvProtocol, "field 'tvProtocol'");
    }

    /**
     * Clears all fourteen fields, so after onDestroy the activity holds no views. Any later
     * callback that touches one of these fields would find null.
     */
    @Override
    public void reset(T target) {
        target.imgAvatar = null;
        target.etPhone = null;
        target.tvVerify = null;
        target.etVertifytion = null;
        target.etPsd = null;
        target.etSecondPsd = null;
        target.imgBack = null;
        target.tvRegister = null;
        target.imgRuler = null;
        target.relativeRuler = null;
        target.tvRuler = null;
        target.imgProtocol = null;
        target.relativeProtocol = null;
        target.tvProtocol = null;
    }
}
