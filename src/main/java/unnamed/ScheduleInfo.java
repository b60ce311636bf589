package unnamed;

import java.util.ArrayList;

/**
 * Mutable schedule record, and sections starts null rather than empty.
 */
public final class ScheduleInfo {

    public String title;
    public String subtitle;
    public String date;
    public String time;
    public String place;
    public ArrayList<SectionInfo> sections;

}
