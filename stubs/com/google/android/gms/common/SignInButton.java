/*
 * Stand-in for Google Play services sign-in (not served here; sign-in is not rebuilt). It never
 * signs anyone in by itself: see Auth.l.getSignInResultFromIntent.
 */
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class SignInButton extends Button {

    public static final int SIZE_WIDE = 1;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in with Google");
    }

    public void setSize(int size) {
    }

    public void setScopes(String[] scopes) {
    }
}
