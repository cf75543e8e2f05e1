package general.https_async;

/**
 * Receives the response body of an HTTP task together with the kind of task that produced it.
 */
public interface AsyncTaskListener {

    void onTaskCompleted(String response, TaskType taskType);
}
