package unnamed;

import java.util.ArrayList;

/**
 * Mutable survey record, and items starts null rather than empty.
 */
public final class ScheduleInfo {

    public String id;
    public String title;
    public String description;
    public String start;
    public String end;
    public ArrayList<SectionInfo> items;

}
