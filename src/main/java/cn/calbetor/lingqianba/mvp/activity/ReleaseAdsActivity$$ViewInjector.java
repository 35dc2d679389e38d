/*
 * Binds nine views of the ad release layout to ReleaseAdsActivity fields, finding each by id in
 * source and casting it to the field's type. No listeners are attached here, so the activity wires
 * its own clicks after injection. reset nulls the same nine fields.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class ReleaseAdsActivity$$ViewInjector<T extends ReleaseAdsActivity> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes findRequiredView throw, so inject must follow setContentView; each
   * assignment depends only on its own id.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.imgBack = finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvRight = finder.castView((View) finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'"), R.id.tvRight, "field 'tvRight'");
    target.linearRight = finder.castView((View) finder.findRequiredView(source, R.id.linearRight, "field 'linearRight'"), R.id.linearRight, "field 'linearRight'");
    target.etUnitName = finder.castView((View) finder.findRequiredView(source, R.id.etUnitName, "field 'etUnitName'"), R.id.etUnitName, "field 'etUnitName'");
    target.etName = finder.castView((View) finder.findRequiredView(source, R.id.etName, "field 'etName'"), R.id.etName, "field 'etName'");
    target.etPhone = finder.castView((View) finder.findRequiredView(source, R.id.etPhone, "field 'etPhone'"), R.id.etPhone, "field 'etPhone'");
    target.imgShow = finder.castView((View) finder.findRequiredView(source, R.id.imgShow, "field 'imgShow'"), R.id.imgShow, "field 'imgShow'");
    target.tvCommit = finder.castView((View) finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'"), R.id.tvCommit, "field 'tvCommit'");
  }

  /**
   * Called through ButterKnife.reset from the activity's onDestroy; it clears exactly the fields
   * inject set.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.linearRight = null;
    target.etUnitName = null;
    target.etName = null;
    target.etPhone = null;
    target.imgShow = null;
    target.tvCommit = null;
  }
}
