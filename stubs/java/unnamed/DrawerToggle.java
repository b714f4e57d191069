// Stand-in for AppCompat's ActionBarDrawerToggle (an AAR, not on the registries here): the action bar's
// home button opens and closes the drawer.
package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

public class DrawerToggle implements DrawerLayout.DrawerListener {
    public class Delegate {
        public void refresh() {
            syncState();
        }
    }

    public final Activity activity;
    public final DrawerLayout drawerLayout;
    public final int openDescription;
    public final int closeDescription;
    public boolean drawerIndicatorEnabled = true;
    public final Delegate delegate = new Delegate();

    public DrawerToggle(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.openDescription = openDescription;
        this.closeDescription = closeDescription;
    }

    @Override
    public void a(int state) {
    }

    /**
     * Opening and closing do nothing here, where the real toggle moves its indicator and updates
     * the home button's description.
     */
    @Override
    public void b(View drawer) {
    }

    @Override
    public void d(View drawer) {
    }

    /** The home button tells what a tap does. */
    public void syncState() {
        if (activity.getActionBar() != null)
            activity.getActionBar().setHomeActionContentDescription(
                    drawerLayout.isOpen() ? closeDescription : openDescription);
    }

    public void toggle() {
        drawerLayout.setDrawer(!drawerLayout.isOpen());
        syncState();
    }
}
