// Stand-in for AppCompat's action bar (an AAR, not on the registries here), over the framework's.
package unnamed;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.Drawable;

public class DecorActionBar {
    public class Toolbar {
        public void setHomeButtonEnabled(boolean enabled) {
            bar.setHomeButtonEnabled(enabled);
        }

        public void setNavigationIcon(Drawable icon) {
            bar.setHomeAsUpIndicator(icon);
        }
    }

    public final ActionBar bar;
    public final Toolbar decorToolbar = new Toolbar();

    public DecorActionBar(ActionBar bar) {
        this.bar = bar;
    }

    public void setDisplayHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public Context getThemedContext() {
        return bar.getThemedContext();
    }
}
