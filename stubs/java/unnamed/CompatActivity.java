// Stand-in for AppCompat's AppCompatActivity (an AAR, not on the registries here), over the framework's Activity.
package unnamed;

import android.app.Activity;

import androidx.fragment.app.q;

public class CompatActivity extends Activity {
    public class Back {
        /** The default back handling. */
        public void b() {
            CompatActivity.super.onBackPressed();
        }
    }

    public final Back f_2 = new Back();

    /** The fragment manager. */
    public q v() {
        return new q(getFragmentManager());
    }

    /** Rebuilds the options menu. */
    public void x() {
        invalidateOptionsMenu();
    }

    public DecorActionBar getCompatActionBar() {
        return new DecorActionBar(getActionBar());
    }
}
