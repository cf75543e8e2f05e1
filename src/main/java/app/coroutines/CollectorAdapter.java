package app.coroutines;

import e3.u_2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class CollectorAdapter<T> implements FlowCollector<T> {
    private final u_2 collector;

    public CollectorAdapter(u_2 channel) {
        this.collector = channel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        // The suspension marker is passed through so the caller suspends; any other result from q
        // is replaced by Unit.
        Object send = collector.q(obj, continuation);
        return send == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? send : Unit.INSTANCE;
    }
}
