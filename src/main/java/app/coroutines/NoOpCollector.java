/*
 * Provides one shared flow collector that discards every emitted value and returns Unit straight
 * away. Collecting into it never suspends in emit.
 */
package app.coroutines;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class NoOpCollector<T> implements FlowCollector<T> {
    public static final NoOpCollector instance = new NoOpCollector();

    private NoOpCollector() {
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public Object emit(Object obj, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
