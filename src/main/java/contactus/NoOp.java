/*
 * Abstract holder of one static method whose body does nothing.
 */
package contactus;

public abstract class NoOp {
    public static void doNothing() {
    }
}
