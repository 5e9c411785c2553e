/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    /** Hands the result to the callback. */
    public void a(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
