/*
 * The comparator is raw, so compare casts both arguments to Notification. Any other element type
 * throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

import net.welnetix.core.v1.commons.model.Notification;

/**
 * Orders notifications by version code, lowest first.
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
        // Integer.compare avoids the overflow that subtracting could cause, for example MIN_VALUE
        // minus 1 wrapping to a positive value.
        return Integer.compare(notification.getVersionCode(), notification1.getVersionCode());
    }
}
