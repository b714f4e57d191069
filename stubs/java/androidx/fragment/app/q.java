// Stand-in for AndroidX's FragmentManager (an AAR, not on the registries here), over the framework's.
package androidx.fragment.app;

import android.app.Fragment;
import android.app.FragmentManager;

public class q {
    public final FragmentManager manager;

    public q(FragmentManager manager) {
        this.manager = manager;
    }

    /** The fragment in the container with this id, or null. */
    public Fragment H(int id) {
        manager.executePendingTransactions();
        return manager.findFragmentById(id);
    }
}
