package general;

/**
 * The message a session timeout shows: LOGIN_AGAIN for an expired session, SUCCESS_LOGOUT after
 * a logout.
 */
public enum TimeOutMessageKeys {
    LOGIN_AGAIN,
    SUCCESS_LOGOUT
}
