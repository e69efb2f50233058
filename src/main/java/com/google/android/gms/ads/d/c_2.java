/*
 * Declares eight callbacks for an implementer: six take no arguments, and two a overloads take an
 * int error code or an Rh.
 */
package com.google.android.gms.ads.d;

import com.google.android.gms.internal.ads.Rh;

public abstract interface c_2
{
  public abstract void B();

  public abstract void K();

  public abstract void L();

  public abstract void P();

  public abstract void a(int errorCode);

  public abstract void a(Rh rewardItem);

  public abstract void k();

  public abstract void onRewardedVideoCompleted();
}
