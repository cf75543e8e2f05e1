package app.data;

/**
 * Whether the user's line is currently roaming.
 */
public enum RoamingMode {
    NoRoaming,
    Roaming
}
