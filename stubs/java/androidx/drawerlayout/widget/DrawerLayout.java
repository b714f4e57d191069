// Stand-in for AndroidX's DrawerLayout (an AAR, not on the registries here): a frame whose last child,
// the drawer, shows when opened and hides when closed.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public interface DrawerListener {
        /** The drawer's state changed: 0 idle. */
        void a(int state);
        /** Opened. */
        void b(View drawer);
        /** Closed. */
        void d(View drawer);
    }

    public DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    public View getDrawer() {
        return getChildAt(getChildCount() - 1);
    }

    public boolean isOpen() {
        return getDrawer().getVisibility() == VISIBLE;
    }

    /** Closes the drawer; the flag asks for no animation. */
    public void c(boolean immediate) {
        setDrawer(false);
    }

    public void setDrawer(boolean open) {
        if (open == isOpen())
            return;
        View drawer = getDrawer();
        // The drawer shows or hides at once, where the real DrawerLayout slides it in and out and
        // reports dragging and settling states before idle.
        drawer.setVisibility(open ? VISIBLE : GONE);
        if (listener == null)
            return;
        listener.a(0);
        if (open)
            listener.b(drawer);
        else
            listener.d(drawer);
    }
}
