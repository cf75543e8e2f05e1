// Stand-in for the carrier's servers (test use only): the accounts, sessions, inbox messages and
// push tokens that the stand-in server answers from. Everything lives in memory for one run.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Store {

    /** The test account every new store holds. */
    public static final String TEST_NUMBER = "51234567";
    public static final String TEST_PASSWORD = "pass1234";
    public static final String TEST_NICKNAME = "Test User";
    /** A number that logs in by number only (action 1005); it has no password. */
    public static final String NUMBER_ONLY = "61234567";
    /** A password account whose login (action 1010) asks for the one-time-password step first. */
    public static final String OTP_NUMBER = "52345678";
    /** A password account that is not the primary line of its plan. */
    public static final String NON_PRIMARY = "53456789";
    /** A password account with the call manager, bill, carrier billing, network security and contract renewal features. */
    public static final String SERVICES_NUMBER = "61234512";
    /** A password account with bills and carrier billing whose unpaid bill is over its credit limit. */
    public static final String OVER_LIMIT = "59876543";

    public static final class Account {
        public final String number;
        /** Null for a number-only account. */
        final String password;
        public volatile String nickname;
        /** The profile picture (JPEG/PNG bytes) uploaded with action 16, or null. */
        public volatile byte[] picture;
        /** Whether a password login first answers without a session (the one-time-password step). */
        public volatile boolean otpRequired;
        /** The linked home account's login key and its current session key (null when none is linked). */
        public volatile String homeLoginKey;
        public volatile String homeSessKey;
        public final String accountNo;
        public final List<String> features;
        /** Service ids (action 11 serviceid) the account subscribes to. */
        public final Set<String> services;
        public final String chinaNumber;
        public volatile int easy86Unread;
        /** The login reply's PrimaryFlag (P the plan's primary line, N not) and ServiceFlag (U a shared plan). */
        public volatile String primaryFlag = "P";
        public volatile String serviceFlag = "N";
        /** The showBar (Y or N) of a GLOBAL main-page data item in the usage reply (actions 36, 37), or null for none. */
        public volatile String globalDataBar;
        /** The numbers the line called, oldest first (the portal's call history). */
        public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
        final Map<String, Message> inbox = new LinkedHashMap<>();

        public Account(String number, String password, String nickname, String accountNo, List<String> features,
                Set<String> services, String chinaNumber, int easy86Unread) {
            this.number = number;
            this.password = password;
            this.nickname = nickname;
            this.accountNo = accountNo;
            this.features = features;
            this.services = services;
            this.chinaNumber = chinaNumber;
            this.easy86Unread = easy86Unread;
        }
    }

    public static final class Message {
        public final String id;
        public final String title;
        public volatile boolean read;

        Message(String id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Push device token to "allow" or "block", as the last action 5 for it said. */
    private final Map<String, String> pushTokens = new HashMap<>();
    /** Push device token to the number whose session sent it last ("" for none). */
    private final Map<String, String> pushTokenNumbers = new HashMap<>();
    /** NativePage names whose side-menu item action 8080 sends with CLICKABLE "N" (none by default). */
    public final Set<String> unclickableMenuPages = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public static Store withTestAccount() {
        Store store = new Store();
        Account a = store.add(new Account(TEST_NUMBER, TEST_PASSWORD, TEST_NICKNAME, "ACC0001",
                List.of("300", "400", "407", "500", "540", "900"), Set.of("10"), "8613800000001", 1));
        store.addMessage(a, "Welcome to the service");
        store.addMessage(a, "Your bill is ready");
        a.homeLoginKey = "HLK-" + TEST_NUMBER;
        a.homeSessKey = "HSK-1";
        a.serviceFlag = "U";
        a.calls.add("21234567");
        store.add(new Account(NUMBER_ONLY, null, "", "ACC0002", List.of("300", "500"), Set.of(), "", 0));
        store.add(new Account(OTP_NUMBER, TEST_PASSWORD, "", "ACC0003", List.of("300"), Set.of(), "", 0))
                .otpRequired = true;
        store.add(new Account(NON_PRIMARY, TEST_PASSWORD, "Single Line User", "ACC0004", List.of("300", "400", "500"),
                Set.of(), "", 0)).primaryFlag = "N";
        store.add(new Account(SERVICES_NUMBER, TEST_PASSWORD, "Call Manager User", "ACC0012",
                List.of("406", "444", "450", "910", "920", "950", "955", "960", "1020"), Set.of("10"), "8613800000012", 0))
                .calls.addAll(List.of("21234567", "27654321"));
        store.add(new Account(OVER_LIMIT, TEST_PASSWORD, "Billing User", "ACC" + OVER_LIMIT, List.of("400", "444", "450"),
                Set.of(), "", 0));
        return store;
    }

    public synchronized Account add(Account account) {
        accounts.put(account.number, account);
        return account;
    }

    public synchronized Message addMessage(Account account, String title) {
        Message m = new Message("M" + (account.inbox.size() + 1), title);
        account.inbox.put(m.id, m);
        return m;
    }

    public synchronized Account account(String number) {
        return accounts.get(number);
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** The account for the number and password, or null. */
    public synchronized Account check(String number, String password) {
        Account a = accounts.get(number);
        return a != null && a.password != null && a.password.equals(password) ? a : null;
    }

    /** The account whose linked home account has this login key, or null. */
    public synchronized Account byHomeLoginKey(String loginKey) {
        return accounts.values().stream().filter(a -> loginKey.equals(a.homeLoginKey)).findFirst().orElse(null);
    }

    /** A new session key for the account's home account. */
    public synchronized String renewHomeSession(Account account) {
        account.homeSessKey = "HSK-" + random.nextInt(1_000_000);
        return account.homeSessKey;
    }

    /** The number-only account for the number, or null. */
    public synchronized Account numberOnly(String number) {
        Account a = accounts.get(number);
        return a != null && a.password == null ? a : null;
    }

    public synchronized String openSession(Account account) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String sid = HexFormat.of().formatHex(bytes);
        sessions.put(sid, account.number);
        return sid;
    }

    /** The account of a live session, or null for a missing, unknown or closed one. */
    public synchronized Account bySid(String sid) {
        String number = sid == null ? null : sessions.get(sid);
        return number == null ? null : accounts.get(number);
    }

    public synchronized boolean closeSession(String sid) {
        return sid != null && sessions.remove(sid) != null;
    }

    public synchronized List<Message> inbox(Account account) {
        return new ArrayList<>(account.inbox.values());
    }

    public synchronized int unreadInbox(Account account) {
        return (int) account.inbox.values().stream().filter(m -> !m.read).count();
    }

    public synchronized boolean markRead(Account account, String messageId) {
        Message m = account.inbox.get(messageId);
        if (m == null || m.read) {
            return false;
        }
        m.read = true;
        return true;
    }

    public synchronized void setPushToken(String token, boolean allow) {
        pushTokens.put(token, allow ? "allow" : "block");
    }

    public synchronized void setPushToken(String token, boolean allow, Account account) {
        setPushToken(token, allow);
        pushTokenNumbers.put(token, account == null ? "" : account.number);
    }

    public synchronized String pushToken(String token) {
        return pushTokens.get(token);
    }

    /** The number whose session last sent the token ("" for none), or null for an unknown token. */
    public synchronized String pushTokenNumber(String token) {
        return pushTokenNumbers.get(token);
    }

    /** Whether the account takes pushes: true unless every token its sessions sent says block. */
    public synchronized boolean pushAllowed(Account account) {
        boolean any = false;
        for (Map.Entry<String, String> e : pushTokenNumbers.entrySet()) {
            if (e.getValue().equals(account.number)) {
                if ("allow".equals(pushTokens.get(e.getKey()))) {
                    return true;
                }
                any = true;
            }
        }
        return !any;
    }
}
