package unnamed;

/**
 * Mutable event record; the strings start null and allDay starts false.
 */
public final class EventInfo {

    public String title;
    public String description;
    public String location;
    public boolean allDay;
    public String date;
    public String post;

}
