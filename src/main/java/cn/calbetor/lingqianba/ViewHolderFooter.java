/*
 * Holder for the list's footer row. The constructor looks up the progress bar and status text once
 * by id, so callers can change the loading state without further findViewById calls.
 */
package cn.calbetor.lingqianba;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ViewHolderFooter extends RecyclerView.ViewHolder {
    public View view;
    /*** foot view**/
    public ProgressBar foot_progressBar;//刷新数据时候的progressBar
    public TextView foot_arrowTextview;//加载状态提示文字
    public ViewHolderFooter(View view) {
        super(view);
        this.view=view;
        foot_progressBar = (ProgressBar) view.findViewById(R.id.foot_progressBar);
        foot_arrowTextview = (TextView) view.findViewById(R.id.foot_arrowTextview);
    }
}
