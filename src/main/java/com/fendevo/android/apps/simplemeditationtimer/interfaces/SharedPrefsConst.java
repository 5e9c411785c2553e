package com.fendevo.android.apps.simplemeditationtimer.interfaces;

/**
 * Marks classes that work with the "VMTPrefsFile" preferences.
 */
public interface SharedPrefsConst {
}
