/*
 * Outcomes of a sync run, which select what NotificationTask does.
 */
package unnamed;

public enum NotificationType {
	NEW_NOTIFICATIONS, NO_UPDATES, INFO_NOT_AVAILABLE;
}
