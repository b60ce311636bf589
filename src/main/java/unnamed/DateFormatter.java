/*
 * Formats a millisecond timestamp as day/month/year with 24-hour time to the second, in the
 * default time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
    public static String formatTimestamp(final long n) {
        final Date date = new Date(n);
        final SimpleDateFormat format;
        (format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(date);
        return format.format(date);
    }
}
