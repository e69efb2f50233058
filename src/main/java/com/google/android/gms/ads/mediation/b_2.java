package com.google.android.gms.ads.mediation;

/**
 * Two callbacks: I() with no arguments, and c(String) carrying an error text.
 */
public abstract interface b_2
{
  public abstract void I();

  public abstract void c(String error);
}
