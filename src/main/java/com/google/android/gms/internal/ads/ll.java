/*
 * Runnable that passes a new TimeoutException to a(...) on the Gl it was given.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.TimeoutException;

final class ll implements Runnable {
    private final Gl a;

    ll(Gl target) {
        this.a = target;
    }

    @Override
    public final void run() {
        this.a.a(new TimeoutException());
    }
}
