/*
 * Contract for objects that set themselves up from an Android Context.
 */
package unnamed;

import android.content.Context;

public interface Initializable {
    void initialize(Context ctx);
}
