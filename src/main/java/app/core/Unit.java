package app.core;

/**
 * The "no value" result type of the Java callbacks handed to Kotlin code (the counterpart of
 * kotlin.Unit, which Java cannot name as a subtype). It has a single instance.
 */
public final class Unit {

    public static final Unit INSTANCE = new Unit();

    private Unit() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
