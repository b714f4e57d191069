// Stand-in for AndroidX's DialogFragment (an AAR, not on the registries here), over the framework's
// DialogFragment: put in a container by a transaction it acts as a plain fragment.
package androidx.fragment.app;

import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class k extends DialogFragment {
    /** Instantiates the named fragment class with the given arguments. */
    public static k J(Context context, String className, Bundle args) {
        return (k) Fragment.instantiate(context, className, args);
    }

    /** Shows this fragment as a dialog. */
    public void F0(q manager, String tag) {
        show(manager.manager, tag);
    }
}
