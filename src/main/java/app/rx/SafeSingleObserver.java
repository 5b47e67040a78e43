package app.rx;

import g.a.k_2;

public class SafeSingleObserver<T> implements k_2<T> {
    public void handleError(Throwable e) {
        throw null;
    }

    @Override
    public void onSubscribe(g.a.n.b d) {

    }

    @Override
    public final void onError(Throwable e) {
        try {
            handleError(e);
        } catch (Throwable throwable) {

        }
    }
}
