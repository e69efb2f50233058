/*
 * Implements a_2 with constant answers: getType returns a fixed string and r returns 1.
 */
package com.google.android.gms.ads.e;

final class b_2
  implements a_2
{
  @Override
  public final String getType()
  {
    return "";
  }

  @Override
  public final int r()
  {
    return 1;
  }
}
