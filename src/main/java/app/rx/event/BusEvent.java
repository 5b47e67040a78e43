package app.rx.event;

/**
 * Base type of everything posted on RxBus.
 */
public class BusEvent {
}
