/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;

    public GoogleSignInAccount(String id, String displayName) {
        this.id = id;
        this.displayName = displayName;
    }

    /** The account id. */
    public String a() {
        return id;
    }

    /** The display name. */
    public String d() {
        return displayName;
    }
}
