package app.rx;

import app.rx.event.BusEvent;

import g.a.q.e.a.g_2;

import io.reactivex.BackpressureStrategy;

public class RxBus {

    public g.a.t.a<BusEvent> subject;

    public RxBus() {
        subject = g.a.t.b.<BusEvent>f().e();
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
    public <T extends BusEvent> g.a.b<T> observe(Class<T> cls) {
        return observeWithStrategy(cls, BackpressureStrategy.BUFFER);
    }

    /**
     * @param cls           Class.
     * @param strategy      Strategy.
     * @param <T>           Type
     * @return stream of events with T type
     */
    public <T extends BusEvent> g.a.b<T> observeWithStrategy(Class<T> cls, BackpressureStrategy strategy) {
        g.a.b result = subject.b(cls);
        switch (strategy) {
            case BUFFER:
                return result.a();
            case DROP:
                return result.b();
            case ERROR:
                return g.a.s.a.a(new g_2(result));
            case MISSING:
            default:
                return result;
            case LATEST:
                return result.c();

        }
    }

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
