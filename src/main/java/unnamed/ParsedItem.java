/*
 * Entry extending IntValue with final flag and string fields, plus a mutable params map that
 * starts empty and can be filled after construction.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ParsedItem extends IntValue {

    public final boolean flag;
    public final String name;
    public final String url;
    public final String detail;
    public final String extra;
    public final Map<String, Object> params;

    public ParsedItem(int index, boolean flag, String name, String url, String detail, String extra) {
        super(index);
        this.flag = flag;
        this.name = name;
        this.url = url;
        this.detail = detail;
        this.extra = extra;
        this.params = new HashMap<String, Object>();
    }

    public final boolean hasDetail() {
        // Returns false for null, "" or "0", so a detail of "0" counts as absent, while "12"
        // returns true.
        return (!(this.detail == null || "".equals(this.detail) || "0".equals(this.detail)));
    }

}
