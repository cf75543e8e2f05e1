package general.eventbus;

/**
 * EventBus event with no data. Posted (often sticky) when the stored unread counts change, so the
 * home web page updates its badge.
 */
public class UpdateBadgeHomeWebEvent {
}
