package com.belderix.ap25.openanetwork.core;

import com.belderix.ap25.openanetwork.bean.ErrorCode;
import com.belderix.ap25.openanetwork.exception.OaException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** An Observer that hands each value to onSuccess and every error, as an OaException, to onError. */
public abstract class OaObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof OaException ? (OaException) e : new OaException(ErrorCode.CODE_UNKOWN_ERROR, e.getMessage()));
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onError(OaException e);
}
