package unnamed;

import java.util.ArrayList;

/**
 * One schedule section, and items stays null until assigned.
 */
public final class SectionInfo {

    public String title;
    public String subtitle;
    public String date;
    public String time;
    public String place;
    public ArrayList<String> items;

}
