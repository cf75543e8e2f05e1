package general.base.view;

/**
 * Given to MarkerProgressBar.toFinish: next() runs once the bar has reached 100.
 */
public interface MarkerProgressCompletedCallBack {

    void next();
}
