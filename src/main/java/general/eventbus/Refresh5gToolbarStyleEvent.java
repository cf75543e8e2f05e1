package general.eventbus;

/**
 * EventBus event with no data. Posted when the 5G page's toolbar style must be applied again.
 */
public class Refresh5gToolbarStyleEvent {
}
