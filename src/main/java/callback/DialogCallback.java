package callback;

import kotlin.jvm.functions.Function1;

/**
 * A dialog button action: invoke receives the dialog (or other value) the action is for. It is a
 * Kotlin function type, so it can be handed to Kotlin code that takes (P) -> R.
 */
public interface DialogCallback<P, R> extends Function1<P, R> {
}
