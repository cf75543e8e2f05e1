package app.data;

/**
 * Runs the step that follows a finished operation, such as leaving the page once the profile
 * picture has been deleted.
 */
public interface NextStepCallback {

    void next();
}
