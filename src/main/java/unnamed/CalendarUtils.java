package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * UTC calendars holding a date, at midnight.
 */
public class CalendarUtils {
    /** Today. */
    public static Calendar newCalendar() {
        return copy(Calendar.getInstance(TimeZone.getTimeZone("UTC")));
    }

    /** The same date in a new UTC calendar. */
    public static Calendar copy(Calendar date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        return calendar;
    }
}
