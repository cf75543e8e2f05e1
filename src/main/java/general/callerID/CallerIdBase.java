/*
 * Declares an empty abstract base type with no members.
 */
package general.callerID;

public abstract class CallerIdBase{
}
