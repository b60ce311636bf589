package unnamed;

import java.util.ArrayList;

/**
 * One survey question, and options stays null until assigned.
 */
public final class SectionInfo {

    public String id;
    public String typePoll;
    public String title;
    public String hasnsnc;
    public String maxSelect;
    public ArrayList<String> options;

}
