package general.eventbus;

/**
 * EventBus event with no data. Posted (sticky) when the stored unread counts change, so the in-app
 * web browser updates its badge.
 */
public class UpdateBadgeWebBrowserEvent {
}
