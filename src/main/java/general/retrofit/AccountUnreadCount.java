package general.retrofit;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Unread message counts of the logged-in account, saved as JSON in the preferences: unread inbox
 * messages, unread 86 Easy messages, the ids of the pushed messages not yet read (notifyIdList),
 * the badge count shown before, and the id of the last notification shown.
 */
public class AccountUnreadCount {

    private int oldBadgeRecord;
    private int unreadInbox;
    private int unread86easy;
    private List<String> notifyIdList = new ArrayList<>();
    private boolean shownHistory;
    private int notifyIdHistory;

    public AccountUnreadCount() {
    }

    public AccountUnreadCount(int oldBadgeRecord, int unreadInbox, int unread86easy, List<String> notifyIdList) {
        this.oldBadgeRecord = oldBadgeRecord;
        this.unreadInbox = unreadInbox;
        this.unread86easy = unread86easy;
        this.notifyIdList = notifyIdList != null ? notifyIdList : new ArrayList<>();
    }

    public int getOldBadgeRecord() {
        return oldBadgeRecord;
    }

    public void setOldBadgeRecord(int oldBadgeRecord) {
        this.oldBadgeRecord = oldBadgeRecord;
    }

    public int getUnreadInbox() {
        return unreadInbox;
    }

    public void setUnreadInbox(int unreadInbox) {
        this.unreadInbox = unreadInbox;
    }

    public int getUnread86easy() {
        return unread86easy;
    }

    public void setUnread86easy(int unread86easy) {
        this.unread86easy = unread86easy;
    }

    public List<String> getNotifyIdList() {
        if (notifyIdList == null) {
            notifyIdList = new ArrayList<>();
        }
        return notifyIdList;
    }

    public void setNotifyIdList(List<String> notifyIdList) {
        this.notifyIdList = notifyIdList;
    }

    public void setShownHistory(boolean shownHistory) {
        this.shownHistory = shownHistory;
    }

    public void setNotifyIdHistory(int notifyIdHistory) {
        this.notifyIdHistory = notifyIdHistory;
    }

    /**
     * Adds a pushed message id to the unread ids, once, and returns the list.
     */
    public List<String> addNotifyId(String notifyId) {
        List<String> list = getNotifyIdList();
        if (notifyId != null && !list.contains(notifyId)) {
            list.add(notifyId);
        }
        return list;
    }

    /**
     * Forgets the last shown notification when it is the one given. Returns whether it was.
     */
    public boolean canResetSavedHistory(String notifyId) {
        if (shownHistory && String.valueOf(notifyIdHistory).equals(notifyId)) {
            shownHistory = false;
            notifyIdHistory = 0;
            return true;
        }
        return false;
    }

    /**
     * Takes the messages the web page reports as read off the unread ids and the inbox count, and
     * removes their notifications that are still showing. A message's notification id is "1" and
     * the last 8 characters of a push platform message id, or "2" and the message id.
     */
    public void checkAndUpdateVisibleNotification(Context context, StatusBarNotification[] sysNotifications, List<String> webNotifyIdList) {
        if (webNotifyIdList == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> list = getNotifyIdList();
        for (String readId : webNotifyIdList) {
            if (readId == null || !list.remove(readId)) {
                continue;
            }
            if (unreadInbox > 0) {
                unreadInbox--;
            }
            if (sysNotifications == null) {
                continue;
            }
            String shortId = readId.length() >= 8 ? "1" + readId.substring(readId.length() - 8) : null;
            for (StatusBarNotification notification : sysNotifications) {
                String id = String.valueOf(notification.getId());
                if (id.equals("2" + readId) || id.equals(shortId)) {
                    notificationManager.cancel(notification.getTag(), notification.getId());
                    canResetSavedHistory(id);
                }
            }
        }
    }

    public void showLog() {
        Log.d("unread_msg_log", "AccountUnreadCount > inbox:" + unreadInbox + ", 86easy:" + unread86easy
                + ", oldBadgeRecord:" + oldBadgeRecord + ", notifyIdList:" + notifyIdList
                + ", shownHistory:" + shownHistory + ", notifyIdHistory:" + notifyIdHistory);
    }
}
