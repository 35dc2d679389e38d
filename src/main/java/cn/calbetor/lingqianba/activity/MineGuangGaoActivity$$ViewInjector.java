/*
 * Binds MineGuangGaoActivity's four view fields (back icon, title, password field and commit
 * button) by id, and clears them again. Binding happens in onCreate and clearing in onDestroy.
 */
package cn.calbetor.lingqianba.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.calbetor.lingqianba.R;

public class MineGuangGaoActivity$$ViewInjector<T extends MineGuangGaoActivity>
    implements ButterKnife.Injector<T> {
  /**
   * Fails if any of the four ids is missing from the inflated layout. Each found view is cast to
   * its field's declared type.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    target.imgBack = finder.castView((View) finder.findRequiredView(source, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'");
    target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.etPsd = finder.castView((View) finder.findRequiredView(source, R.id.etPsd, "field 'etPsd'"), R.id.etPsd, "field 'etPsd'");
    target.tvCommit = finder.castView((View) finder.findRequiredView(source, R.id.tvCommit, "field 'tvCommit'"), R.id.tvCommit, "field 'tvCommit'");
  }

  /**
   * Sets all four fields to null.
   */
  @Override public void reset(T target) {
    target.imgBack = null;
    target.tvTitle = null;
    target.etPsd = null;
    target.tvCommit = null;
  }
}
