/*
 * Runnable that calls cancel(true) on the wl it was constructed with.
 */
package com.google.android.gms.internal.ads;

final class II implements Runnable {
    private final wl a;

    II(wl task) {
        this.a = task;
    }

    @Override
    public final void run() {
        this.a.cancel(true);
    }
}
