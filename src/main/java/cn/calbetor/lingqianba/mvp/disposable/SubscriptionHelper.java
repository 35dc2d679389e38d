/*
 * Contract for tracking RxJava Disposables so they can be added, cancelled one at a time, or all
 * cancelled together.
 */
package cn.calbetor.lingqianba.mvp.disposable;

import io.reactivex.disposables.Disposable;

public interface SubscriptionHelper<T> {
    //添加订阅
    void add(Disposable subscription);
    //取消单个订阅
    void cancel(Disposable subscription);
    //取消所有订阅
    void cancelAll();
}
