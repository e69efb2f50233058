/*
 * Extends c_2 with four more methods: a overloads for a_2 and String, plus s and t.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.d.c_2;

public abstract interface v
  extends c_2
{
  public abstract void a(com.google.android.gms.ads.e.a_2 adFormat);

  public abstract void a(String adMetaData);

  public abstract void s();

  public abstract void t();
}
