package cn.calbetor.lingqianba.mvp.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.presenter.BasePresenter;

/**
 * Fragment twin of MvpActivity: the presenter is created and given this view in onCreate, before
 * onCreateView may use it, and let go in onDestroy.
 * @param <P>
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {

    public P presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        presenter.addView(this);
    }

    /**
     * 初始化当前presenter,由每个子类自行实现
     * @return P BasePresenter
     */
    protected abstract P initPresenter();

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detattch();
        SubscriptionHelpImpl.getInstance().cancelAll();//同 MvpActivity：不再回调已销毁的界面
    }
}
