package com.pellemex.base.net;

import io.reactivex.functions.Consumer;

/**
 * Handed to subscribe: each answer the server sends reaches onNext, untyped.
 */
public abstract class RxApiObserver implements Consumer<Object> {

    @Override
    public void accept(Object o) {
        onNext(o);
    }

    public abstract void onNext(Object o);
}
