package general.Alias;

/**
 * Names the launcher entry for the "lunar" app icon: Utils builds a ComponentName from this class
 * and enables or disables it. The component itself is an activity-alias of the same name in the
 * manifest, so the class has no members.
 */
public class OneLauncherAlias {
}
