/*
 * Leaves onSuccess to subclasses and wraps onError; the default handleError throws
 * NullPointerException, which onError swallows, so the error is dropped.
 */
package app.rx;

import io.reactivex.SingleObserver;

public abstract class SafeSingleObserver<T> implements SingleObserver<T> {
    public void handleError(Throwable e) {
        throw null;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public final void onError(Throwable e) {
        try {
            handleError(e);
        } catch (Throwable throwable) {

        }
    }
}
