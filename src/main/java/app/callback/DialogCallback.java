package app.callback;

/**
 * The dialog button callback under the name this package's callers import; it is
 * callback.DialogCallback, which DialogManager takes.
 */
public interface DialogCallback<P, R> extends callback.DialogCallback<P, R> {
}
