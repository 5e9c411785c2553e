/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;

    public GoogleSignInResult(GoogleSignInAccount account) {
        this.account = account;
    }

    /** The signed-in account, or null. */
    public GoogleSignInAccount a() {
        return account;
    }

    /** The status of the sign-in. */
    public Status b() {
        return new Status(c());
    }

    /** Whether an account was signed in. */
    public boolean c() {
        return account != null;
    }
}
