/*
 * Generic activity base that owns a presenter: onCreate asks the subclass for it through
 * initPresenter and registers this activity with it, and onDestroy detaches it and cancels the
 * subscriptions tracked by the shared SubscriptionHelpImpl singleton.
 */
package cn.calbetor.lingqianba.mvp.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;

import cn.calbetor.lingqianba.mvp.disposable.SubscriptionHelpImpl;
import cn.calbetor.lingqianba.mvp.presenter.BasePresenter;

/**
 * 当前Activity作为基类使用，是否可以继承于Activity或者其他类，根据具体需求来修改
 * 顶层封装抽象为：当前Activity持有presenter实例，所有继承该Activity的都具有初始化presenter的功能
 * @param <P>
 */

public abstract class MvpActivity<P extends BasePresenter> extends cn.calbetor.lingqianba.BaseActivity {

    public P presenter;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initPresenter must not return null, because addView is called on the result right away.
        presenter = initPresenter();

        presenter.addView(this);

    }

    /**
     * 初始化当前presenter,由每个持有该Activity的方法自行实现
     * @return P BasePresenter
     */
    protected abstract P initPresenter();

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Detaching after super.onDestroy keeps the presenter from calling back into a destroyed
        // activity.
        presenter.detattch();
        SubscriptionHelpImpl.getInstance().cancelAll();//清空presenter的回调实例
    }

}
