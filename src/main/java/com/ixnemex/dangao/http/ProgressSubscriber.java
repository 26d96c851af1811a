package com.ixnemex.dangao.http;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of the app's requests; subclasses take the answer in onNext and call super.
 * A failed request shows a short toast.
 */
public class ProgressSubscriber<T> implements Observer<T> {
    /**
     * May be null; onError checks it before showing the toast.
     */
    private final Context context;

    public ProgressSubscriber(Context context) {
        this.context = context;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // A fragment's context is null once it is detached.
        if (context != null) {
            Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
    }
}
