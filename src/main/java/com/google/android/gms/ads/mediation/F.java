/*
 * Declares a single accessor, getVideoController, whose result type is p.
 */
package com.google.android.gms.ads.mediation;

public abstract interface F
{
  public abstract com.google.android.gms.internal.ads.p getVideoController();
}
