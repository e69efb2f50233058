/*
 * Declares seven accessors for implementers to supply; b, c and f are marked deprecated, and
 * getLocation returns an android Location.
 */
package com.google.android.gms.ads.mediation;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public abstract interface f
{
  public abstract int a();

  @Deprecated
  public abstract boolean b();

  @Deprecated
  public abstract Date c();

  public abstract boolean d();

  public abstract Set<String> e();

  @Deprecated
  public abstract int f();

  public abstract Location getLocation();
}
