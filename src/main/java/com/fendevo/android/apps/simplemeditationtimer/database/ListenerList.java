/*
 * Holds listeners in the order they were added, duplicates included, and runs a Callback on each
 * one.
 */
package com.fendevo.android.apps.simplemeditationtimer.database;

import java.util.ArrayList;
import java.util.List;

class ListenerList {
    private List listeners = new ArrayList();

    public void dispatch(Callback callback) {
        // Iterating over a copy lets a listener register others during dispatch without a
        // ConcurrentModificationException; listeners added this way are first called on the next
        // dispatch.
        ArrayList copy = new ArrayList(this.listeners);
        for (Object listener: copy) {
            callback.accept(listener);
        }
    }

    public void addListener(Object listener) {
        this.listeners.add(listener);
    }
}
