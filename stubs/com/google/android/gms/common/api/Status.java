/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.common.api;

public class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    /** Whether the call succeeded. */
    public boolean e() {
        return success;
    }

    @Override
    public String toString() {
        return "Status{success=" + success + "}";
    }
}
