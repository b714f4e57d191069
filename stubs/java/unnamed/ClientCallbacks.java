// Stand-in for Google Play services' location settings check (not to be had).
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.a;
import com.google.android.gms.common.api.c;

/** The connection callbacks of one API's client. */
public class ClientCallbacks implements c.a, c.b {
    public ClientCallbacks(a<?> api, boolean signIn) {
    }

    @Override
    public void Z(Bundle hint) {
    }

    @Override
    public void y(int cause) {
    }

    @Override
    public void D(ConnectionResult result) {
    }
}
