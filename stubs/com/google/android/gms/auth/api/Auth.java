/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /** The sign-in API handed to GoogleApiClient.Builder. */
    public static final Object g = "Auth.GOOGLE_SIGN_IN_API";

    /** The sign-in calls. */
    public static final SignInApi l = new SignInApi();

    public static final class SignInApi {

        /** The intent that asks the sign-in screen for an account. */
        public Intent a(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** Signs out; always succeeds. */
        public PendingResult<Status> b(GoogleApiClient client) {
            return new PendingResult<>(new Status(true));
        }

        /**
         * A result intent carrying the extras "id" and "displayName" is a signed-in account;
         * anything else (no intent, no extras) is a failed sign-in.
         */
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            String id = data == null ? null : data.getStringExtra("id");
            if (id == null) {
                return new GoogleSignInResult(null);
            }
            return new GoogleSignInResult(new GoogleSignInAccount(id, data.getStringExtra("displayName")));
        }
    }
}
