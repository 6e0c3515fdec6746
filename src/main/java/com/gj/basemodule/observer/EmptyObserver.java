package com.gj.basemodule.observer;

/** Subscribes to a request whose result nobody reads; its errors are handled as any request's. */
public class EmptyObserver extends NetworkErrorObserver<Object> {

    @Override
    public void onNext(Object o) {
    }
}
