/*
 * Moves a header, content and footer stack by a pull offset worked out in dispatchTouchEvent, so
 * the content only has to report whether it sits at its top or bottom. A drag feeds halved finger
 * motion into pullDownY or pullUpY and relays out; on release, release() either snaps back or
 * enters REFRESHING or LOADING and calls the listener. The caller must then call refreshFinish or
 * loadmoreFinish, which shows the result text and returns to INIT after 300 ms; until then new
 * drags are ignored.
 */
package cn.calbetor.lingqianba.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.calbetor.lingqianba.listener.Pullable;

/**
 * 下拉刷新、上拉加载。子 View 依次为：0 头部，1 内容（实现 Pullable），2 底部。
 * 布局里只放了内容时，头部和底部在这里补上两行提示文字。
 */
public class PullToRefreshLayout extends RelativeLayout {
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    /**
     * INIT accepts drags; REFRESHING and LOADING freeze the offset until finish has run.
     */
    private int state = INIT;
    private View header;
    private View content;
    private View footer;
    // 头部下移的距离（>=0）和底部上移的距离（<=0）
    private float pullDownY;
    private float pullUpY;
    private float lastY;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Exactly one child means only the content was given: the header is inserted at index 0
        // ahead of it and the footer appended, giving the 0/1/2 order read below.
        if (getChildCount() == 1) {
            addView(makeTip("下拉刷新"), 0);
            addView(makeTip("上拉加载更多"));
        }
        header = getChildAt(0);
        content = getChildAt(1);
        footer = getChildAt(2);
    }

    private TextView makeTip(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#666666"));
        tv.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (50 * getResources().getDisplayMetrics().density)));
        return tv;
    }

    private void setTip(View tip, String text) {
        if (tip instanceof TextView) {
            ((TextView) tip).setText(text);
        }
    }

    private boolean canPullDown() {
        // Content that does not implement Pullable counts as at its top when it cannot scroll
        // further up.
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        // Likewise, content without Pullable counts as at its bottom when it cannot scroll further
        // down.
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，手感有阻力
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state != INIT) {
                    break;
                }
                // A pull down continues while the header is out, or starts only when no pull-up is
                // active, the finger moves down and the content is at its top; e.g. a 40 px
                // downward move adds 20 px.
                if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && canPullDown())) {
                    // Clamped at zero, so pushing back up closes the header rather than turning
                    // into a pull-up within the same move.
                    pullDownY = Math.max(0, pullDownY + dy);
                    // The tip changes once the header is fully revealed, telling the user that
                    // releasing will refresh.
                    setTip(header, pullDownY >= header.getHeight() ? "释放立即刷新" : "下拉刷新");
                } else if (pullUpY < 0 || (dy < 0 && canPullUp())) {
                    // pullUpY stays at or below zero; moving back down past zero stops at zero.
                    pullUpY = Math.min(0, pullUpY + dy);
                    setTip(footer, -pullUpY >= footer.getHeight() ? "释放立即加载" : "上拉加载更多");
                }
                if (pullDownY > 0 || pullUpY < 0) {
                    requestLayout();
                    // 拉动中内容不跟着滚动
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases during a refresh or load are ignored so the frozen offset stays until
                // finish.
                if (state == INIT) {
                    release();
                }
                break;
        }
        super.dispatchTouchEvent(ev);
        // Returns true for every event, so the whole gesture stays with this layout even when the
        // children ignore it.
        return true;
    }

    /**
     * 松手：超过头部（底部）高度就开始刷新（加载），否则回弹
     */
    private void release() {
        // A pull past the header height snaps to exactly that height, keeping the header fully
        // shown while refreshing; e.g. pullDownY 70 with a 50 px header becomes 50.
        if (pullDownY > 0 && pullDownY >= header.getHeight()) {
            state = REFRESHING;
            pullDownY = header.getHeight();
            setTip(header, "正在刷新...");
            if (mListener != null) {
                mListener.onRefresh(this);
            }
        } else if (pullUpY < 0 && -pullUpY >= footer.getHeight()) {
            state = LOADING;
            pullUpY = -footer.getHeight();
            setTip(footer, "正在加载...");
            if (mListener != null) {
                mListener.onLoadMore(this);
            }
        } else {
            // A pull too short to trigger anything snaps straight back with no animation.
            pullDownY = 0;
            pullUpY = 0;
        }
        requestLayout();
    }

    /**
     * 结束刷新，0 为成功
     */
    public void refreshFinish(int refreshResult) {
        finish(refreshResult);
    }

    /**
     * 结束加载，0 为成功；正在刷新时也一并结束
     */
    public void loadmoreFinish(int loadResult) {
        finish(loadResult);
    }

    private void finish(int result) {
        if (state == REFRESHING) {
            // Any result other than 0 shows the failure text.
            setTip(header, result == 0 ? "刷新成功" : "刷新失败");
        } else if (state == LOADING) {
            setTip(footer, result == 0 ? "加载成功" : "加载失败");
        }
        // 结果显示片刻后收起
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                pullDownY = 0;
                pullUpY = 0;
                setTip(header, "下拉刷新");
                setTip(footer, "上拉加载更多");
                requestLayout();
            }
        }, 300);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Normally only one of the two pulls is non-zero; the header's bottom sits at the
        // content's top and the footer's top at the content's bottom, e.g. a 50 px header with
        // pullDownY 30 spans -20 to 30.
        int offset = (int) (pullDownY + pullUpY);
        int contentBottom = offset + content.getMeasuredHeight();
        header.layout(0, offset - header.getMeasuredHeight(), header.getMeasuredWidth(), offset);
        content.layout(0, offset, content.getMeasuredWidth(), contentBottom);
        footer.layout(0, contentBottom, footer.getMeasuredWidth(), contentBottom + footer.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        // 下拉松手后刷新
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        // 上拉松手后加载更多
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
