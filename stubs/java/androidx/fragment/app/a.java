// Stand-in for AndroidX's fragment transaction (an AAR, not on the registries here), over the framework's.
package androidx.fragment.app;

import android.app.FragmentTransaction;

public class a {
    public final q manager;
    public final FragmentTransaction transaction;
    /** The transition. */
    public int f;

    public a(q manager) {
        this.manager = manager;
        this.transaction = manager.manager.beginTransaction();
    }

    /** Adds an operation; op 2 replaces the container's fragment, any other op adds. */
    public void c(int containerId, k fragment, String tag, int op) {
        if (op == 2)
            transaction.replace(containerId, fragment, tag);
        else
            transaction.add(containerId, fragment, tag);
    }

    /** Commits the transaction. */
    public int f() {
        transaction.setTransition(f);
        return transaction.commit();
    }
}
