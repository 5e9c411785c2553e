/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    /** The default sign-in: the user's id and basic profile. */
    public static final GoogleSignInOptions d = new GoogleSignInOptions(new String[]{"profile"});

    private final String[] scopes;

    GoogleSignInOptions(String[] scopes) {
        this.scopes = scopes;
    }

    /** The scopes asked for. */
    public String[] b() {
        return scopes.clone();
    }

    public static class Builder {
        private final GoogleSignInOptions options;

        public Builder(GoogleSignInOptions options) {
            this.options = options;
        }

        /** Builds the options. */
        public GoogleSignInOptions c() {
            return new GoogleSignInOptions(options.scopes);
        }
    }
}
