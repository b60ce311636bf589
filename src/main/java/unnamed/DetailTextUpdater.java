/*
 * Fills the detail screen's title, description and date from the activity's current notification.
 * NotificationDetailLoader posts it to the activity's handler during its background work. The date
 * is parsed into the loader's shared calendar field and formatted with the loader's dateFormat. If
 * the date is blank or cannot be parsed, the date view is hidden instead.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;
import java.util.StringTokenizer;

import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getDateView;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getDescriptionText;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getNotification;
import static net.welnetix.core.v1.m4.ui.DetailNotificationActivity.getTitleText;

final class DetailTextUpdater implements Runnable {
    final NotificationDetailLoader loader;

    DetailTextUpdater(NotificationDetailLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void run() {
        getTitleText(loader.activity).setText(getNotification(loader.activity).getTitle());
        getDescriptionText(loader.activity).setText(getNotification(loader.activity).getDescription());
        if (getNotification(loader.activity).getDateCalendar() != null &&
                !TextUtils.isEmpty(getNotification(loader.activity).getDateCalendar())) {

            // la fecha esta en formato año-mes-dia
            loader.calendar = Calendar.getInstance();
            try {
                // clear() unsets every field, so the resulting time is midnight of the parsed day.
                loader.calendar.clear();
                StringTokenizer st = new StringTokenizer(getNotification(loader.activity).getDateCalendar(), "-");
                // Fewer than three '-'-separated tokens throws NoSuchElementException, and a
                // non-numeric token throws NumberFormatException. Both land in the catch, which
                // hides the date.
                String year = st.nextToken();
                String month = st.nextToken();
                String day = st.nextToken();

                // el mes en Java va de 0 al 11.
                loader.calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

                // mostrar la fecha en pantalla
                getDateView(loader.activity).setText(loader
                        .dateFormat.format(loader.calendar.getTime()));
                getDateView(loader.activity).setVisibility(View.VISIBLE);
                // Returning here skips the GONE below, which is reached only for a missing, empty
                // or unparseable date.
                return;
            } catch (Exception e) {
                // fecha no valida: se oculta
            }
        }
        getDateView(loader.activity).setVisibility(View.GONE);
    }
}
