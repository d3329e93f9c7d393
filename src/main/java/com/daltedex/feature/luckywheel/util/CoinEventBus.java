package com.daltedex.feature.luckywheel.util;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Events between the wheel's screens. An event reaches the subscribers of its class on the
 * posting thread, at once.
 */
public class CoinEventBus {

    private static final CoinEventBus INSTANCE = new CoinEventBus();

    private final Subject<Object> bus = PublishSubject.<Object>create().toSerialized();

    public static CoinEventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
