package cn.calbetor.lingqianba.mvp.disposable;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * One process-wide store of the requests' Disposables; cancelAll disposes and forgets all of them.
 */
public class SubscriptionHelpImpl implements SubscriptionHelper<Object> {

    private static SubscriptionHelpImpl instance;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private SubscriptionHelpImpl() {
    }

    public static synchronized SubscriptionHelpImpl getInstance() {
        if (instance == null) {
            instance = new SubscriptionHelpImpl();
        }
        return instance;
    }

    @Override
    public void add(Disposable subscription) {
        disposables.add(subscription);
    }

    //remove 会同时取消该订阅
    @Override
    public void cancel(Disposable subscription) {
        disposables.remove(subscription);
    }

    //clear 取消全部订阅，之后仍可继续 add
    @Override
    public void cancelAll() {
        disposables.clear();
    }
}
