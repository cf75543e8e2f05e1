package app.function;

/**
 * A callback with no argument, usable wherever Kotlin expects a function type
 * {@code () -> R} (for example TrustedDomainCache.refreshCallback).
 */
public interface Function0<R> extends kotlin.jvm.functions.Function0<R> {
}
