/*
 * Binds the ModityPsdActivity view fields. inject finds each required view by id in the source,
 * casts it to the declared field type (including ZQImageViewRoundOval) and stores it in the
 * target. reset sets all six fields back to null. The activity triggers inject through
 * ButterKnife.inject(this) right after setContentView.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.widget.ZQImageViewRoundOval;

public class ModityPsdActivity$$ViewInjector<T extends ModityPsdActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run in declaration order. The first missing or wrongly typed view aborts injection
    // with a message naming that field, and the fields after it stay unset.
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = (ZQImageViewRoundOval) finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
    view = finder.findRequiredView(source, R.id.etOldPsd, "field 'etOldPsd'");
    target.etOldPsd = (EditText) finder.castView(view, R.id.etOldPsd, "field 'etOldPsd'");
    view = finder.findRequiredView(source, R.id.etPsdOne, "field 'etPsdOne'");
    target.etPsdOne = (EditText) finder.castView(view, R.id.etPsdOne, "field 'etPsdOne'");
    view = finder.findRequiredView(source, R.id.etPsdTwo, "field 'etPsdTwo'");
    target.etPsdTwo = (EditText) finder.castView(view, R.id.etPsdTwo, "field 'etPsdTwo'");
    view = finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'");
    target.imgBack = (ImageView) finder.castView(view, R.id.imgBack, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm'");
    target.tvConfirm = (TextView) finder.castView(view, R.id.tvConfirm, "field 'tvConfirm'");
  }

  /**
   * Releases the view references; any read of these fields after reset finds null.
   */
  @Override public void reset(T target) {
    target.imgAvatar = null;
    target.etOldPsd = null;
    target.etPsdOne = null;
    target.etPsdTwo = null;
    target.imgBack = null;
    target.tvConfirm = null;
  }
}
