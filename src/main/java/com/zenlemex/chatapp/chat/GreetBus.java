package com.zenlemex.chatapp.chat;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** The greetings ({@link GreetEvent}) the server took, for the pages that sent them. */
public class GreetBus {
    private static final GreetBus INSTANCE = new GreetBus();
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static GreetBus getInstance() {
        return INSTANCE;
    }

    public void send(GreetEvent event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
