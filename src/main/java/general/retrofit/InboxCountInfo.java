package general.retrofit;

/**
 * Unread inbox message count, total.
 */
public class InboxCountInfo {

    private int total;

    public int getTotal() {
        return total;
    }
}
