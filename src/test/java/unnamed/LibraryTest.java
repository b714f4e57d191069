/*
 * Robolectric tests for library helpers: CalendarMonth arithmetic, offsets, parceling and
 * formatting, NextMonthClickListener on a pager, ColorStateListCompat and DisconnectReasonHelper.
 */
package unnamed;

import static org.junit.Assert.*;

import android.R.attr;
import android.graphics.Color;
import android.os.Parcel;

import com.google.android.material.datepicker.c;
import com.google.android.material.datepicker.h;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    @Test
    public void calendarMonth() {
        CalendarMonth december = CalendarMonth.ofYearMonth(2024, Calendar.DECEMBER);
        // One month after December 2024 rolls into January 2025. From March 2024 to that month is
        // 10: nine months to December, plus one.
        assertEquals(CalendarMonth.ofYearMonth(2025, Calendar.JANUARY), december.addMonths(1));
        assertEquals(10, CalendarMonth.ofYearMonth(2024, Calendar.MARCH).monthsUntil(december.addMonths(1)));
        CalendarMonth october = CalendarMonth.ofYearMonth(2024, Calendar.OCTOBER);
        october.calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // October 1, 2024 is a Tuesday. With Monday first it sits at offset 1; with Saturday first
        // at offset 3, after Saturday, Sunday and Monday.
        assertEquals(1, october.getFirstDayOffset());
        october.calendar.setFirstDayOfWeek(Calendar.SATURDAY);
        assertEquals(3, october.getFirstDayOffset());
        Parcel parcel = Parcel.obtain();
        october.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // The month read back from the parcel must equal the one written.
        assertEquals(october, CalendarMonth.CREATOR.createFromParcel(parcel));
        assertEquals("October 2024", october.formatLong(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void nextMonthClickStopsAtTheLastMonth() {
        // The first click moves to item 1; the second leaves it at 1, so the listener stops at the
        // last month.
        c pager = new c(new h(CalendarMonth.ofYearMonth(2024, 0), 2));
        NextMonthClickListener next = new NextMonthClickListener(pager, pager.d0.adapter);
        next.onClick(null);
        assertEquals(1, pager.D0().U0());
        next.onClick(null);
        assertEquals(1, pager.D0().U0());
    }

    @Test
    public void colorStateListCompat() {
        // A null list becomes one whose default colour is transparent.
        assertEquals(Color.TRANSPARENT, ColorStateListCompat.fixColorStateList(null).getDefaultColor());
        // true needs state_enabled together with pressed or hovered; enabled alone or focused
        // alone gives false.
        assertTrue(ColorStateListCompat.isEnabledAndActive(new int[]{attr.state_pressed, attr.state_enabled}));
        assertTrue(ColorStateListCompat.isEnabledAndActive(new int[]{attr.state_enabled, attr.state_hovered}));
        assertFalse(ColorStateListCompat.isEnabledAndActive(new int[]{attr.state_enabled}));
        assertFalse(ColorStateListCompat.isEnabledAndActive(new int[]{attr.state_focused}));
    }

    @Test
    public void disconnectReasonHelper() {
        // values() returns a distinct array on every call.
        assertArrayEquals(new int[]{1, 2, 3, 4}, DisconnectReasonHelper.values());
        assertNotSame(DisconnectReasonHelper.values(), DisconnectReasonHelper.values());
        // toIndex maps reason 4 to 3. Reason 0 is unknown and makes both toIndex and nameOf throw
        // NullPointerException.
        assertEquals(3, DisconnectReasonHelper.toIndex(4));
        assertEquals("REJECT USER_REMOVE CONNECTION_ERROR OTHER_ERROR", String.join(" ", DisconnectReasonHelper.nameOf(1),
                DisconnectReasonHelper.nameOf(2), DisconnectReasonHelper.nameOf(3), DisconnectReasonHelper.nameOf(4)));
        assertThrows(NullPointerException.class, () -> DisconnectReasonHelper.toIndex(0));
        assertThrows(NullPointerException.class, () -> DisconnectReasonHelper.nameOf(0));
    }
}
