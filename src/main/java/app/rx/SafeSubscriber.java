/*
 * Pulls one item at a time: onSubscribe requests 1, and each onNext requests 1 more after
 * handleNext returns or throws; exceptions from handleNext and handleError are swallowed.
 */
package app.rx;

public class SafeSubscriber<T> implements org.reactivestreams.Subscriber<T> {

    public org.reactivestreams.Subscription s;

    public void handleNext(T t) {
        throw null;
    }

    @Override
    public final void onNext(T value) {
        try {
            handleNext(value);
        } catch (Throwable e) {
            //do nothing
        }
        // Requested even when handleNext threw, so one failing item does not stall the stream.
        s.request(1);
    }

    public void handleError(Throwable t) {
        //default do nothing
    }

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

    public void handleSubscribe(org.reactivestreams.Subscription s) {
        throw null;
    }

    @Override
    public final void onSubscribe(org.reactivestreams.Subscription s) {
        // Stored before request(1) because onNext calls s.request and may run as soon as that
        // request is made.
        this.s = s;

        s.request(1);
        handleSubscribe(s);
    }
}
