/*
 * Binds the views of BindPhoneActivity's layout to its fields and clears them again. inject looks
 * up each id in source through the ButterKnife finder, casts the view to the field's declared type
 * and stores it on the target. reset sets the same thirteen fields back to null.
 * BindPhoneActivity.onCreate reaches inject through ButterKnife.inject(this) after setContentView,
 * so the lookups search the inflated layout. A missing id or a view of the wrong type makes inject
 * fail with a message naming the field.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

public class BindPhoneActivity$$ViewInjector<T extends BindPhoneActivity> implements ButterKnife.Injector<T> {

    /**
     * Each assignment finds a required view by id and casts it in one step. The quoted field
     * description is the text ButterKnife puts in the error when either step fails.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.imgAvatar = finder.castView(finder.findRequiredView(
                source, R.id.imgAvatar, "field 'imgAvatar'"), R.id.imgAvatar, "field 'imgAvatar'");

        target.etPhone = finder.castView(finder.findRequiredView(
                source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");

        target.etVertify = finder.castView(finder.findRequiredView(
                source, R.id.etVertify, "field 'etVertify'"), R.id.etVertify, "field 'etVertify'");

        // The field tvVerify is filled from the id tvVertifytion, which is the same id
        // BindPhoneActivity.onClick switches on to send the verification request.
        target.tvVerify = finder.castView(finder.findRequiredView(
                source, R.id.tvVertifytion, "field 'tvVerify'"), R.id.tvVertifytion, "field 'tvVerify'");

        target.etPsd = finder.castView(finder.findRequiredView(
                source, R.id.etPsd, "field 'etPsd'"), R.id.etPsd, "field 'etPsd'");

        target.tvConfirm = finder.castView(finder.findRequiredView(
                source, R.id.tvConfirm, "field 'tvConfirm'"), R.id.tvConfirm, "field 'tvConfirm'");

        target.imgBack = finder.castView(finder.findRequiredView(
                source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");

        target.imgRuler = finder.castView(finder.findRequiredView(
                source, R.id.imgRuler, "field 'imgRuler'"), R.id.imgRuler, "field 'imgRuler'");

        target.relativeRuler = finder.castView(finder.findRequiredView(
                source, R.id.relativeRuler, "field 'relativeRuler'"), R.id.relativeRuler, "field 'relativeRuler'");

        target.tvRuler = finder.castView(finder.findRequiredView(
                source, R.id.tvRuler, "field 'tvRuler'"), R.id.tvRuler, "field 'tvRuler'");

        target.imgProtocol = finder.castView(finder.findRequiredView(
                source, R.id.imgProtocol, "field 'imgProtocol'"), R.id.imgProtocol, "field 'imgProtocol'");

        target.relativeProtocol = finder.castView(finder.findRequiredView(
                source, R.id.relativeProtocol, "field 'relativeProtocol'"), R.id.relativeProtocol, "field 'relativeProtocol'");

        target.tvProtocol = finder.castView(finder.findRequiredView(
                source, R.id.tvProtocol, "field 'tvProtocol'"), R.id.tvProtocol, "field 'tvProtocol'");
    }

    /**
     * Clearing the fields drops the target's references to its views; any code that reads them
     * after this sees null.
     */
    @Override
    public void reset(T target) {

        target.imgAvatar = null;
        target.etPhone = null;
        target.etVertify = null;
        target.tvVerify = null;
        target.etPsd = null;
        target.tvConfirm = null;
        target.imgBack = null;
        target.imgRuler = null;
        target.relativeRuler = null;
        target.tvRuler = null;
        target.imgProtocol = null;
        target.relativeProtocol = null;
        target.tvProtocol = null;
    }

}
