/*
 * Of the nine constructor arguments, only the Context and the first Bundle are stored, and a() and
 * b() read them back.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class d
{
  private final Bundle a;
  private final Context b;

  public d(Context context, String text, Bundle extras, Bundle otherExtras, boolean flag, Location location, int firstValue, int secondValue, String otherText)
  {
    this.a = extras;
    this.b = context;
  }

  public Context a()
  {
    return this.b;
  }

  public Bundle b()
  {
    return this.a;
  }
}
