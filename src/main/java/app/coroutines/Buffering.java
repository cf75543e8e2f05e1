/*
 * Declares a Flow whose buffering can be changed by a coroutine context, a capacity and an
 * overflow policy. BufferDefaults fills in any arguments selected by a bitmask and then delegates
 * to buffer.
 */
package app.coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface Buffering<T> extends Flow<T> {

    Flow buffer(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow);


    public abstract class BufferDefaults {
        public static Flow buffer(Buffering buffering, CoroutineContext coroutineContext, int i, BufferOverflow bufferOverflow, int defaultType, Object obj) {
            if (obj != null) {
                throw new java.lang.UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            }
            // Each bit of defaultType replaces one argument. Bit 1 sets the empty context, bit 2
            // sets capacity -3 and bit 4 sets SUSPEND. For example, defaultType 6 keeps the
            // caller's context but replaces both other arguments. A non-null obj throws before any
            // of this.
            int defaultFlags = 1 & defaultType;
            if (defaultFlags != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((defaultType & 2) != 0) {
                i = -3;
            }
            if ((defaultType & 4) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND;
            }
            return buffering.buffer(coroutineContext, i, bufferOverflow);
        }
    }
}
