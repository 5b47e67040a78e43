package app.rx;

import io.reactivex.Observer;

/**
 * Observer that catches every exception from its handlers, so a failing handler never reaches the
 * stream.
 */
public class SafeObserver<T> implements Observer<T> {

    /**
     * 错误回调，不会抛出异常
     *
     * @param t Throwable
     */
    public void handleError(Throwable t) {
        //default do nothing(not throw error)
    }

    public void handleNext(T t) {
        // Subclasses must override this. Otherwise each item raises a NullPointerException, which
        // onNext swallows.
        throw null;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public final void onNext(T value) {
        // A throwing handler does not end the stream; later items are still delivered.
        try {
            handleNext(value);
        } catch (Throwable e) {
            //do nothing
        }

    }

    /**
     * 此方法为 final，异常均被捕获
     * 需要处理错误时可重写{@link #handleError(Throwable)}
     */

    @Override
    public final void onError(Throwable t) {
        try {
            handleError(t);
        } catch (Throwable e) {
            //do nothing
        }
    }

    @Override
    public void onComplete() {
        //do nothing
    }
}
