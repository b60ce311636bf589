package unnamed;

/**
 * Unit in which Notification.getEndDate answers.
 */
public enum TimeUnits {
	MILISECONDS
}
