/*
 * Adapts a send channel to the flow collector interface, so each emitted value is sent into the
 * channel that was passed to the constructor.
 */
package app.coroutines;

import kotlinx.coroutines.channels.SendChannel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorAdapter<T> implements FlowCollector<T> {
    private final SendChannel collector;

    public CollectorAdapter(SendChannel channel) {
        this.collector = channel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        Object send = collector.send(obj, continuation);
        // When send suspends, the suspension marker is returned so the caller suspends too. Any
        // other return from send becomes Unit.
        return send == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? send : Unit.INSTANCE;
    }
}
