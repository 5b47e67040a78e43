package app.rx;

import app.rx.event.BusEvent;

import io.reactivex.internal.operators.flowable.FlowableOnBackpressureError;

import io.reactivex.BackpressureStrategy;

/**
 * Process-wide event bus. A single hot processor is shared, and each subscriber filters events by
 * class.
 */
public class RxBus {

    public io.reactivex.processors.FlowableProcessor<BusEvent> subject;

    public RxBus() {
        // toSerialized lets post run from several threads at once. PublishProcessor keeps no
        // history, so events posted before a subscription are never seen by it.
        subject = io.reactivex.processors.PublishProcessor.<BusEvent>create().toSerialized();
    }

    /**
     * Send App events.
     *
     * @param e The data.
     */
    public void post(BusEvent e) {
        subject.onNext(e);
    }

    /**
     * @param cls Class.
     * @param <T> Type
     * @return stream of events with T type
     */
    public <T extends BusEvent> io.reactivex.Flowable<T> observe(Class<T> cls) {
        return observeWithStrategy(cls, BackpressureStrategy.BUFFER);
    }

    /**
     * @param cls           Class.
     * @param strategy      Strategy.
     * @param <T>           Type
     * @return stream of events with T type
     */
    public <T extends BusEvent> io.reactivex.Flowable<T> observeWithStrategy(Class<T> cls, BackpressureStrategy strategy) {
        // ofType also passes subclasses of cls.
        io.reactivex.Flowable result = subject.ofType(cls);
        switch (strategy) {
            case BUFFER:
                return result.onBackpressureBuffer();
            case DROP:
                return result.onBackpressureDrop();
            case ERROR:
                // Wraps the stream through the assembly hook, the same path the public
                // backpressure operators take.
                return io.reactivex.plugins.RxJavaPlugins.onAssembly(new FlowableOnBackpressureError(result));
            case MISSING:
            // MISSING and any unlisted strategy return the stream with no backpressure handling.
            default:
                return result;
            case LATEST:
                return result.onBackpressureLatest();

        }
    }

    /**
     * volatile ensures getInstance's double-checked creation hands out a fully constructed bus.
     */
    public static volatile RxBus instance;

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }


}
