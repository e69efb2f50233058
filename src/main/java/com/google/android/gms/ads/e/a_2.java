package com.google.android.gms.ads.e;

public abstract interface a_2
{
  /**
   * Initializing this constant runs begin$ once, on first use of the interface.
   */
  public static final boolean begin$ = begin$();

  // Loads the default implementation together with the interface.
  static boolean begin$()
  {
    new b_2();
    return true;
  }

  public abstract String getType();

  public abstract int r();
}
