// Stand-in for Material's month pager (an AAR, not on the registries here): just big enough for
// NextMonthClickListener.
package com.google.android.material.datepicker;

import unnamed.CalendarMonth;

public class c {
    public static class Pager {
        public final h adapter;
        public int position;

        public Pager(h adapter) {
            this.adapter = adapter;
        }

        public h getAdapter() {
            return adapter;
        }

        /** The current position. */
        public int U0() {
            return position;
        }
    }

    public final Pager d0;

    public c(h adapter) {
        d0 = new Pager(adapter);
    }

    /** The pager's layout, which knows the current position. */
    public Pager D0() {
        return d0;
    }

    /** Goes to a month. */
    public void F0(CalendarMonth month) {
        d0.position = d0.adapter.start.monthsUntil(month);
    }
}
