// Stand-in for Google Play services' location settings check (not to be had).
package com.google.android.gms.common.internal;

import android.accounts.Account;
import android.view.View;

import java.util.Map;
import java.util.Set;

import unnamed.ApiOptions;

/** A client's settings. */
public class b {
    /** The optional scopes of each API. */
    public final Map<?, ?> d;

    public b(Account account, Set<?> scopes, Map<?, ?> apiScopes, int gravity, View view, String packageName,
            String className, ApiOptions options) {
        this.d = apiScopes;
    }
}
