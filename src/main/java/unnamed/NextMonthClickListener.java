/*
 * Click handler in the datepicker package. On a click it takes one past calendar.D0().U0(), and
 * while that value stays below calendar.d0.getAdapter().a(), it passes monthAdapter.f of that
 * value to calendar.F0.
 */
package unnamed;

import android.view.View;

public class NextMonthClickListener implements View.OnClickListener {
    public final com.google.android.material.datepicker.c calendar;
    public final com.google.android.material.datepicker.h monthAdapter;

    @Override
    public void onClick(View view) {
        int next = calendar.D0().U0() + 1;
        // When the next value would reach the adapter count, the check fails and the click does
        // nothing.
        if (next < calendar.d0.getAdapter().a()) {
            calendar.F0(monthAdapter.f(next));
        }
    }

    public NextMonthClickListener(com.google.android.material.datepicker.c calendar,
            com.google.android.material.datepicker.h adapter) {
        this.calendar = calendar;
        this.monthAdapter = adapter;
    }
}
