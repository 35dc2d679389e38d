package cn.calbetor.lingqianba.mvp.presenter;

/**
 * Holds the view attached by MvpActivity / MvpFragment until detattch. V is unbounded because
 * MvpActivity attaches itself through a raw presenter type.
 */
public class BasePresenter<V> {

    protected V view;

    public void addView(V view) {
        this.view = view;
    }

    //解除view的引用
    public void detattch() {
        view = null;
    }
}
