package unnamed;

import java.util.Comparator;

import net.welnetix.core.v1.commons.model.Notification;

/**
 * Version codes are compared as decimal text. 10 sorts before 9, and negative codes sort before
 * all others.
 */
final class VersionCodeComparator implements Comparator {

    final NotificationsLoadTask3 loader;

    VersionCodeComparator(NotificationsLoadTask3 notificationsloadtask) {
        loader = notificationsloadtask;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        Notification notification = (Notification) obj;
        Notification notification1 = (Notification) obj1;
        return String.valueOf(notification.getVersionCode()).compareToIgnoreCase(String.valueOf(notification1.getVersionCode()));
    }
}
