/*
 * One delivery action, which ListenerList runs once for each registered listener.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

public interface Callback {
    void accept(Object item);
}
