package general.eventbus;

/**
 * EventBus event with no data. Posted after a login so the main page runs
 * Html5GManager.executeAllInjectJsonLoginFirst on its web view.
 */
public class ExecuteAllInjectJsonLoginFirstEvent {
}
