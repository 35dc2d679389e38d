/*
 * Wires the release screen's layout views into ReleaseInfoActivity and unbinds them later. inject
 * looks up each view by resource id, casts it into the matching activity field and, for the
 * tappable views, attaches listeners that forward to the activity's onClick or onItemClick. reset
 * nulls those same fields. The activity calls inject once its content view is set, in onCreate,
 * and calls reset in onDestroy.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.view.View;

import cn.calbetor.lingqianba.R;

/**
 * T is bounded to ReleaseInfoActivity, so the package-private view fields and the onClick and
 * onItemClick methods can be reached directly on target.
 */
public class ReleaseInfoActivity$$ViewInjector<T extends cn.calbetor.lingqianba.mvp.activity.ReleaseInfoActivity> implements butterknife.ButterKnife.Injector<T> {
  /**
   * source is the object whose view tree is searched, and finder decides how that search is done.
   * Each lookup is followed by a cast into the declared field type.
   */
  @Override public void inject(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a missing view is caught here rather than as a later null field.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tv_title'");
    // castView converts the found View to the field's declared type. The id and the description
    // are passed again so that a type mismatch can be reported clearly.
    target.tv_title = finder.castView(view, R.id.tvTitle, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
    target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'et_qq'");
    target.et_qq = finder.castView(view, R.id.et_qq, "field 'et_qq'");
    // rel_lanmu is both stored in a field and given a click handler, which is why its description
    // names the field and the onClick method.
    view = finder.findRequiredView(source, R.id.rel_lanmu, "field 'rel_lanmu' and method 'onClick'");
    target.rel_lanmu = finder.castView(view, R.id.rel_lanmu, "field 'rel_lanmu'");
    // A debouncing listener drops rapid repeat taps. All the debounced views share the single
    // onClick method, which tells them apart by view id.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_lanmuselected, "field 'tv_lanmu'");
    target.tv_lanmu = finder.castView(view, R.id.tv_lanmuselected, "field 'tv_lanmu'");
    // The item listener set here is replaced later, because the activity's initViews runs after
    // inject and installs its own listener on the same grid.
    view = finder.findRequiredView(source, R.id.gridView, "field 'gridView' and method 'onItemClick'");
    target.gridView = finder.castView(view, R.id.gridView, "field 'gridView'");
    ((android.widget.AdapterView<?>) view).setOnItemClickListener(
      new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          android.widget.AdapterView<?> p0,
          android.view.View p1,
          int p2,
          long p3
        ) {
          // The position and id arguments are dropped, because the activity's onItemClick takes no
          // parameters.
          target.onItemClick();
        }
      });
    view = finder.findRequiredView(source, R.id.et_talkabout, "field 'et_talkabout'");
    target.et_talkabout = finder.castView(view, R.id.et_talkabout, "field 'et_talkabout'");
    view = finder.findRequiredView(source, R.id.tv_submit, "field 'tv_submit' and method 'onClick'");
    target.tv_submit = finder.castView(view, R.id.tv_submit, "field 'tv_submit'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_iv_videoimg, "field 'iv_videoimg' and method 'onClick'");
    target.iv_videoimg = finder.castView(view, R.id.release_iv_videoimg, "field 'iv_videoimg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_linear_check1, "field 'linear_check1' and method 'onClick'");
    target.linear_check1 = finder.castView(view, R.id.release_linear_check1, "field 'linear_check1'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_linear_check2, "field 'linear_check2' and method 'onClick'");
    target.linear_check2 = finder.castView(view, R.id.release_linear_check2, "field 'linear_check2'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_linear_check3, "field 'linear_check3' and method 'onClick'");
    target.linear_check3 = finder.castView(view, R.id.release_linear_check3, "field 'linear_check3'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.release_linear_media, "field 'linear_media'");
    target.linear_media = finder.castView(view, R.id.release_linear_media, "field 'linear_media'");
    view = finder.findRequiredView(source, R.id.release_iv_check1, "field 'iv_check1'");
    target.iv_check1 = finder.castView(view, R.id.release_iv_check1, "field 'iv_check1'");
    view = finder.findRequiredView(source, R.id.release_iv_check2, "field 'iv_check2'");
    target.iv_check2 = finder.castView(view, R.id.release_iv_check2, "field 'iv_check2'");
    view = finder.findRequiredView(source, R.id.release_iv_check3, "field 'iv_check3'");
    target.iv_check3 = finder.castView(view, R.id.release_iv_check3, "field 'iv_check3'");
    view = finder.findRequiredView(source, R.id.release_rel_video, "field 'release_rel_video'");
    target.release_rel_video = finder.castView(view, R.id.release_rel_video, "field 'release_rel_video'");
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollview, "field 'scrollView'");
    // imgBack has no field; only its click handler is attached, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the 19 injected fields are cleared. The listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tv_title = null;
    target.et_title = null;
    target.et_phone = null;
    target.et_qq = null;
    target.rel_lanmu = null;
    target.tv_lanmu = null;
    target.gridView = null;
    target.et_talkabout = null;
    target.tv_submit = null;
    target.iv_videoimg = null;
    target.linear_check1 = null;
    target.linear_check2 = null;
    target.linear_check3 = null;
    target.linear_media = null;
    target.iv_check1 = null;
    target.iv_check2 = null;
    target.iv_check3 = null;
    target.release_rel_video = null;
    target.scrollView = null;
  }
}
