// Stand-in for AppCompat's AppCompatActivity (an AAR, not on the registries here), over the framework's Activity.
package unnamed;

import android.app.Activity;

public class CompatActivity extends Activity {
    public DecorActionBar getCompatActionBar() {
        return new DecorActionBar(getActionBar());
    }
}
