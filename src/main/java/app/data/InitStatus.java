package app.data;

/**
 * State of the usage data loaded at start-up: not loaded yet, no answer, or local / global
 * (roaming) usage that is normal, nearly used up or unlimited.
 */
public enum InitStatus {
    Init,
    NoResponse,
    LocalNormal,
    LocalRemaining,
    LocalUnlimited,
    GlobalNormal,
    GlobalRemaining,
    GlobalUnlimited
}
