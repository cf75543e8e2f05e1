package transition;

/**
 * Told when the bottom sheet's motion transition starts and when it completes.
 */
public interface TransitionCallback {

    void onStarted();

    void onCompleted();
}
