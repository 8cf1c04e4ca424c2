package com.obmerel.ourchat.java.utils.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Hands a parsed reply to onSuccess, whatever its code: the callers check the code themselves.
 * A failed request (no connection, a non-2xx status, a body that doesn't parse) reaches onError.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    public static final int NETWORK_ERROR = -1;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof HttpException) {
            onError(((HttpException) e).code(), "网络请求失败(" + ((HttpException) e).code() + ")");
        } else {
            onError(NETWORK_ERROR, "网络连接失败，请稍后重试");
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onError(int errorCode, String errorMessage);
}
