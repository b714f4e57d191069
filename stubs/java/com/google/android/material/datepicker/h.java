// Stand-in for Material's month adapter (an AAR, not on the registries here): the months from a start.
package com.google.android.material.datepicker;

import unnamed.CalendarMonth;

public class h {
    public final CalendarMonth start;
    public final int count;

    public h(CalendarMonth start, int count) {
        this.start = start;
        this.count = count;
    }

    /** The month count. */
    public int a() {
        return count;
    }

    /** The month at a position. */
    public CalendarMonth f(int position) {
        return start.addMonths(position);
    }
}
