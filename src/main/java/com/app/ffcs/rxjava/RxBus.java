/*
 * Process-wide event bus: callers post any object, subscribers get events of one class posted
 * after they subscribe, and subscriptions are grouped by key so one call cancels a whole group.
 */
package com.app.ffcs.rxjava;

import java.util.HashMap;

import rx.Observable;
import rx.Subscription;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;
import rx.subscriptions.CompositeSubscription;

/**
 * 事件总线：post 发出的事件按类型交给 tObservable 的订阅者；订阅按 key 登记，unSubscribe(key) 时取消
 */
public class RxBus {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile RxBus instance;

    /**
     * Serialized so post may be called from several threads at once; PublishSubject replays
     * nothing to late subscribers.
     */
    public final Subject<Object, Object> bus = new SerializedSubject<>(PublishSubject.create());

    public final HashMap<Object, CompositeSubscription> subscriptions = new HashMap<>();

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> tObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }

    public synchronized void addSubscription(Object key, Subscription subscription) {
        CompositeSubscription composite = subscriptions.get(key);
        if (composite == null) {
            composite = new CompositeSubscription();
            subscriptions.put(key, composite);
        }
        composite.add(subscription);
    }

    public synchronized void unSubscribe(Object key) {
        // Removing before unsubscribing means a later addSubscription with the same key starts a
        // fresh group.
        CompositeSubscription composite = subscriptions.remove(key);
        if (composite != null) {
            composite.unsubscribe();
        }
    }
}
