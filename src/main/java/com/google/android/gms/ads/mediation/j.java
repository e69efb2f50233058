/*
 * Extends d with a ten-argument constructor that forwards the first nine to d and does not store
 * the trailing e_2 adSize.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.ads.e_2;

public class j extends d
{
  public j(Context context, String text, Bundle extras, Bundle otherExtras, boolean flag, Location location, int firstValue, int secondValue, String otherText, e_2 adSize)
  {
    super(context, text, extras, otherExtras, flag, location, firstValue, secondValue, otherText);
  }
}
