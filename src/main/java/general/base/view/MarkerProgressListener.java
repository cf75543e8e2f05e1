package general.base.view;

/**
 * Progress of a MarkerProgressBar run: doStart when a fresh run begins, doRunning with each new
 * display value (1 to 99; paused is true when the run stops near the end to wait for toFinish),
 * and doCompleted once the bar reaches 100.
 */
public interface MarkerProgressListener {

    void doStart();

    void doRunning(int displayIndex, boolean paused);

    void doCompleted();
}
