package me.telnero.catoapi.event;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners of one type. The invoker calls them in order of registration; for listeners
 * that answer an EventResult it stops at the first interrupt and returns it, else it returns pass.
 */
public final class Event<T> {
    /**
     * Copy-on-write: a listener registered during a dispatch is first called on the next dispatch.
     */
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    @SuppressWarnings("unchecked")
    private Event(Class<T> type) {
        invoker = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            for (T listener : listeners) {
                try {
                    Object result = method.invoke(listener, args);
                    // A pass, or an answer that is not an EventResult, lets the next listener run.
                    if (result instanceof EventResult eventResult && eventResult.isInterrupted()) {
                        return eventResult;
                    }
                } catch (InvocationTargetException e) {
                    // The listener's own exception is rethrown unwrapped, and the remaining
                    // listeners are skipped.
                    throw e.getCause();
                }
            }
            // With no listeners or no interrupt, EventResult methods return pass and void methods
            // return nothing.
            return method.getReturnType() == EventResult.class ? EventResult.pass() : null;
        });
    }

    public static <T> Event<T> of(Class<T> type) {
        return new Event<>(type);
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }
}
