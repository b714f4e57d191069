/*
 * Holds one month as a calendar set to its first day, with month, year, week length, month length
 * and start time worked out once in the constructor. Both factories build a calendar and hand it
 * to that constructor, and addMonths does the same with a month-shifted calendar. Equality and
 * hashing use only year and month, while ordering compares the calendars' instants. Parceling
 * keeps only year and month and rebuilds through ofYearMonth, and the formatted label is cached on
 * first use.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.DateUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class CalendarMonth implements Comparable<CalendarMonth>, Parcelable {
    public final Calendar calendar;
    public final int month;
    public final int year;
    public final int daysInWeek;
    public final int daysInMonth;
    public final long timeInMillis;
    /**
     * Set by formatLong on its first call. It is not written to the parcel, so a rebuilt instance
     * formats its label again.
     */
    public String cachedLabel;

    public static final Creator<CalendarMonth> CREATOR = new Creator<CalendarMonth>() {
        @Override
        public CalendarMonth createFromParcel(Parcel parcel) {
            // Reads year first and then month, the same order writeToParcel uses. Every other
            // field is recomputed, so only these two values survive the trip.
            int year = parcel.readInt();
            int month = parcel.readInt();
            return CalendarMonth.ofYearMonth(year, month);
        }

        @Override
        public CalendarMonth[] newArray(int size) {
            return new CalendarMonth[size];
        }
    };

    public CalendarMonth(Calendar calendar) {
        // Pinning day 1 makes every instance stand for the month start. This also changes the
        // caller's calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        this.calendar = CalendarUtils.copy(calendar);
        // MONTH is zero-based, so January is 0.
        this.month = this.calendar.get(Calendar.MONTH);
        this.year = this.calendar.get(Calendar.YEAR);
        // 7 on a Gregorian calendar.
        this.daysInWeek = this.calendar.getMaximum(Calendar.DAY_OF_WEEK);
        // The actual maximum depends on both month and year, for example 28 or 29 for February
        // depending on the leap year.
        this.daysInMonth = this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        this.timeInMillis = this.calendar.getTimeInMillis();
    }

    /**
     * month is zero-based, as in Calendar.MONTH. Other fields keep whatever newCalendar gave them,
     * except the day, which the constructor sets to 1.
     */
    public static CalendarMonth ofYearMonth(int year, int month) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return new CalendarMonth(calendar);
    }

    public static CalendarMonth ofTimeInMillis(long timeInMillis) {
        Calendar calendar = CalendarUtils.newCalendar();
        calendar.setTimeInMillis(timeInMillis);
        return new CalendarMonth(calendar);
    }

    /**
     * Gives how many cells come before day 1 in a week that starts on the calendar's first
     * weekday, always between 0 and daysInWeek - 1. For example, if day 1 is a Sunday (1) and
     * weeks start on Monday (2), then 1 - 2 = -1, and adding 7 gives 6.
     */
    public int getFirstDayOffset() {
        int firstDay = this.calendar.get(Calendar.DAY_OF_WEEK) - this.calendar.getFirstDayOfWeek();
        if (firstDay < 0) {
            return firstDay + this.daysInWeek;
        }
        return firstDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CalendarMonth)) {
            return false;
        }
        CalendarMonth other = (CalendarMonth) object;
        // Only month and year count, so two instances for the same month are equal even if their
        // calendars differ in time of day or zone. hashCode uses the same two fields.
        return this.month == other.month && this.year == other.year;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.month, this.year});
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
    }

    public String formatLong(Context context) {
        if (this.cachedLabel == null) {
            long timeInMillis = this.calendar.getTimeInMillis();
            // Month and year. The text is computed once, and later calls reuse it even with another
            // context.
            this.cachedLabel = DateUtils.formatDateTime(context, timeInMillis - TimeZone.getDefault().getOffset(timeInMillis),
                    DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY);
        }
        return this.cachedLabel;
    }

    /**
     * Because the day is always 1, adding months never has to clamp the day. Calendar.add carries
     * into the year, so month 11 plus 2 gives month 1 of the next year, and negative values move
     * backwards.
     */
    public CalendarMonth addMonths(int addendum) {
        Calendar calendar = CalendarUtils.copy(this.calendar);
        calendar.add(Calendar.MONTH, addendum);
        return new CalendarMonth(calendar);
    }

    /**
     * Counts whole months from this month to another, and the result is negative when another is
     * earlier. For example, year 5 month 10 to year 6 month 1 gives 1 * 12 + (1 - 10) = 3.
     */
    public int monthsUntil(CalendarMonth another) {
        if (this.calendar instanceof GregorianCalendar) {
            return ((another.year - this.year) * 12) + (another.month - this.month);
        }
        throw new IllegalArgumentException("Only Gregorian calendars are supported.");
    }

    @Override
    public int compareTo(CalendarMonth another) {
        // Orders by the calendars' millisecond instants, whereas equals looks only at month and
        // year.
        return this.calendar.compareTo(another.calendar);
    }
}
